/*
 * Shows a dialog with a title, message, image and one action button, and runs an optional callback
 * when the button is pressed. newInstance packs the strings and drawable id into the arguments
 * bundle, and onCreate reads them back into fields. onCreateView then inflates the data binding.
 * onViewCreated builds the ViewModel from those fields, binds it and wires the button. The
 * framework's call order (onCreate, onCreateView, onViewCreated) is what makes the fields and the
 * binding ready before they are used. The click runs the listener, if one is set, and then
 * dismisses the dialog.
 */
package vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import vn.dallalio.visualsupportforautism.databinding.DialogButtonImgFragmentBinding;
import vn.dallalio.visualsupportforautism.fragment.dialog.BaseDialogFragment;

public class ButtonImageDialogFragment extends BaseDialogFragment {

	/**
	 * Callback run by the action button just before the dialog is dismissed.
	 */
	public interface OnClickListener {
		void onClick();
	}

	private static final String ARG_DIALOG_TITLE = "ARG_DIALOG_TITLE";
	private static final String ARG_DIALOG_MESSAGE = "ARG_DIALOG_MESSAGE";
	private static final String ARG_DIALOG_IMAGE_NAME = "ARG_DIALOG_IMAGE_NAME";
	private static final String ARG_DIALOG_IMAGE_DRAWABLE = "ARG_DIALOG_IMAGE_DRAWABLE";
	private static final String ARG_DIALOG_BUTTON_TEXT = "ARG_DIALOG_BUTTON_TEXT";

	ButtonImageDialogViewModel viewModel;
	private String title;
	private String message;
	private int imageDrawable;
	private String imageName;
	private String buttonText;
	private DialogButtonImgFragmentBinding binding;

	/**
	 * Held only in this instance through setClickListener, not in the arguments bundle.
	 */
	private OnClickListener clickListener;


	/**
	 * The listener is optional and runs before dismiss(). With no listener set, only dismiss() runs.
	 */
	private void onButtonClicked(View view) {
		if(clickListener != null) {
			clickListener.onClick();
		}

		dismiss();
	}


	/**
	 * Values go into the arguments bundle rather than into fields, so a fragment recreated by the
	 * framework gets them back through onCreate.
	 */
	public static ButtonImageDialogFragment newInstance(
			String title, String message, int imageDrawable, String buttonText) {
		final ButtonImageDialogFragment fragment = new ButtonImageDialogFragment();

		final Bundle args = new Bundle();

		args.putString(ARG_DIALOG_TITLE, title);
		args.putString(ARG_DIALOG_MESSAGE, message);
		args.putInt(ARG_DIALOG_IMAGE_DRAWABLE, imageDrawable);
		args.putString(ARG_DIALOG_BUTTON_TEXT, buttonText);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Keys that are absent read as null for the strings and 0 for the drawable id, which are the
	 * Bundle defaults.
	 */
	private void restoreArguments(Bundle arguments) {
		title = arguments.getString(ARG_DIALOG_TITLE);
		message = arguments.getString(ARG_DIALOG_MESSAGE);
		imageName = arguments.getString(ARG_DIALOG_IMAGE_NAME);
		buttonText = arguments.getString(ARG_DIALOG_BUTTON_TEXT);
		imageDrawable = arguments.getInt(ARG_DIALOG_IMAGE_DRAWABLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The provider is scoped to this fragment. The Factory is only used when no ViewModel
		// exists yet for this owner, so the strings it carries apply on first creation and later
		// calls return the existing instance.
		viewModel = new ViewModelProvider(
				this, new ButtonImageDialogViewModel.Factory(title, message, buttonText))
				.get(ButtonImageDialogViewModel.class);

		// binding was assigned in onCreateView, which runs before this method.
		binding.setViewModel(viewModel);

		// Unlike the three strings, the drawable and name are pushed into the ViewModel on every
		// onViewCreated.
		viewModel.setImageDrawable(imageDrawable);
		viewModel.setImageName(imageName);

		binding.actionButton.setOnClickListener(button -> onButtonClicked(button));
	}

	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		// Any one key being present makes all five values get read.
		if(args.containsKey(ARG_DIALOG_TITLE) || args.containsKey(ARG_DIALOG_MESSAGE) ||
		   args.containsKey(ARG_DIALOG_IMAGE_NAME) || args.containsKey(ARG_DIALOG_BUTTON_TEXT) ||
		   args.containsKey(ARG_DIALOG_IMAGE_DRAWABLE)) {
			restoreArguments(args);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DialogButtonImgFragmentBinding.inflate(inflater);
		// Lets the binding observe the ViewModel's LiveData, such as title and titleEmpty, and
		// update the layout when they change.
		binding.setLifecycleOwner(this);
		return binding.getRoot();
	}
}
