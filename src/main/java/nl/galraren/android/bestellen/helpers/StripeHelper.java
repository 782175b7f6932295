/*
 * Fetches one saved card of the signed-in user from Stripe. loadCard reads the user's Stripe
 * customer id from the stored UserResponse, retrieves that customer and then the source with the
 * given id. It hands the card, or null on a Stripe error, to the listener through postResult,
 * which the annotations run on the UI thread.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;

import com.stripe.exception.APIConnectionException;
import com.stripe.exception.APIException;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;
import com.stripe.exception.InvalidRequestException;
import com.stripe.model.Card;
import com.stripe.model.Customer;
import com.stripe.net.RequestOptions;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class StripeHelper {
    /**
     * AndroidAnnotations sets this root context before any method runs.
     */
    @RootContext
    Context context;

    /**
     * Receives the loaded card, or null when the lookup failed.
     */
    public interface OnCardLoadedListener {
        void cardLoaded(Card card);
    }

    @Background
    public void loadCard(String sourceId, OnCardLoadedListener listener) {
        String apiKey = context.getString(R.string.stripe_api_key_sk);

        // The key is passed in per-request options, not set globally on the Stripe client.
        RequestOptions options = RequestOptions.builder().setApiKey(apiKey).build();
        UserResponse userResponse = Storage.getInstance(context).getObject(UserResponse.class);

        try {
            Customer customer = Customer.retrieve(userResponse.stripeCustomer, options);
            Card card = (Card) customer.getSources().retrieve(sourceId, options);
            postResult(listener, card);
        } catch (AuthenticationException | InvalidRequestException | APIConnectionException | APIException | CardException e) {
            postResult(listener, null);
        }
    }

    @UiThread
    void postResult(OnCardLoadedListener listener, Card card) {
        listener.cardLoaded(card);
    }
}
