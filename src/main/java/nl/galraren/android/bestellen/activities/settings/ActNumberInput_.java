/*
 * Extends ActNumberInput to create its prefs, bind the phone field, confirm button and country
 * label with their listeners, route the Up button, unpack the country picker's result and build
 * launch intents. onCreate installs this activity's notifier so that init_ can register it, runs
 * the superclass onCreate, restores the old notifier and sets the layout. That setContentView
 * fires onViewChanged, which assigns the view fields, hooks up the listeners and then calls init.
 * Results for request code 9977 are unpacked from the intent extras into the name and code
 * arguments of the superclass handler.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActNumberInput_
    extends ActNumberInput
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys under which the country picker's result is read. The superclass handler receives
     * the name first, then the code.
     */
    public final static String COUNTRY_CODE_EXTRA = "countryCode";
    public final static String COUNTRY_NAME_EXTRA = "countryName";
    /**
     * Fired by every setContentView overload, so each call rebinds the views and runs init again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration in init_ targets the current notifier, so this one is swapped in
        // first, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_number_input);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs must exist before init runs, because init reads the tracking flag from it.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ActNumberInput_.IntentBuilder_ intent(Context context) {
        return new ActNumberInput_.IntentBuilder_(context);
    }

    public static ActNumberInput_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActNumberInput_.IntentBuilder_(fragment);
    }

    public static ActNumberInput_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActNumberInput_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; the listener blocks below skip any
        // null view.
        numberInputConfirm = ((Button) hasViews.internalFindViewById(R.id.number_input_confirm));
        numberInputPhone = ((EditText) hasViews.internalFindViewById(R.id.number_input_phone));
        inputCountry = ((TextView) hasViews.internalFindViewById(R.id.input_country));
        {
            View view = hasViews.internalFindViewById(R.id.number_input_confirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActNumberInput_.this.numberInputConfirm();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.input_country);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActNumberInput_.this.onInputCountryClick();
                    }

                });
            }
        }
        {
            // Each completed edit is passed, with the field, to numberInputPhone, which toggles
            // the confirm button.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.number_input_phone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ActNumberInput_.this.numberInputPhone(s, view);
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
        // Runs only after the fields and listeners are set, so init can use the action bar and
        // prefs.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is sent to homeClicked and consumed; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first. After it, only request code 9977, the value of
        // COUNTRY_CODE in ActNumberInput, is dispatched here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9977:
                Bundle intent_extras_ = null;
                // A null intent, or one with no extras, is replaced by an empty Bundle. getString
                // then returns null, and the handler's emptiness check rejects the result rather
                // than failing on a null.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    intent_extras_ = data.getExtras();
                } else {
                    intent_extras_ = new Bundle();
                }
                onActivityResult(resultCode, intent_extras_.getString(ActNumberInput_.COUNTRY_NAME_EXTRA), intent_extras_.getString(ActNumberInput_.COUNTRY_CODE_EXTRA));
                break;
        }
    }

    /**
     * Builder for launching this activity; the fragment fields remember a fragment caller so that
     * the result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActNumberInput_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActNumberInput_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActNumberInput_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActNumberInput_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, then platform fragment, then an Activity context.
            // A context that is not an Activity is started without a request code, so no result
            // comes back.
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

    }

}
