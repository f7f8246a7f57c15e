package vn.dallalio.visualsupportforautism.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The interface for passing events fired by the Bitmap view (UI elements) to the presenter.
 */
public interface IBitmapPresenter {

    /**
     * Sets the image URI.
     *
     * @param imageUri - the image URI.
     */
    void setImageUri(Uri imageUri);

    Uri getImageUri();

    /**
     * Handles the photo picking.
     *
     * @param activity - the parent activity.
     * @param action   - the type of action.
     */
    void pickPhoto(Activity activity, int action);

    /**
     * Gets the validated bitmap from ActivityResult.
     *
     * @param context - the context.
     * @param intent  - the activity result.
     * @return {@code true} if the bitmap was successfully retrieved and set, {@code false}
     * otherwise.
     */
    boolean getImage(Context context, Intent intent);
}
