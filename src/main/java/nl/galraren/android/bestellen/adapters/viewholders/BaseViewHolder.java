/*
 * Abstract view holder whose subclasses fill their views from an adapter position through
 * onBindView, not from a passed item.
 */
package nl.galraren.android.bestellen.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base RecyclerView viewholder class
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void onBindView(int position);

}
