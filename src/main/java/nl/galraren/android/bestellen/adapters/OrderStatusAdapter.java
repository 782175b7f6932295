/*
 * Order status rows, each drawn by one OrderStatusDelegate that gets the click listener. The class
 * also provides the data-binding attribute "bold" that the row layouts can use.
 */
package nl.galraren.android.bestellen.adapters;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import nl.galraren.android.bestellen.adapters.delegates.OrderStatusDelegate;
import nl.galraren.android.bestellen.models.OrderStatus;

public class OrderStatusAdapter extends BaseDelegationAdapter {

    public OrderStatusAdapter(ArrayAdapter.OnClickListener<OrderStatus> onClickListener) {
        super();

        delegatesManager.addDelegate(new OrderStatusDelegate(onClickListener));
    }

    /**
     * Reached steps get a bold title, the others a normal one.
     */
    @BindingAdapter("bold")
    public static void setBold(TextView textView, boolean bold) {
        // A null typeface with a style applies that style to the default typeface.
        textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
