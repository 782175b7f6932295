/*
 * View holder that pushes each bound item into a data-binding layout and reports taps on its root
 * view with that same item.
 */
package nl.galraren.android.bestellen.adapters.viewholders;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.adapters.interfaces.OnViewHolderClickListener;

/**
 * A ViewHolder class that simply binds its item
 *
 */
public class BindableViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Remembered so that a click reports the item currently shown, since the holder is reused
     * across positions.
     */
    private T item;
    private OnViewHolderClickListener<T> onViewHolderClickListener;
    private ViewDataBinding binding;

    /**
     * Instantiate the object
     *
     * @param view
     */
    public BindableViewHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
        view.setOnClickListener(this);
    }

    /**
     * Bind the given item to the layout
     *
     * @param item
     */
    public void bind(T item) {
        this.item = item;
        binding.setVariable(BR.item, item);
        // Applies the new variable at once instead of on the next frame, so a reused row does not
        // briefly show the old item.
        binding.executePendingBindings();
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setOnClickListener(OnViewHolderClickListener<T> onViewHolderClickListener) {
        this.onViewHolderClickListener = onViewHolderClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind, or before a listener is set, are ignored.
        if (onViewHolderClickListener != null && item != null) {
            onViewHolderClickListener.onItemClick(item);
        }
    }
}
