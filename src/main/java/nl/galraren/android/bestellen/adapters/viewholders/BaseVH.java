package nl.galraren.android.bestellen.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base RecyclerView viewholder class
 *
 * @param <T>
 */
public abstract class BaseVH<T> extends RecyclerView.ViewHolder {

    public BaseVH(View view) {
        super(view);
    }

    /**
     * Called on every bind, so an implementation must set every view it changes.
     */
    public abstract void onBind(T item);

}
