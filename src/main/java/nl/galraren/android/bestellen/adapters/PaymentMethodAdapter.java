package nl.galraren.android.bestellen.adapters;

import androidx.annotation.NonNull;

import nl.galraren.android.bestellen.adapters.delegates.PaymentMethodRowDelegate;
import nl.galraren.android.bestellen.adapters.delegates.PaymentMethodRowNewDelegate;
import nl.galraren.android.bestellen.models.PaymentMethod;

public class PaymentMethodAdapter extends BaseDelegationAdapter
{
    public PaymentMethodAdapter(@NonNull OnClickListener listener)
    {
        // The "new" row only forwards to onNewClicked; the payment method rows wire their own
        // delete and preferred actions.
        delegatesManager.addDelegate(new PaymentMethodRowNewDelegate(item -> listener.onNewClicked()));
        delegatesManager.addDelegate(new PaymentMethodRowDelegate(listener));
    }

    public interface OnClickListener
    {
        void onNewClicked();

        void onPreferredClicked(PaymentMethod paymentMethod);

        void onDeleteClicked(PaymentMethod paymentMethod);
    }
}
