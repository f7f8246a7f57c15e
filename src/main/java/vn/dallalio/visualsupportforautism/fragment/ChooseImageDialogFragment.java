/*
 * Shows an alert dialog with four bundled songs in a horizontal list and a button that lets the
 * user pick an audio file from another app. A successful pick copies the file to the timer audio
 * path, stores -2 under the alarm_music key and refreshes the list. OK runs saveTimerAssets, which
 * writes the timer photo, copies the bundled song at the stored index over the same audio path
 * unless the key holds -2, and asks the hosting activity to reload assets. Failures on either path
 * are logged and shown as a toast.
 */
package vn.dallalio.visualsupportforautism.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.adapter.ChooseAudioHorizontalAdapter;
import vn.dallalio.visualsupportforautism.presenter.IAssetIOPresenter;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.MediaUtil;

public class ChooseImageDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public static final String TAG = ChooseImageDialogFragment.class.getName();

    public static ChooseImageDialogFragment newInstance(){
        return new ChooseImageDialogFragment();
    }

    /**
     * Public so onActivityResult can refresh it after a pick; it is assigned only in
     * onCreateDialog, so it is null until the dialog is built.
     */
    public ChooseAudioHorizontalAdapter adapter;

    String[] audioNames = {"Beautiful Christmas", "Dreamy Christmas", "Early Sunrise", "Wish u merry Xmas"};
    /**
     * Parallel to audioNames and indexed by the value stored under the alarm_music key, so 2
     * selects early_sunrise; both arrays must keep the same order and length.
     */
    int[] audioResIds = {R.raw.beautiful_christmas, R.raw.dreamy_christmas, R.raw.early_sunrise, R.raw.wish_u_merry_xmas};


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // Headline
        builder.setTitle(getString(R.string.timer_choose_song));

        // Confirm button
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving happens inside the click, before the AlertDialog dismisses itself after
                // the listener returns.
                saveTimerAssets();
            }
        });

        // Cancel button
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
        });

        // Inflated without a parent because setView below attaches it to the dialog.
        View rootView = View.inflate(getContext(), R.layout.chooser_view_horizontal, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.chooser_recycler_view);

        adapter = new ChooseAudioHorizontalAdapter(
                requireActivity(),
                audioNames
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        ImageView addAudioButton = rootView.findViewById(R.id.chooser_button);
        addAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addAudioIntent = new Intent();
                addAudioIntent.setType("audio/*");
                addAudioIntent.setAction(Intent.ACTION_GET_CONTENT);
                // 1400 is the request code that onActivityResult checks; calling
                // startActivityForResult on the fragment sends the result back here.
                startActivityForResult(addAudioIntent, 1400);
            }
        });

        // Show keyboard on start
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Apply layout to the dialog
        dialog.setView(rootView);

        return dialog;
    }

    /**
     * Required by View.OnClickListener but empty; the pick button has its own listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Everything runs in one try block, so the first exception skips the remaining steps,
     * loadAssets included, and shows the unable_to_save toast.
     */
    public void saveTimerAssets(){
        try {
            String outputPhotoPath = FileUtil.getRootPath()
                    + File.separator
                    + "App4Autism_Studio"
                    + File.separator
                    + "Timer"
                    + File.separator
                    + "Timer_Photo"
                    + File.separator
                    + ".output_image.jpg";

            // A null result falls back to the launcher foreground drawable, so a photo is written
            // even when none was saved before.
            Bitmap timerOutputImage = BitmapUtil.getTimerOutputPhoto();

            // Force load default photo in case the saved one was not found
            if (timerOutputImage == null) timerOutputImage = BitmapFactory.decodeResource(requireContext().getResources(), R.drawable.ic_launcher_foreground);

            // Save the photo to disk
            BitmapUtil.saveBitmap(timerOutputImage, 80, outputPhotoPath);

            // Recycled only after saveBitmap, since nothing here uses the bitmap again.
            if (timerOutputImage != null) timerOutputImage.recycle();

            // Save the selected built-in song unless a picked audio file is in use
            if (Parameters.getInstance(getContext()).getInt("vn.dallalio.visualsupportforautism.androidtimer.alarm_music", -1) != -2) {
                // The two reads use different defaults. With no stored value the check sees -1,
                // not -2, so the copy runs, and the index read returns 0, copying
                // beautiful_christmas. A stored value outside 0 to 3 throws and ends up in the
                // catch.
                MediaUtil.copyRawToFile(
                        requireContext(),
                        audioResIds[Parameters.getInstance(getContext()).getInt("vn.dallalio.visualsupportforautism.androidtimer.alarm_music", 0)],
                        FileUtil.getRootPath()
                                + File.separator
                                + "App4Autism_Studio"
                                + File.separator
                                + "Timer"
                                + File.separator
                                + "Timer_Audio"
                                + File.separator
                                + ".timer_song.mp3"
                );
            }

            // Raise changes to the activity
            IAssetIOPresenter parent = (IAssetIOPresenter) getActivity();
            // The cast above throws if getActivity() does not implement IAssetIOPresenter; the catch then
            // shows the failure toast.
            if (parent != null) parent.loadAssets();

        } catch (Exception e){
            // Nothing is rethrown, so the dialog still closes after the toast.
            Timber.e(e);
            Toast.makeText(getContext(), R.string.unable_to_save, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and cancelled picks only reach the superclass call.
        if(requestCode == 1400 && resultCode == Activity.RESULT_OK) {
            try {
                // A null result intent makes this line throw, which the catch reports as the
                // toast.
                Uri selectedFilePath = data.getData();
                boolean isSaved = MediaUtil.copyUriToFile(
                    requireContext(),
                    selectedFilePath,
                    FileUtil.getRootPath()
                    + File.separator
                    + "App4Autism_Studio"
                    + File.separator
                    + "Timer"
                    + File.separator
                    + "Timer_Audio"
                    + File.separator
                    + ".timer_song.mp3"
                );
                // -2 is stored only when the copy succeeded, so a later OK keeps the picked file
                // instead of overwriting it with a bundled song.
                if(isSaved) {
                    Parameters.getInstance(getContext()).putInt("vn.dallalio.visualsupportforautism.androidtimer.alarm_music", -2);
                    adapter.refresh();
                }

            }catch(Exception e){
                Toast.makeText(getContext(), R.string.unable_to_save, Toast.LENGTH_SHORT).show();
                Timber.e(e);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
