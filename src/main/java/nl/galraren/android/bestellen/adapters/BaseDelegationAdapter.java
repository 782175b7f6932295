/*
 * List-backed delegation adapter whose helpers create the backing list on first use and copy
 * incoming lists before storing them. addItem(Object) sends no change notification, so callers
 * must notify after using it.
 */
package nl.galraren.android.bestellen.adapters;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseDelegationAdapter extends ListDelegationAdapter<List<Object>>
{

    @SuppressWarnings("ConstantConditions")
    public void resetItems(List<?> items)
    {
        // Clears the list in place instead of replacing it; with a null argument the adapter is
        // simply left empty.
        if (getItems() != null)
            getItems().clear();
        if (items != null)
            addItems(items);
    }

    /**
     * Copying means later changes to the caller's list do not affect the adapter; a null argument
     * throws NullPointerException at items.size().
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<?> items)
    {
        /* creating a new list, making sure old items are removed! */
        List<Object> list = new ArrayList<>(items.size());
        //noinspection unchecked
        list.addAll(items);
        super.setItems(list);
        notifyDataSetChanged();
    }

    public void addItems(List<?> items)
    {
        List<Object> list = new ArrayList<>(items.size());
        list.addAll(items);
        if (getItems() == null)
            this.items = list;
        else
            getItems().addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(Object item)
    {
        if (this.getItems() == null)
            this.items = new ArrayList<>(1);

        this.getItems().add(item);
    }

    public void addItem(int position, Object item)
    {
        if (this.getItems() == null)
            this.items = new ArrayList<>(1);

        this.getItems().add(position, item);
        notifyDataSetChanged();
    }

    public void clear()
    {
        if (getItems() != null)
        {
            getItems().clear();
            notifyDataSetChanged();
        }
    }
}
