/*
 * Builds a dialog from the fragment arguments and applies an optional cancelable flag first. When
 * the dialog is cancelled, the request code from the arguments and the dialog's result go to the
 * target fragment, then to the activity, each only if it implements the result listener. The
 * nested builder packs the arguments and attaches the target fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.CancelableDialog.DialogBuilder;

/**
 * Dialog fragment that builds its dialog from the arguments and reports a cancel to the target fragment
 * and to the activity when they implement {@link CancelableDialog.ResultListener}.
 */
public class CancelableDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // Without the key the fragment keeps its default cancelable state.
        if(arguments != null && arguments.containsKey("argCancelable")) {
            setCancelable(arguments.getBoolean("argCancelable", true));
        }
        // Host activity and target fragment are read through this fragment when the builder asks
        // for them; arguments may be null here.
        return new DialogBuilder<Fragment, FragmentActivity>() {
            @Override
            public FragmentActivity getHostActivity() {
                return CancelableDialogFragment.this.getActivity();
            }

            @Override
            public Fragment getHostFragment() {
                return CancelableDialogFragment.this.getTargetFragment();
            }
        }.createDialog(arguments);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        final Bundle arguments = getArguments();
        // Missing arguments or a missing key give request code 0.
        int requestCode = arguments != null && arguments.containsKey("argRequestCode") ? arguments.getInt("argRequestCode") : 0;

        final Fragment targetFragment = getTargetFragment();
        // The dialog must be a CancelableDialog, or these casts throw ClassCastException.
        if (targetFragment != null && targetFragment instanceof CancelableDialog.ResultListener) {
            ((CancelableDialog.ResultListener) targetFragment).onDialogResult((CancelableDialog)dialog, requestCode, ((CancelableDialog) dialog).getResult());
        }
        // When both implement the listener, both receive the same result, the fragment first.
        if (getActivity() != null && getActivity() instanceof CancelableDialog.ResultListener) {
            ((CancelableDialog.ResultListener) getActivity()).onDialogResult((CancelableDialog) dialog, requestCode, ((CancelableDialog) dialog).getResult());
        }
    }

    public static class Builder extends CancelableDialog.FragmentBuilder<CancelableDialogFragment,Fragment> {
        private Fragment targetFragment;

        @Override
        public CancelableDialogFragment build() {
            final Bundle arguments  = createArguments();
            final CancelableDialogFragment fragment = new CancelableDialogFragment();
            fragment.setArguments(arguments);
            if (targetFragment != null) {
                // The request code given here is always 0; listeners get the request code from the
                // arguments instead.
                fragment.setTargetFragment(targetFragment, 0);
            }
            return fragment;
        }
    }
}
