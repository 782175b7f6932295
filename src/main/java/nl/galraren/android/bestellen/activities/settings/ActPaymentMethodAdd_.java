/*
 * Starts the add-payment-method screen with two boolean options and connects ActPaymentMethodAdd
 * to its layout. onCreate registers this activity with its own view-change notifier and reads the
 * intent extras. It then sets the layout, which fires onViewChanged: that hooks the iDEAL, PayPal
 * and credit-card buttons to the base handlers and then calls init(). The card screen's result
 * comes back through onActivityResult and goes to onCCResult with the card id. IntentBuilder_
 * writes the same extra keys that injectExtras_ reads, so callers set isInOrderFlow and hasIdeal
 * through it.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActPaymentMethodAdd_
    extends ActPaymentMethodAdd
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_. If only one side is renamed, the
     * value is never read and the field keeps its default.
     */
    public final static String IS_IN_ORDER_FLOW_EXTRA = "isInOrderFlow";
    public final static String HAS_IDEAL_EXTRA = "hasIdeal";
    /**
     * Holds the listener registered in init_. Every setContentView overload notifies it once the
     * new views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the static current one, so registerOnViewChangedListener
        // in init_ registers here. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds the clicks and runs init() through the override below.
        setContentView(R.layout.activity_payment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. It returns null when the current layout has no view
        // with that id, which is why onViewChanged tests each button.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Both the own prefs field and the one of BaseActivity carry @Pref; the own field hides the
        // other, so it is assigned twice.
        prefs = new Prefs_(this);
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the superclass call, so any later setContentView rebinds
        // the buttons and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for callers. With the fragment variants, startForResult starts from that
     * fragment, so the result goes back to it instead of to the hosting activity.
     */
    public static ActPaymentMethodAdd_.IntentBuilder_ intent(Context context) {
        return new ActPaymentMethodAdd_.IntentBuilder_(context);
    }

    public static ActPaymentMethodAdd_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActPaymentMethodAdd_.IntentBuilder_(fragment);
    }

    public static ActPaymentMethodAdd_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActPaymentMethodAdd_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_ideal = hasViews.internalFindViewById(R.id.button_ideal);
        View view_button_paypal = hasViews.internalFindViewById(R.id.button_paypal);
        View view_button_credit_card = hasViews.internalFindViewById(R.id.button_credit_card);
        // A button missing from the layout is skipped instead of failing, so a layout without one
        // of the three methods still binds the others.
        if (view_button_ideal!= null) {
            view_button_ideal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActPaymentMethodAdd_.this.onButtonIdealClicked();
                }

            });
        }
        if (view_button_paypal!= null) {
            view_button_paypal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActPaymentMethodAdd_.this.buttonPaypal();
                }

            });
        }
        if (view_button_credit_card!= null) {
            view_button_credit_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActPaymentMethodAdd_.this.buttonCreditCard();
                }

            });
        }
        // Runs last, after all three listeners are in place.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes to homeClicked and is consumed. Other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Only request 1338 is handled here and other
        // codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must equal REQUEST_CODE_CC. The extra key is the parameter name "cardId".
            case 1338:
                Bundle intent_extras_ = null;
                // With no data or no extras an empty Bundle is used, so getString yields null and
                // onCCResult gets a null card id instead of a crash.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    intent_extras_ = data.getExtras();
                } else {
                    intent_extras_ = new Bundle();
                }
                onCCResult(resultCode, intent_extras_.getString("cardId"));
                break;
        }
    }

    /**
     * Only keys that are present overwrite the fields, so an absent extra keeps the field's
     * default. A null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_IN_ORDER_FLOW_EXTRA)) {
                isInOrderFlow = extras_.getBoolean(IS_IN_ORDER_FLOW_EXTRA);
            }
            if (extras_.containsKey(HAS_IDEAL_EXTRA)) {
                hasIdeal = extras_.getBoolean(HAS_IDEAL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so both flags follow the intent passed to setIntent.
        injectExtras_();
    }

    /**
     * Builds the launch intent. The fragment it was made from, if any, decides who starts the
     * activity and so who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActPaymentMethodAdd_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActPaymentMethodAdd_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActPaymentMethodAdd_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActPaymentMethodAdd_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then activity. A
            // context that is not an activity can only start the screen plainly, so the request
            // code is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Both setters store the value under the key injectExtras_ reads and return the builder
         * for chaining.
         */
        public ActPaymentMethodAdd_.IntentBuilder_ isInOrderFlow(boolean isInOrderFlow) {
            return super.extra(IS_IN_ORDER_FLOW_EXTRA, isInOrderFlow);
        }

        public ActPaymentMethodAdd_.IntentBuilder_ hasIdeal(boolean hasIdeal) {
            return super.extra(HAS_IDEAL_EXTRA, hasIdeal);
        }

    }

}
