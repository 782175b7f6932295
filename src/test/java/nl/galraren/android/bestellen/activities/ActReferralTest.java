package nl.galraren.android.bestellen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActReferralTest extends AppTestCase {

    @Test
    public void showsTheClaimCountsAndSharesTheLink() {
        claimedByAFriend("TEST10");
        login();
        ActReferral_ referral = launch(ActReferral_.class);
        // The user loads in the background; the link text stays empty until it arrives.
        waitFor("user", () -> text(referral, R.id.link_text_view).length() > 0);

        assertEquals("galraren://claim/TEST10", text(referral, R.id.link_text_view));
        // 1 counts the friend's single claim of this user's code.
        assertEquals("Ongebruikte vriendenkortingen: 1", text(referral, R.id.referral_claim_count));
        assertEquals("Waarde per korting: € 5", text(referral, R.id.referral_claim_count_amount));

        click(referral, R.id.invite_friends_button);
        Intent chooser = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bestel via GalraRen en krijg € 5 korting op je eerste bestelling (en ik krijg ook € 5 korting): "
                + "galraren://claim/TEST10", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** One chooser until the screen is back in front; the description ends in the details link. */
    @Test
    public void sharesOnceUntilBackAndLinksTheDetails() {
        login();
        ActivityController<ActReferral_> controller = Robolectric.buildActivity(ActReferral_.class).setup();
        ActReferral_ referral = controller.get();
        waitFor("user", () -> text(referral, R.id.link_text_view).length() > 0);
        // Both the button and the link text try to share; only one intent is started, so after the
        // first is taken the next lookup is null.
        click(referral, R.id.invite_friends_button);
        click(referral, R.id.link_text_view);
        shadowOf(referral).getNextStartedActivity();
        assertNull(shadowOf(referral).getNextStartedActivity());
        // Pausing and resuming lets the screen share again.
        controller.pause().resume();
        click(referral, R.id.link_text_view);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(referral).getNextStartedActivity().getAction());

        TextView description = referral.findViewById(R.id.description_text_view);
        Spanned text = (Spanned) description.getText();
        // The first clickable span must be the one over "Details".
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Details", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly with the TextView as its widget.
        links[0].onClick(description);
        assertEquals("https://shop.example/vrienden-uitnodigen",
                shadowOf(referral).getNextStartedActivity().getDataString());
    }

    /** A new account that claims the code, as the referral deep link does for a friend. */
    private void claimedByAFriend(String code) {
        AccountLoginRequest friend = new AccountLoginRequest("vriend@example.com", "geheim12");
        friend.firstName = "Vriend";
        friend.isTermsAccepted = true;
        Backend.getInstance(app()).registerAccount(friend).blockingGet();
        // The claim below is sent with the friend's session, so the friend is the one who claims.
        login("vriend@example.com", "geheim12");
        // blockingAwait waits for the claim to complete before the test user logs in.
        Backend.getInstance(app()).claimReferralCode(code).blockingAwait();
    }

    private static String text(ActReferral_ referral, int id) {
        return ((TextView) referral.findViewById(id)).getText().toString();
    }
}
