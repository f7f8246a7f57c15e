/*
 * Concrete binding for the button-image dialog: it copies values from a ButtonImageDialogViewModel
 * into the views and includes a blurred background binding. Four LiveData fields (button text,
 * message, title, title-empty) occupy local slots 0 to 3, and a change to one sets its dirty bit
 * through onFieldChange. setViewModel sets 0x10 and invalidateAll sets 0x20. executeBindings
 * snapshots and clears the bits, re-registers and reads only the LiveData whose own bit, model bit
 * or full bit is set, writes just those views and finally runs the background binding.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog.ButtonImageDialogViewModel;
import vn.dallalio.visualsupportforautism.util.ImageViewBindingAdapters;

public class DialogButtonImgFragmentBindingImpl extends DialogButtonImgFragmentBinding  {

    /**
     * Seven slots: 0 is the root dialog layout, 1 and 2 the description and subtitle texts, 3 the
     * image, 4 the button, 5 the included background and 6 the second layout found by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The blurred background layout is included directly under the root (view 0) and stored in
        // slot 5.
        sIncludes.setIncludes(0,
            new String[] { "blurred_background" },
            new int[] { 5 },
            new int[] { R.layout.blurred_background });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_second_layout, 6);
    }

    private final BlurredBackgroundBinding blurredBackground;

    /**
     * Bits: 0x1 button text, 0x2 message, 0x4 title, 0x8 title-empty, 0x10 view model, 0x20 full
     * refresh. All bits are set until the constructor invalidates.
     */
    private long mDirtyFlags = -1;

    public DialogButtonImgFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private DialogButtonImgFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 4
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );

        this.actionButton.setTag(null);
        this.dialogLayout.setTag(null);
        this.dialogImage.setTag(null);
        this.blurredBackground = (BlurredBackgroundBinding) bindings[5];
        setContainedBinding(this.blurredBackground);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit, invalidates the included background as well and schedules a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        this.blurredBackground.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (blurredBackground.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the lifecycle owner down so the included binding observes LiveData with the same
     * owner; LiveData bindings only update while an owner is set.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.blurredBackground.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slots follow the updateLiveDataRegistration ids used in executeBindings: 0 button text, 1
     * message, 2 title, 3 title-empty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonText((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelTitleEmpty((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its LiveData's bit, 1 shifted by its slot, only when fieldId is 0, and
     * reports whether it did.
     */
    private boolean onChangeViewModelButtonText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleEmpty(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the model, marks bit 0x10, notifies observers of property id 4 and requests a rebind.
     */
    @Override
    public void setViewModel(vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog.ButtonImageDialogViewModel Viewmodel) {
        this.viewModel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving during the bind sets
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ButtonImageDialogViewModel model = viewModel;
        int imageDrawable = 0;
        int titleVisibility = 0;
        java.lang.String buttonTextValue = null;
        java.lang.String messageValue = null;
        java.lang.String titleValue = null;
        // 0x3f covers all six bits. Each block below tests its own bit together with 0x10 and
        // 0x20, so a new model or a full refresh reloads everything.
        if ((dirtyFlags & 0x3fL) != 0) {


            // The image is read straight from the model, not from a LiveData, so only a new model
            // or a full refresh (0x30) updates it.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (model != null) {
                        // read viewModel.imageDrawable
                        imageDrawable = model.getImageDrawable();
                    }
            }
            // Re-registering slot 0 on every pass follows the model's current buttonText LiveData;
            // when the model is null, registering null drops the old subscription.
            if ((dirtyFlags & 0x31L) != 0) {
                    LiveData<String> buttonText = null;
                    if (model != null) {
                        // read viewModel.buttonText
                        buttonText = model.buttonText;
                    }
                    updateLiveDataRegistration(0, buttonText);
                    if (buttonText != null) {
                        // read viewModel.buttonText.getValue()
                        buttonTextValue = buttonText.getValue();
                    }
            }
            // Example: if only the message changed, the flags are 0x2. That passes this 0x32 test
            // but fails 0x31, 0x30, 0x34 and 0x38, so only the subtitle is rewritten.
            if ((dirtyFlags & 0x32L) != 0) {
                    LiveData<String> message = null;
                    if (model != null) {
                        // read viewModel.message
                        message = model.message;
                    }
                    updateLiveDataRegistration(1, message);
                    if (message != null) {
                        // read viewModel.message.getValue()
                        messageValue = message.getValue();
                    }
            }
            // The title value is written to descriptionText, not subtitleText.
            if ((dirtyFlags & 0x34L) != 0) {
                    LiveData<String> title = null;
                    if (model != null) {
                        // read viewModel.title
                        title = model.title;
                    }
                    updateLiveDataRegistration(2, title);
                    if (title != null) {
                        // read viewModel.title.getValue()
                        titleValue = title.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    LiveData<Boolean> titleEmpty = null;
                    if (model != null) {
                        // read viewModel.titleEmpty
                        titleEmpty = model.titleEmpty;
                    }
                    updateLiveDataRegistration(3, titleEmpty);

                    // safeUnbox turns a null model, null LiveData or null value into false, which
                    // leaves the description visible.
                    boolean isTitleEmpty = ViewDataBinding.safeUnbox(titleEmpty != null ? titleEmpty.getValue() : null);
                if((dirtyFlags & 0x38L) != 0) {
                    if(isTitleEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    titleVisibility = isTitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Each view is written only under the same mask that loaded its value, so untouched views
        // keep their current content.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, buttonTextValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ImageViewBindingAdapters.setImageResource(this.dialogImage, imageDrawable);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, messageValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, titleValue);
        }
        // Visibility uses the same 0x38 mask: GONE when titleEmpty is true, VISIBLE otherwise.
        if ((dirtyFlags & 0x38L) != 0) {
            this.descriptionText.setVisibility(titleVisibility);
        }
        // The included background binds after this layout's own views.
        ViewDataBinding.executeBindingsOn(this.blurredBackground);
    }
}
