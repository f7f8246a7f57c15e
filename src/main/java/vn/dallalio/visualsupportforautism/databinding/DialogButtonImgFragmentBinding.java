/*
 * Base binding for the image-and-button dialog layout. It exposes the action button, the dialog
 * root layout, the image and two text views as public fields, and holds the
 * ButtonImageDialogViewModel that drives them. Subclasses implement setViewModel to store the
 * model and schedule a rebind. The inflate helpers build the binding from
 * dialog_button_img_fragment with no parent, so the returned root is unattached and the caller
 * must place it.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog.ButtonImageDialogViewModel;

public abstract class DialogButtonImgFragmentBinding extends ViewDataBinding {

    public final Button actionButton;
    public final ConstraintLayout dialogLayout;
    public final ImageView dialogImage;
    public final TextView subtitleText;
    public final TextView descriptionText;

    protected ButtonImageDialogViewModel viewModel;

    /**
     * dialogSecondLayout arrives in the view order the subclass supplies but is not kept as a
     * field.
     */
    protected DialogButtonImgFragmentBinding(Object bindingComponent, View view, int localFieldCount
        , Button actionButton, ConstraintLayout dialogLayout, FrameLayout dialogSecondLayout,
        ImageView dialogImage, TextView subtitleText, TextView descriptionText) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.dialogLayout = dialogLayout;
        this.dialogImage = dialogImage;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }

    /**
     * Implementations must store the model and request a rebind so that its values reach the
     * views.
     */
    public abstract void setViewModel(ButtonImageDialogViewModel viewModel);

    public static DialogButtonImgFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogButtonImgFragmentBinding inflate(LayoutInflater inflater, Object extraBindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_button_img_fragment, null, false, extraBindingComponent);
    }

}
