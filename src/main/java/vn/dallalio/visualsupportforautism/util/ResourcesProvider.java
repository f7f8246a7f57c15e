/*
 * Builds android.resource Uris from resource ids, so that loaders taking a Uri can open drawables
 * and other packaged resources.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Turns resource ids into URIs that image loaders can open.
 */
public class ResourcesProvider {

    private final Resources resources;

    public ResourcesProvider(Resources resources) {
        this.resources = resources;
    }

    /** android.resource://package/type/name of the given resource. */
    public Uri getUri(int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }
}
