/*
 * Shared base for list delegates. It inflates the subclass's layout, asks the subclass for a
 * holder through getViewHolder, and attaches one click listener per holder. On each bind it hands
 * the item to the holder via setItem.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.util.List;

import nl.galraren.android.bestellen.adapters.ArrayAdapter;

public abstract class BaseDelegate<T> extends AbsListItemAdapterDelegate<T, Object, ArrayAdapter.VHRow<T>> {

    private int layout;
    private ArrayAdapter.OnClickListener<T> listener;

    public BaseDelegate(int layout, ArrayAdapter.OnClickListener<T> listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArrayAdapter.VHRow<T> onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        ArrayAdapter.VHRow<T> row = getViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // The listener is set once, when the holder is created, not on every bind. Subclasses pass
        // null when they wire clicks themselves.
        row.setOnClickListener(listener);

        return row;
    }

    @Override
    protected void onBindViewHolder(@NonNull T item, @NonNull ArrayAdapter.VHRow<T> viewHolder, @NonNull List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole item.
        viewHolder.setItem(item);
    }

    /**
     * Hook for subclasses to wrap the inflated view in their own holder type.
     */
    abstract ArrayAdapter.VHRow<T> getViewHolder(View view);
}
