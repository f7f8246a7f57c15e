/*
 * Lets the user take or pick a photo, then fits it to the screen and stores it as a JPEG in the
 * app's timer photo folder. The constructor creates the folder tree. pickPhoto launches the camera
 * or the gallery for a result and records a target URI in imageUri. getImage later decodes from
 * imageUri, scales the bitmap down to the free area, saves it over the fixed file and hands it to
 * the view. imageUri is the state shared between the calls, so pickPhoto or setImageUri must run
 * before getImage.
 */
package vn.dallalio.visualsupportforautism.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.view.IBitmapContract;

/**
 * The presenter for the bitmap, responsible for communicating with the view and carry out the
 * different use cases. The "view" is represented by the IBitmapContract interface.
 */
public class BitmapPresenterImpl implements IBitmapPresenter {

// ------------------------------ FIELDS ------------------------------

    private Uri imageUri = null;
    /**
     * Receives error texts and the saved bitmap, and supplies the root view whose height bounds
     * scaling.
     */
    private IBitmapContract view;
    /**
     * Folder holding the single hidden file .output_image.jpg, used both as the camera's output
     * and as the save target.
     */
    private File photoDir;
    private File audioDir;

// --------------------------- CONSTRUCTORS ---------------------------

    public BitmapPresenterImpl(IBitmapContract view) {
        Timber.d("BitmapPresenterImpl()");

        this.view = view;

        // Ensure that the App's directories exist.
        final File dir = new File(
                FileUtil.getRootPath() + File.separator + "App4Autism_Studio");
        // mkdir creates only the last path element, so each parent is made before its child; calls
        // on folders that already exist just return false.
        dir.mkdir();
        final File timerDir = new File(
                dir.getAbsolutePath() + File.separator + "Timer");
        timerDir.mkdir();

        // Initialize the directories specific to the Timer.
        photoDir =
                new File(timerDir.getAbsolutePath() + File.separator + "Timer_Photo");
        photoDir.mkdir();

        audioDir =
                new File(timerDir.getAbsolutePath() + File.separator + "Timer_Audio");
        audioDir.mkdir();
    }

// --------------------------- METHODS ---------------------------
// -------------------------- IBitmapPresenter --------------------------

    /**
     * Sets the image URI.
     *
     * @param imageUri - the image URI.
     */
    @Override
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Handles the photo picking.
     *
     * @param activity - the parent activity.
     * @param action   - the type of action: 0 for the camera, 1 for the gallery.
     */
    @Override
    public void pickPhoto(Activity activity, int action) {
        Timber.d("pickPhoto");
        // Action 0 opens the camera and 1 the gallery, each using its action value as the request
        // code; any other value does nothing.
        switch(action) {
            case 0:
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(photoDir.getAbsolutePath() + File.separator +
                                             ".output_image.jpg");
                // A failure to create the file is only logged, and the flow continues.
                if(!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }

                // The authority must match a FileProvider declared by the app; the resulting
                // content URI is what lets the camera app write into this private file through
                // EXTRA_OUTPUT.
                imageUri = FileProvider.getUriForFile(activity,
                        "vn.dallalio.visualsupportforautism.provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                try {
                    // If no activity can handle the capture, the error text goes to the view
                    // through setFilePath instead of crashing.
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Timber.e(e);
                    view.setFilePath(activity.getResources()
                                .getString(R.string.camera_picker_error));
                }

                break;

            case 1:
                final Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                file = new File(photoDir.getAbsolutePath() + File.separator +
                                        ".output_image.jpg");
                if(!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                // Records a file URI for the same fixed file, not the gallery's chosen content.
                // getImage reads imageUri, so the picked content reaches it only if setImageUri is
                // called with it first.
                imageUri = Uri.fromFile(file);
                try {
                    activity.startActivityForResult(Intent.createChooser(galleryIntent,
                            activity.getResources()
                            .getString(R.string.select_file)),
                            1);
                } catch (Exception e) {
                    Timber.e(e);
                    view.setFilePath(activity.getResources()
                                .getString(R.string.file_picker_error));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Gets the validated bitmap from ActivityResult.
     *
     * @param context - the context.
     * @param intent  - the activity result.
     * @return {@code true} if the bitmap was successfully retrieved and set, {@code false}
     * otherwise.
     */
    @Override
    public boolean getImage(Context context, Intent intent) {
        Timber.d("getImage");
        try {
            // The intent argument is not read; the image always comes from imageUri.
            InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            // decodeStream returns null for data it cannot decode, which the next check reports as
            // no image found.
            imageStream.close();
            if(bitmap == null) {
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_image_found),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else {
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                // Free width is the screen width minus twice the sum of padding, credit width and
                // divider size, e.g. 1080 - (20 + 30 + 10) * 2 = 960.
                final int screenWidth = AppUtil.getScreenWidth(context) -
                        (context.getResources()
                                 .getDimensionPixelSize(R.dimen.horizontal_padding) +
                                 context.getResources()
                                         .getDimensionPixelSize(R.dimen.credit_width) +
                                 context.getResources().getDimensionPixelSize(R.dimen.divider_size)) * 2;
                // Free height comes from the view's measured height minus twice the credit width
                // plus divider, e.g. 1000 - (30 + 10) * 2 = 920.
                final int screenHeight = (view.getView().getHeight()) -
                        (context.getResources()
                                 .getDimensionPixelSize(R.dimen.credit_width) +
                                 context.getResources().getDimensionPixelSize(R.dimen.divider_size)) * 2;

                // Only shrinks, never enlarges. When both sides are too big, the larger overshoot
                // ratio picks the axis: a 2000x1000 bitmap in 960x920 gives 2.08 against 1.09, so
                // it is scaled to width 960.
                if(bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
                    if(((float) bitmapWidth / screenWidth) >=
                            ((float) bitmapHeight / screenHeight)) {
                        bitmap = BitmapUtil.zoomBitmapToWidth(bitmap, screenWidth);
                    } else {
                        bitmap = BitmapUtil.zoomBitmapToHeight(bitmap, screenHeight);
                    }
                } else if(bitmapWidth > screenWidth) {
                    bitmap = BitmapUtil.zoomBitmapToWidth(bitmap, screenWidth);
                } else if(bitmapHeight > screenHeight) {
                    bitmap = BitmapUtil.zoomBitmapToHeight(bitmap, screenHeight);
                }

                // Overwrites the same hidden file the camera wrote to.
                final String imagePath = photoDir.getAbsolutePath() + File.separator +
                        ".output_image.jpg";
                // Quality 100 is passed through to BitmapUtil.saveBitmap.
                boolean success = BitmapUtil.saveBitmap(bitmap, 100, imagePath);

                // The view is notified only when saving succeeds, yet the method still returns
                // true after a failed save.
                if(success) {
                    view.saveBitmap(bitmap, imagePath);
                }
            }
            return true;

        } catch (FileNotFoundException e) {
            Timber.e(e);
            view.setFilePath(context.getResources()
                        .getString(R.string.image_file_not_found));
            return false;
        } catch (Exception e) {
            Timber.e(e);

            return false;
        }

    }
}
