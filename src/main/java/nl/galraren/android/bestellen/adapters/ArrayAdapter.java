/*
 * Generic RecyclerView adapter that keeps a full item list and a filtered view of it; each
 * mutation rebuilds or edits the filtered list and notifies the RecyclerView. Subclasses supply
 * the view holder for the single row layout and may override matchesFilter. Rows report clicks
 * through a shared listener, and BindableVHRow binds an item to a data-binding layout.
 */
package nl.galraren.android.bestellen.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.BR;

public abstract class ArrayAdapter<T> extends RecyclerView.Adapter<ArrayAdapter.VHRow<T>>
{
    /**
     * all holds every item and filtered holds the subset shown; the positions the RecyclerView
     * uses index into filtered.
     */
    final List<T> all;
    protected List<T> filtered;
    protected ArrayAdapter.OnClickListener<T> listener;
    final int layoutRes;

    public ArrayAdapter(int layoutRes)
    {
        all = new ArrayList<>();
        filtered = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    public ArrayAdapter(ArrayAdapter.OnClickListener<T> listener, int layoutRes)
    {
        this.listener = listener;
        all = new ArrayList<>();
        filtered = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    public void setOnClickListener(ArrayAdapter.OnClickListener<T> listener)
    {
        this.listener = listener;
    }

    public void addItems(List<T> items)
    {
        all.addAll(items);
        // Adding resets any active filter, because setFilter(null) copies all items into filtered.
        setFilter(null);
    }

    public void setItems(List<T> items)
    {
        all.clear();
        addItems(items);
    }

    public void clear()
    {
        all.clear();
        setFilter(null);
    }

    public void removeItem(T item)
    {
        // The index comes from filtered because that is what the RecyclerView shows, so an item
        // hidden by the filter is not removed from all either. Only the first equal element is
        // removed from each list.
        int index = filtered.indexOf(item);
        if (index != -1)
        {
            all.remove(item);
            filtered.remove(item);
            notifyItemRemoved(index);
        }
    }

    public void setFilter(String constraint)
    {
        filtered = new ArrayList<>();
        for (T item : all)
        {
            // A null or empty constraint keeps every item; otherwise matchesFilter decides, and
            // the default accepts everything.
            if (TextUtils.isEmpty(constraint) || matchesFilter(constraint, item))
                filtered.add(item);
        }
        notifyDataSetChanged();
    }

    protected boolean matchesFilter(String constraint, T item)
    {
        return true;
    }

    @Override
    public VHRow<T> onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        VHRow<T> holder = getViewHolder(view, viewType);
        // The listener is captured when a holder is created, so a later setOnClickListener call
        // reaches only holders created afterwards.
        holder.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VHRow<T> holder, int position)
    {
        holder.setItem(getItemAt(position));
    }

    protected T getItemAt(int position)
    {
        // Out-of-range positions give null instead of throwing, so bind must accept a null item.
        return filtered.size() > position ? filtered.get(position) : null;
    }

    @Override
    public int getItemCount()
    {
        return filtered.size();
    }

    abstract VHRow<T> getViewHolder(View view, int viewType);

    public List<T> getItems()
    {
        // Returns the unfiltered list itself, so changes made through it bypass filtered and send
        // no notification.
        return all;
    }

    public interface OnClickListener<T>
    {
        void onItemClick(T item);
    }

    public static abstract class VHRow<V> extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected OnClickListener<V> listener;
        protected View view;
        private V item;

        public VHRow(final View view)
        {
            super(view);
            this.view = view;

            view.setOnClickListener(this);
        }

        public void setItem(V item)
        {
            this.item = item;
            bind(item);
        }

        public V getItem()
        {
            return item;
        }

        public View getView()
        {
            return view;
        }

        @Override
        public void onClick(View v)
        {
            if(listener != null)
                listener.onItemClick(item);
        }

        public void setOnClickListener(final OnClickListener<V> listener)
        {
            this.listener = listener;
        }

        public abstract void bind(V item);
    }

    public static class BindableVHRow<V> extends VHRow<V>
    {
        public ViewDataBinding binding;

        public BindableVHRow(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
        }

        @Override
        public void bind(V item) {
            // Sets the layout variable named item and flushes pending bindings at once, so the row
            // shows the new item before it is drawn.
            binding.setVariable(BR.item, item);
            binding.executePendingBindings();
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
