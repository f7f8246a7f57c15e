/*
 * Base RecyclerView adapter that diffs submitted lists with the given callback and shows each item
 * through a data binding. The adapter creates a DataBoundViewHolder around createBinding's result.
 * bindItem then receives that binding along with the item at the row's position in the current
 * list.
 */
package vn.dallalio.visualsupportforautism.util;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * A ListAdapter whose rows are data-binding layouts: subclasses create the binding and bind an
 * item to it.
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding> extends ListAdapter<T, DataBoundViewHolder<V>> {

    protected DataBoundListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public DataBoundViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataBoundViewHolder<>(createBinding(parent, viewType));
    }

    @Override
    public void onBindViewHolder(DataBoundViewHolder<V> holder, int position) {
        // getItem reads the list most recently applied after diffing, so the position refers to
        // that list.
        bindItem(holder.binding, getItem(position));
    }

    protected abstract V createBinding(ViewGroup parent, int viewType);

    protected abstract void bindItem(V binding, T item);
}
