/*
 * Tests for adding payment methods: card, iDEAL and PayPal. A StripeStub server is started before
 * each test, with the Stripe SDK pointed at it, and stopped afterwards. card.io scan results are
 * injected by hand rather than by running card.io. answer swaps the backend's static instance for
 * a proxy that returns a fixed result for one named call, which simulates a server reply or a
 * network failure. Results are checked through result codes, dialogs and the backend's list of
 * methods.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.model.Customer;
import com.stripe.net.APIResource;

import io.reactivex.Single;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.BackendService;
import nl.galraren.android.bestellen.data.backend.response.ClientTokenResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.PaymentMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.StripeStub;

public class ActPaymentMethodAddTest extends AppTestCase {
    /**
     * One stub per test, created in startStripe and stopped in stopStripe.
     */
    private StripeStub stripe;

    @Before
    public void startStripe() {
        stripe = new StripeStub().start();
        // Must follow start(), since the API base comes from the running stub.
        StripeStub.pointStripeAt(stripe.apiBase());
    }

    @After
    public void stopStripe() {
        stripe.stop();
    }

    @Test
    public void addsACardTypedIntoCardIo() {
        login();
        ActPaymentMethodAdd_ add = launch(ActPaymentMethodAdd_.class,
                ActPaymentMethodAdd_.intent(app()).hasIdeal(true).isInOrderFlow(true).get());
        // With hasIdeal set, the iDEAL button is disabled because the user already has one.
        assertFalse(add.findViewById(R.id.button_ideal).isEnabled());

        ActCreditcard_ card = enterCard(add, new CreditCard("4000056655665556", 11, 2031, "321", null, null));
        waitFor("card saved at Stripe", card::isFinishing);
        String customer = storage().getObject(UserResponse.class).stripeCustomer;
        // The card id Stripe stored for this user's customer; the saved method must carry it as
        // its token.
        String cardId = stripe.cardIds(customer).get(0);
        // Only once the card screen's result reaches the add screen is the method saved and the
        // screen closed.
        returnResult(card, add);
        waitFor("method saved", add::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        PaymentMethod saved = methods().get(0);
        assertEquals(PaymentMethod.CC, saved.type);
        assertEquals(cardId, saved.token);
        // The backend's user with id 1 must now carry the same Stripe customer as the stored user.
        assertEquals(customer, Backend.getInstance(app()).getUser("1").blockingGet().stripeCustomer);
    }

    @Test
    public void anInvalidCardNumberSavesNothing() {
        login();
        ActPaymentMethodAdd_ add = launch(ActPaymentMethodAdd_.class, ActPaymentMethodAdd_.intent(app()).get());
        ActCreditcard_ card = enterCard(add, new CreditCard("4242424242424241", 11, 2031, "321", null, null));

        // The card screen rejects the number with a toast and closes itself.
        assertEquals("Dit kaartnummer is ongeldig.", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        returnResult(card, add);
        assertFalse(add.isFinishing());
        assertFalse(latestDialog().isShowing());
        // Only the seed user's single method remains, so nothing was added.
        assertEquals(1, methods().size());
    }

    @Test
    public void addsIdealWhenTheUserHasNone() {
        login();
        // Removes the seed's only method, so the user has no iDEAL and the button is usable.
        Backend.getInstance(app()).deletePaymentMethod(methods().get(0).id).blockingGet();
        ActPaymentMethodAdd_ add = launch(ActPaymentMethodAdd_.class, ActPaymentMethodAdd_.intent(app()).hasIdeal(false).get());

        click(add, R.id.button_ideal);
        waitFor("saved", add::isFinishing);
        assertEquals(PaymentMethod.IDEAL, methods().get(0).type);
    }

    @Test
    public void aSettingsRowReusedBeforeItsCardArrivesKeepsItsNewMethod() {
        login();
        ActSettings_ settings = launch(ActSettings_.class);
        RecyclerView methods = settings.findViewById(R.id.settings_payment_methods_recycler_view);
        waitFor("methods", () -> methods.getChildCount() == 2);
        // Row 0 holds the seed's iDEAL method; row 1 is the add row.
        ArrayAdapter.VHRow<PaymentMethod> row = (ArrayAdapter.VHRow<PaymentMethod>) methods.findViewHolderForAdapterPosition(0);
        PaymentMethod ideal = row.getItem();
        PaymentMethod card = new PaymentMethod();
        card.type = PaymentMethod.CC;
        card.token = "card_elsewhere";

        // Binding a card starts a lookup of its details. Rebinding the row to iDEAL straight away
        // means the lookup must finish after the row has moved on.
        row.setItem(card);
        row.setItem(ideal);
        waitFor("card looked up", () -> card.hasCardInformation);
        // When the late lookup finishes it fills in the card, but the row must still show iDEAL
        // and not the card's details.
        assertEquals("[iDEAL]", texts(row.itemView).toString());
    }

    @Test
    public void aCustomerWithAnotherKindOfSourceIsRead() {
        // A customer whose source list holds a bank account, not a card, must still parse.
        Customer customer = APIResource.GSON.fromJson("{\"id\": \"cus_1\", \"object\": \"customer\", \"sources\": {"
                + "\"object\": \"list\", \"data\": [{\"id\": \"ba_1\", \"object\": \"bank_account\"}]}}", Customer.class);
        assertEquals("cus_1", customer.getId());
    }

    @Test
    public void aClientTokenThePayPalLibraryRejectsShowsAnError() {
        login();
        // An empty token response stands in for a token the PayPal library rejects.
        answer("getBraintreeClientToken", Single.just(new ClientTokenResponse()));
        ActPaymentMethodAdd_ add = launch(ActPaymentMethodAdd_.class, ActPaymentMethodAdd_.intent(app()).get());
        click(add, R.id.button_paypal);
        waitFor("error", () -> texts(latestDialog().getWindow().getDecorView()).contains("Er is iets misgegaan. Probeer het opnieuw."));
        assertFalse(add.isFinishing());
        assertEquals(1, methods().size());
    }

    @Test
    public void aFailedSaveClosesTheSavingDialog() {
        login();
        answer("addPaymentMethod", Single.error(new IOException("offline")));
        ActPaymentMethodAdd_ add = launch(ActPaymentMethodAdd_.class, ActPaymentMethodAdd_.intent(app()).get());
        click(add, R.id.button_ideal);
        waitFor("error", () -> texts(latestDialog().getWindow().getDecorView()).contains(add.getString(R.string.api_exception)));
        // The saving progress dialog must be closed once the error is shown.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /** The app's backend, with the one named call answered as given (what a server or network would). */
    private void answer(String call, Single<?> answer) {
        BackendService real = Backend.getInstance(app());
        // The handler returns the given answer for calls with the named method name and forwards
        // every other call to the real backend. Setting the static field means code that reads it
        // gets the proxy.
        ReflectionHelpers.setStaticField(Backend.class, "instance", Proxy.newProxyInstance(BackendService.class.getClassLoader(),
                new Class<?>[] {BackendService.class}, (proxy, method, args) -> method.getName().equals(call) ? answer : method.invoke(real, args)));
    }

    /** Opens the card screen and answers card.io's manual entry as a person would type it. */
    private static ActCreditcard_ enterCard(ActPaymentMethodAdd_ add, CreditCard typed) {
        click(add, R.id.button_credit_card);
        // The card screen is launched with the intent the add screen started for a result.
        ActCreditcard_ card = launch(ActCreditcard_.class, shadowOf(add).getNextStartedActivityForResult().intent);
        // The card screen in turn starts card.io for a result; the test answers that request in
        // place of card.io.
        Intent cardIo = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), cardIo.getComponent().getClassName());
        shadowOf(card).receiveResult(cardIo, CardIOActivity.RESULT_CARD_INFO,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, typed));
        // Lets the card screen handle the scan result before the test checks the toast and
        // finishing state.
        idle();
        return card;
    }

    /** Hands the card screen's result back to the screen that started it. */
    private static void returnResult(Activity card, ActPaymentMethodAdd_ add) {
        // card.getIntent() is the intent the add screen started, so receiveResult matches the
        // pending request.
        shadowOf(add).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        idle();
    }

    private List<PaymentMethod> methods() {
        // Reads the current list straight from the backend, waiting for the call to finish.
        return Backend.getInstance(app()).getPaymentMethods().blockingGet();
    }
}
