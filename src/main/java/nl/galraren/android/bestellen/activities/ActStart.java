/*
 * Entry screen that routes by the locally stored user. A validated user goes straight to the store
 * list, with a referral token if the launch link matches, and may also open a payment return
 * screen; this activity then finishes. An unvalidated user is sent to phone number confirmation or
 * input. With no stored user an age wall may come first. Otherwise it warns when Google Play
 * services are unavailable, cycles a crossfade through the images in fadeWrapper, and offers login
 * and register, finishing when either returns RESULT_OK.
 */
package nl.galraren.android.bestellen.activities;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.auth.ActLogin_;
import nl.galraren.android.bestellen.activities.auth.ActRegister_;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.settings.ActNumberConfirmation_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_start)
public class ActStart extends BaseActivity {

    /**
     * Request code shared by login and registration; onActivityResult matches the same value.
     */
    private static final int CAN_FINISH = 12121;

    private static final long ANIMATION_DURATION = 1000;
    /**
     * Each image waits 2000 ms and then fades in over 1000 ms, so a new image covers the last
     * about every three seconds.
     */
    private static final long TIME_BETWEEN_FADES = 2000;
    /**
     * Index of the image most recently faded in; it starts at 0 and fadeNext advances it before
     * use.
     */
    int currentFadeIndex;
    /**
     * Children of fadeWrapper in their original order, captured once in setupFadeWrapper.
     */
    View[] fadeImages;
    @Bean
    protected Storage storage;
    @Pref
    Prefs_ prefs;
    @ViewById
    FrameLayout fadeWrapper;

    private boolean hasReferral(Uri data) {
        // Both scheme and host must equal the string resources; a null data, scheme or host yields
        // false without throwing.
        return data != null && data.getScheme() != null &&
                data.getScheme().equals(getString(R.string.referral_claim_scheme)) &&
                data.getHost() != null && data.getHost().equals(getString(R.string.referral_claim_host));
    }

    /**
     * A relaunch from recents carries the original intent again, so this keeps an old referral
     * or payment return link from being handled twice.
     */
    private boolean isLaunchedFromRecents() {
        // Masking keeps only the history flag, so other launch flags do not affect the result.
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    @AfterViews
    protected void init() {
        //check whether a user is stored
        UserResponse user = storage.getObject(UserResponse.class);

        //a validated user skips straight to ActStores
        if (user != null) {
            if (user.validated) {
                Uri data = getIntent().getData();
                // A recents relaunch with the same link takes the plain path, without a token.
                if (hasReferral(data) && !isLaunchedFromRecents()) {
                    // For a link whose path ends in "/abc" the token is "abc".
                    String claimToken = data.getLastPathSegment();
                    ActStores_.intent(this).referralToken(claimToken).start();
                } else {
                    startActivity(new Intent(this, ActStores_.class));
                }
                // A zero transition keeps this start screen from showing as it is replaced.
                overridePendingTransition(0, 0);
                // Called after the stores screen has started, so any payment return screen opens
                // on top of it.
                startPaymentReturn();

                // Finishing and returning here skips the Play services check and the image fade
                // for validated users.
                finish();
                return;
            } else {
                // A stored non-empty phone number goes to confirmation, otherwise to number input.
                // This activity stays open and the rest of init still runs.
                if (user.phoneNumber != null && !user.phoneNumber.isEmpty()) {
                    ActNumberConfirmation_.intent(this).start();
                    overridePendingTransition(0, 0);
                } else {
                    ActNumberInput_.intent(this).start();
                    overridePendingTransition(0, 0);
                }
            }
        } else {
            // SHOW_AGE_WALL is a build flag, and getOr(false) treats a missing preference as not
            // checked.
            if (BuildConfig.SHOW_AGE_WALL && !prefs.isOver18YearsOldChecked().getOr(false)) {
                ActAgeWall_.intent(this).start();
                finish();
                return;
            }
        }

        // Any result other than SUCCESS shows a dialog, but init carries on and starts the image
        // fade either way.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getBaseContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.login_google_play_services);
            builder.content(R.string.login_google_play_services_message);
            builder.positiveText(getString(R.string.ok));
            builder.onPositive((dialog, which) -> {
                // Starting the store page can throw, for example when no app handles it; a toast
                // is shown instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                }
            });
            builder.negativeText(getString(R.string.close));
            // Choosing close ends the start screen.
            builder.onNegative((dialog, which) -> finish());
            builder.show();
        }

        setupFadeWrapper();
        Application.trackView(getString(R.string.screen_onboarding));

    }

    void setupFadeWrapper() {
        // With no children nothing animates, and this check also keeps fadeNext from taking a
        // modulo by zero.
        if (fadeWrapper.getChildCount() > 0) {
            fadeImages = new ImageView[fadeWrapper.getChildCount()];
            for (int i = 0; i < fadeWrapper.getChildCount(); i++) {
                fadeImages[i] = fadeWrapper.getChildAt(i);
            }

            fadeNext();
        }
    }

    void fadeNext() {
        // With three children, the first call sets currentFadeIndex to 1 and fades in child 2.
        // Later calls fade in child 0, then child 1, and so on.
        currentFadeIndex = (currentFadeIndex + 1) % (fadeWrapper.getChildCount());
        int nextFadeIndex = (currentFadeIndex + 1) % (fadeWrapper.getChildCount());
        final View next = fadeImages[nextFadeIndex];
        // The next image stays hidden at alpha 0 until its animation starts.
        next.setVisibility(View.GONE);
        next.setAlpha(0f);
        // Brought to front so it covers the image shown before; this reorders the layout's
        // children, but fadeImages keeps the original order.
        fadeWrapper.bringChildToFront(next);
        next.animate().alpha(1f).setInterpolator(new AccelerateInterpolator()).setDuration(ANIMATION_DURATION).setStartDelay(TIME_BETWEEN_FADES).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                next.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each finished fade starts the next, which keeps the images cycling.
                fadeNext();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    @Click(R.id.login)
    protected void loginButton() {
        Application.trackEvent(getString(R.string.onboarding), getString(R.string.action_cta_click), getString(R.string.label_login));
        // The login result returns to onCanFinish through CAN_FINISH.
        ActLogin_.intent(this).startForResult(CAN_FINISH);
    }

    @Click(R.id.register)
    protected void registerButton() {
        Application.trackEvent(getString(R.string.onboarding), getString(R.string.action_cta_click), getString(R.string.label_register));
        ActRegister_.intent(this).startForResult(CAN_FINISH);
    }

    @OnActivityResult(CAN_FINISH)
    void onCanFinish(int resultCode) {
        // Only RESULT_OK closes the start screen; any other result leaves it open for another
        // choice.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    void startPaymentReturn() {
        Intent intent = getIntent();
        if (intent.getData() != null && !isLaunchedFromRecents()) {
            String[] url = intent.getDataString().split("/");
            // Only exactly five parts with "payment" in the third place match, and the fifth part
            // becomes the package id.
            if (url.length == 5 && url[2].equals("payment")) {
                ActPaymentReturn_.intent(this).packageId(url[4]).start();
            }
        }
    }
}
