/*
 * Holds one season's name and icon URI for data-bound views. Both are set only in the constructor
 * and are read back through getters. Equality and the hash code use the same two fields through
 * null-tolerant Objects helpers, so equal seasons hash alike.
 */
package vn.dallalio.visualsupportforautism.calendar.models;

import android.net.Uri;

public class SeasonModel extends androidx.databinding.BaseObservable {

    /** Tên mùa */
    private String name;

    /** Icon của mùa */
    private Uri iconUri;

    public SeasonModel(String name, Uri iconUri) {
        this.name = name;
        this.iconUri = iconUri;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SeasonModel that = (SeasonModel) obj;
        return java.util.Objects.equals(name, that.name) &&
                java.util.Objects.equals(iconUri, that.iconUri);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, iconUri);
    }
}
