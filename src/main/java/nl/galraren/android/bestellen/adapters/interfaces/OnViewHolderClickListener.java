/*
 * Callback that adapters and view holders use to report a tapped item.
 */
package nl.galraren.android.bestellen.adapters.interfaces;

public interface OnViewHolderClickListener<T> {

    void onItemClick(T item);
}
