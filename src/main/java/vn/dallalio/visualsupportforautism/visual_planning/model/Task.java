/*
 * Holds a task's title and an image Uri; the image can be replaced later, but the title is set
 * only once.
 */
package vn.dallalio.visualsupportforautism.visual_planning.model;

import android.net.Uri;

public class Task {
    private String title;
    private Uri image;
    /**
     * Only title and uri are stored, and the uri becomes the task's image.
     */
    public Task(String title, String image, int imageResId, Uri uri, boolean isNew, boolean isFromTemplate) {
        this.title = title;
        this.image = uri;
    }
    public String getTitle() {
        return title;
    }

    public Uri getImage() {
        return image;
    }
    public void setImage(Uri image) {
        this.image = image;
    }
}
