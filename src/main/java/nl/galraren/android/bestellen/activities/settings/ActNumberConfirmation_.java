/*
 * Extends ActNumberConfirmation to bind its layout views, click and text listeners, the
 * fromShoppingCart extra, the prefs and storage helpers, and the Up button, and offers an intent
 * builder for launching it. onCreate installs this activity's view-change notifier so that init_
 * can register the activity as a listener, runs the superclass onCreate, restores the previous
 * notifier, then sets the layout. That last setContentView fires onViewChanged, which looks up the
 * views, attaches the listeners and finally calls afterViews. Extras are read in init_ before the
 * superclass onCreate, and again whenever setIntent replaces the intent.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActNumberConfirmation_
    extends ActNumberConfirmation
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the boolean extra read by injectExtras_; the builder's fromShoppingCart method
     * writes the same literal key.
     */
    public final static String FROM_SHOPPING_CART_EXTRA = "fromShoppingCart";
    /**
     * Notifier owned by this instance. Every setContentView overload fires it, so each call reruns
     * onViewChanged, which rebinds the views and calls afterViews again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one must be
        // installed first. The previous one is put back right after super.onCreate so that later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the overriding setContentView
        // still reaches onViewChanged through the instance field.
        setContentView(R.layout.activity_number_confirmation);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefs, storage and fromShoppingCart are already set when the
     * superclass's onCreate code runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActNumberConfirmation_.IntentBuilder_ intent(Context context) {
        return new ActNumberConfirmation_.IntentBuilder_(context);
    }

    public static ActNumberConfirmation_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActNumberConfirmation_.IntentBuilder_(fragment);
    }

    public static ActNumberConfirmation_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActNumberConfirmation_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned from the current content view. An id missing from the layout leaves
        // its field null, and the null checks below then skip that view's listener.
        numberConfirmationText = ((TextView) hasViews.internalFindViewById(R.id.number_confirmation_text));
        numberConfirmationConfirm = ((Button) hasViews.internalFindViewById(R.id.number_confirmation_confirm));
        numberConfirmationVerificationCode = ((EditText) hasViews.internalFindViewById(R.id.number_confirmation_verification_code));
        {
            View view = hasViews.internalFindViewById(R.id.number_confirmation_confirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActNumberConfirmation_.this.numberConfirmationConfirm();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.number_confirmation_text);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActNumberConfirmation_.this.numberConfirmationText();
                    }

                });
            }
        }
        {
            // The watcher forwards each finished edit, together with the field itself, to
            // numberConfirmationVerificationCode; the before-change and on-change callbacks do
            // nothing.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.number_confirmation_verification_code));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ActNumberConfirmation_.this.numberConfirmationVerificationCode(s, view);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        // Called last, so afterViews sees all three fields and listeners in place.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button goes to clickedBack and is consumed. Other items fall through to the
        // superclass.
        if (itemId == android.R.id.home) {
            clickedBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * fromShoppingCart is overwritten only when the key is present. With no extras or no key, the
     * field keeps whatever value it already had.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ActNumberConfirmation_.FROM_SHOPPING_CART_EXTRA)) {
                fromShoppingCart = extras_.getBoolean(ActNumberConfirmation_.FROM_SHOPPING_CART_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replaced intent updates fromShoppingCart.
        injectExtras_();
    }

    /**
     * Fluent builder for intents aimed at this activity. The two fragment fields record which kind
     * of fragment, if any, built the intent and should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActNumberConfirmation_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActNumberConfirmation_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActNumberConfirmation_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActNumberConfirmation_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then the
            // context as an Activity, so a result returns to the fragment that built the intent. A
            // context that is not an Activity cannot receive a result and gets a plain start
            // instead.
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

        public ActNumberConfirmation_.IntentBuilder_ fromShoppingCart(boolean fromShoppingCart) {
            // Stored under the same key that injectExtras_ reads.
            return super.extra("fromShoppingCart", fromShoppingCart);
        }

    }

}
