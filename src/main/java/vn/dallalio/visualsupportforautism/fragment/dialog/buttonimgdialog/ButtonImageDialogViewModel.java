/*
 * Holds the dialog's title, message and button text as LiveData for data binding, plus a derived
 * flag that is true when the title is null or empty. The nested Factory carries the three strings
 * into the constructor, which sets them on the LiveData fields. The image drawable id is kept as a
 * plain int with a getter and a setter.
 */
package vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ButtonImageDialogViewModel extends ViewModel {

	public static class Factory implements ViewModelProvider.Factory {

		private String title;
		private String message;
		private String buttonText;

		public Factory(String title, String message, String buttonText) {
			this.title = title;
			this.message = message;
			this.buttonText = buttonText;
		}

		@Override
		public ButtonImageDialogViewModel create(Class modelClass) {
			return new ButtonImageDialogViewModel(title, message, buttonText);
		}
	}

	public ButtonImageDialogViewModel(String title, String message, String buttonText) {
		super();

		// Field initializers run before the constructor body, so the LiveData fields already exist
		// here.
		this.title.setValue(title);
		this.message.setValue(message);
		this.buttonText.setValue(buttonText);
	}

	public MutableLiveData<String> title = new MutableLiveData<>();
	public MutableLiveData<String> message = new MutableLiveData<>();
	public MutableLiveData<String> buttonText = new MutableLiveData<>();
	/**
	 * Recomputed whenever title changes: "" and null both give true, "Hi" gives false.
	 */
	public LiveData<Boolean> titleEmpty = Transformations.map(title,
			(title) -> {
		return title == null || title.isEmpty();
	});

	public int getImageDrawable() {
		return imageDrawable;
	}

	public void setImageDrawable(int imageDrawable) {
		this.imageDrawable = imageDrawable;
	}

	private int imageDrawable = 0;

	public void setImageName(String imageName) {
		// TODO: Implement.
	}
}
