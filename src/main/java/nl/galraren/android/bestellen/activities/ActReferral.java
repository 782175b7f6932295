/*
 * Shows the user's referral link, a description ending in a tappable details link, and the count
 * and discount amount of unused referral claims, and lets the user share the link through the
 * system share chooser. Once the views are bound, afterViews sets up the toolbar and title and
 * calls loadUser. The backend answer is kept in user and drives setupViews. Share taps do nothing
 * until that answer arrives, and isShareScreenOpen stops a second chooser from opening until the
 * activity resumes.
 */
package nl.galraren.android.bestellen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_referral)
public class ActReferral extends BaseActivity {

    /**
     * Number of trailing characters of the formatted description that are styled and made
     * clickable, so the description resource must end with link text of exactly this length.
     */
    private final static int DETAILS_LENGTH = 7;

    /**
     * Set when the chooser is launched and cleared in onResume, so quick repeated taps start the
     * chooser only once.
     */
    private boolean isShareScreenOpen = false;
    /**
     * Null until the loadUser subscription delivers a result; inviteFriendsButtonClicked checks
     * this before sharing.
     */
    private UserResponse user;
    @ViewById
    TextView referralClaimCount;
    @ViewById
    TextView referralClaimCountAmount;
    @ViewById
    public TextView linkTextView;
    @ViewById
    public TextView descriptionTextView;
    @Bean
    protected Storage storage;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        displayHomeButton();
        setTitle(getString(R.string.act_referral_title));
        // Title and tracking do not depend on the user, while the text views are filled only
        // later, when the backend answers.
        loadUser();
        Application.trackView(getString(R.string.screen_referral));
    }

    private void setupViews(final UserResponse user) {
        final String url = user.referralUrl.replace("https://", "").replace("http://", "");
        linkTextView.setText(url);
        setSpannableText(user);
        referralClaimCount.setText(String.format(getString(R.string.claim_referral_count), user.numReferralUnused));
        referralClaimCountAmount.setText(String.format(getString(R.string.claim_referral_count_amount), user.getReferralDiscountAmount()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the share chooser resumes this activity, which allows sharing again.
        isShareScreenOpen = false;
    }

    @Click(R.id.link_text_view)
    void onLinkTextClick() {
        // Tapping the shown link behaves exactly like the invite button, with the same guards.
        inviteFriendsButtonClicked();
    }

    @Click(R.id.invite_friends_button)
    public void inviteFriendsButtonClicked() {
        // the user is only known once the backend has answered
        if (!isShareScreenOpen && user != null) {
            isShareScreenOpen = true;
            Application.trackEvent(getString(R.string.screen_referral), getString(R.string.action_cta_click), getString(R.string.label_refer_friends));
            // The discount amount fills two placeholders of the share text, followed by the full
            // referral URL.
            final String shareText = getString(R.string.share_link_text, user.getReferralDiscountAmount(), user.getReferralDiscountAmount(), user.referralUrl);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
        }
    }

    private void setSpannableText(UserResponse userResponse) {

        String textString = getString(R.string.referral_description_text, userResponse.getReferralDiscountAmount(), userResponse.getReferralDiscountAmount());
        final String detailsUrl = getString(R.string.referral_details_url);
        final SpannableString spannableString = new SpannableString(textString);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the details URL in whatever activity handles a view intent for it.
                ActReferral.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailsUrl)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link styling from the super call but removes the underline.
                ds.setUnderlineText(false);
            }
        };
        // the last DETAILS_LENGTH characters of the description form the details link
        int startOfLink = spannableString.length() - DETAILS_LENGTH;
        int endOfLink = spannableString.length();
        // For a 40-character description the span covers characters 33 to 39, since the end index
        // is exclusive; these get the click handler, 80% text size and the primary dark color.
        spannableString.setSpan(clickableSpan, startOfLink, endOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), startOfLink, endOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), startOfLink, endOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tap on the link from drawing a colored selection box.
        descriptionTextView.setHighlightColor(Color.TRANSPARENT);
    }


    protected void loadUser() {
        // Only the id comes from the locally stored user, and the full user with its referral data
        // is fetched from the backend.
        Backend.getInstance(this).getUser(Storage.getInstance(this).getObject(UserResponse.class).id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(user -> {
                    // observeOn delivers this on the main thread, and AutoDispose ends the
                    // subscription at the matching lifecycle end event, so views are not touched
                    // after the activity is gone. The user is stored before setupViews so share
                    // taps can proceed.
                    this.user = user;
                    setupViews(user);
                }, this::handleError);
    }
}
