/*
 * Shows one saved payment method through data binding with an overflow menu. bind attaches the
 * binding to the root view, marks credit cards as loading and asks StripeHelper for the card
 * details, then gives the item to the layout; when the card arrives the callback stores it and
 * rebinds. The menu's delete action is handed to the host activity.
 */
package nl.galraren.android.bestellen.fragments;

import android.view.View;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActShoppingSituation;
import nl.galraren.android.bestellen.databinding.FragmentPaymentMethodBinding;
import nl.galraren.android.bestellen.helpers.StripeHelper;
import nl.galraren.android.bestellen.models.PaymentMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * A {@link Fragment} subclass to display information about a payment method
 */
@EFragment(R.layout.fragment_payment_method)
public class FragPaymentMethod extends Fragment {
    /**
     * Assigned in bind before loadCard starts, because the card callback writes through it.
     */
    private FragmentPaymentMethodBinding binding;

    @FragmentArg
    PaymentMethod paymentMethod;

    @ViewById(R.id.top_view)
    View root;

    @Bean
    StripeHelper stripeHelper;

    @AfterViews
    void bind() {
        binding = DataBindingUtil.bind(root);

        if(paymentMethod.isCreditCard()) {
            // Set before setItem so the first render already shows the loading state.
            paymentMethod.isLoading = true;

            loadCard();
        }

        binding.setItem(paymentMethod);
        binding.setOverflowHandler(this::onOverflowClick);
        binding.executePendingBindings();
    }

    void onOverflowClick(View v) {
        // Without an activity the fragment is detached, so no menu is shown and the cast further
        // down is never reached.
        if(getActivity() == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.menu_payment_options);

        popupMenu.setOnMenuItemClickListener(item -> {
            // The host activity must be an ActShoppingSituation or this cast throws; returning
            // true marks the delete item as handled.
            if(item.getItemId() == R.id.action_delete) {
                ((ActShoppingSituation)getActivity()).deletePaymentMethod(paymentMethod);
                return true;
            }

            return false;
        });

        popupMenu.show();
    }

    void loadCard() {
        stripeHelper.loadCard(paymentMethod.token, card -> {
            paymentMethod.setCard(card);

            binding.setItem(paymentMethod);
            binding.executePendingBindings();
        });
    }
}
