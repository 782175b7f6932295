/*
 * Turns OrderStatus items into rows of the row_order_status layout, where tapping the description
 * text reports the status to a listener. The adapter uses isForViewType to pick which items this
 * delegate handles, then getViewHolder supplies an anonymous holder whose bind runs the base bind
 * before it wires the click.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.OrderStatus;

public class OrderStatusDelegate extends BindableDelegate<OrderStatus> {

    /**
     * Kept here while the base constructor receives null, so that bind can attach it to the
     * description view alone.
     */
    ArrayAdapter.OnClickListener<OrderStatus> onClickListener;

    public OrderStatusDelegate(ArrayAdapter.OnClickListener<OrderStatus> onClickListener) {
        super(R.layout.row_order_status, null);
        this.onClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof OrderStatus;
    }

    @Override
    ArrayAdapter.BindableVHRow<OrderStatus> getViewHolder(View v) {
        return new ArrayAdapter.BindableVHRow<OrderStatus>(v) {
            @Override
            public void bind(OrderStatus item) {
                super.bind(item);

                View descriptionTextView = getView().findViewById(R.id.description_text_view);
                // Each bind replaces the previous listener, so a recycled row reports the item it
                // shows now.
                descriptionTextView.setOnClickListener(v -> onClickListener.onItemClick(item));
            }
        };
    }
}
