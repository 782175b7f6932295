/*
 * Shows PaymentMethod items as rows with delete and preferred actions, and reports both to a
 * PaymentMethodAdapter.OnClickListener. For a credit card without card information, bind marks the
 * item as loading, asks StripeHelper for the card by its token, and binds again from the callback.
 * Each VH looks up its buttons and helper once, when it is constructed, and each bind reattaches
 * the click handlers to the current item.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.adapters.PaymentMethodAdapter;
import nl.galraren.android.bestellen.helpers.StripeHelper;
import nl.galraren.android.bestellen.helpers.StripeHelper_;
import nl.galraren.android.bestellen.models.PaymentMethod;

public class PaymentMethodRowDelegate extends BindableDelegate<PaymentMethod> {

    private final PaymentMethodAdapter.OnClickListener onClickListener;

    public PaymentMethodRowDelegate(PaymentMethodAdapter.OnClickListener onClickListener) {
        super(R.layout.row_payment_method, null);
        this.onClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof PaymentMethod;
    }

    @Override
    ArrayAdapter.BindableVHRow<PaymentMethod> getViewHolder(View v) {
        return new VH(v);
    }

    class VH extends ArrayAdapter.BindableVHRow<PaymentMethod> {
        View deleteButton;
        View preferredButton;

        StripeHelper stripeHelper;

        VH(View v) {
            super(v);

            // Obtained once per holder from the view's context, so every later bind reuses it.
            stripeHelper = StripeHelper_.getInstance_(v.getContext());

            deleteButton = getView().findViewById(R.id.action_delete);
            preferredButton = getView().findViewById(R.id.action_preferred);
        }

        @Override
        public void bind(final PaymentMethod item) {
            // Card details are loaded lazily; the row is bound again once they arrive
            if (item.isCreditCard() && !item.hasCardInformation) {
                // Set before super.bind below, so the item carries the loading flag when it is
                // first bound.
                item.isLoading = true;
                stripeHelper.loadCard(item.token, card -> {
                    item.setCard(card);
                    // Runs the whole bind again once the card arrives, unless the row was recycled
                    // for another payment method meanwhile.
                    if (getItem() == item) {
                        VH.this.bind(item);
                    }
                });
            }
            // Runs after the load has started, so the first pass shows the item as it is and the
            // callback pass shows it with the card.
            super.bind(item);

            deleteButton.setOnClickListener(v -> onClickListener.onDeleteClicked(item));

            preferredButton.setOnClickListener(v -> onClickListener.onPreferredClicked(item));
        }
    }
}
