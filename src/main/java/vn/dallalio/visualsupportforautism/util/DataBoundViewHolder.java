/*
 * RecyclerView holder whose item view is the binding's root, so binding and row are always the
 * same view.
 */
package vn.dallalio.visualsupportforautism.util;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder that keeps the binding of its row.
 */
public class DataBoundViewHolder<V extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final V binding;

    public DataBoundViewHolder(V binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
