/*
 * Supplies a plain BindableVHRow as the default holder, so a subclass only needs a layout, an
 * optional listener and its type check. A subclass overrides getViewHolder when a row needs its
 * own views or clicks.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.View;

import nl.galraren.android.bestellen.adapters.ArrayAdapter;

public abstract class BindableDelegate<T> extends BaseDelegate<T> {

    public BindableDelegate(int layout, ArrayAdapter.OnClickListener<T> listener) {
        super(layout, listener);
    }

    @Override
    ArrayAdapter.BindableVHRow<T> getViewHolder(View view) {
        return new ArrayAdapter.BindableVHRow<>(view);
    }
}
