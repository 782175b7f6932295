/*
 * Subclass that wires up ActRegister at runtime. onCreate swaps in its own view-change notifier
 * while injecting prefs and storage, then sets the layout. Each setContentView override fires that
 * notifier, so onViewChanged looks up every view, binds the Facebook click and four text watchers,
 * and finally calls afterViews. Menu inflation keeps the Next item, and menu selections and the
 * Facebook activity result are dispatched to the parent's methods. A nested builder creates the
 * Intent for this screen and starts it, for a result where possible, from a context or either kind
 * of fragment.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
public final class ActRegister_
    extends ActRegister
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys for the Facebook result; onActivityResult reads the same names as literal
     * strings.
     */
    public static final String ACCESS_TOKEN_EXTRA = "accessToken";
    public static final String FACEBOOK_USER_ID_EXTRA = "facebookUserId";
    /**
     * Per-activity notifier; listeners registered while it is the current notifier are told each
     * time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ means the listener registration there lands on
        // it; the previous notifier is restored after super.onCreate, so the swap covers only this
        // creation step.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before super.onCreate, so prefs and storage are already set if
        // base-class code reads them during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, but it still reaches onViewChanged because the
        // override notifies this activity's own notifier. afterViews therefore runs inside
        // onCreate, before the options menu exists.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which onViewChanged guards
        // against when binding listeners.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
    }

    /**
     * Every setContentView variant notifies after setting content, so each call rebinds the views
     * and runs afterViews, whichever variant is used.
     */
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

    /**
     * Entry points for starting this screen from a Context, a framework Fragment or an AndroidX
     * Fragment.
     */
    public static ActRegister_.IntentBuilder_ intent(Context context) {
        return new ActRegister_.IntentBuilder_(context);
    }

    public static ActRegister_.IntentBuilder_ intent(Fragment fragment) {
        return new ActRegister_.IntentBuilder_(fragment);
    }

    public static ActRegister_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActRegister_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null; only listener binding is skipped
        // for missing views. afterViews is called last, so it sees every field already set.
        registerFirstname = hasViews.internalFindViewById(R.id.register_firstname);
        registerLastname = hasViews.internalFindViewById(R.id.register_lastname);
        registerEmail = hasViews.internalFindViewById(R.id.register_email);
        registerPassword = hasViews.internalFindViewById(R.id.register_password);
        textFirstname = hasViews.internalFindViewById(R.id.text_firstname);
        textSurname = hasViews.internalFindViewById(R.id.text_surname);
        textEmail = hasViews.internalFindViewById(R.id.text_email);
        textPassword = hasViews.internalFindViewById(R.id.text_password);
        registerFooter = hasViews.internalFindViewById(R.id.register_footer);
        switchWrapper = hasViews.internalFindViewById(R.id.switch_wrapper);
        commercialSwitch = hasViews.internalFindViewById(R.id.commercial_switch);
        commercialSwitchExplanation = hasViews.internalFindViewById(R.id.commercial_switch_explanation);
        {
            View view = hasViews.internalFindViewById(R.id.register_facebook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActRegister_.this.registerFacebook();
                    }

                }
                );
            }
        }
        {
            // Each of the four form fields forwards afterTextChanged to textChanged with that
            // field as the source; the before and on-change hooks do nothing.
            TextView view = hasViews.internalFindViewById(R.id.register_firstname);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        ActRegister_.this.textChanged(view, editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            // Same forwarding as the first-name field, so editing any one of the four fields
            // rechecks all four.
            TextView view = hasViews.internalFindViewById(R.id.register_lastname);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        ActRegister_.this.textChanged(view, editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.register_email);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        ActRegister_.this.textChanged(view, editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.register_password);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        ActRegister_.this.textChanged(view, editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                }
                );
            }
        }
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and keeps the Next item so textChanged can enable or disable it; until
        // this runs, actionNext stays null.
        getMenuInflater().inflate(R.menu.act_register, menu);
        actionNext = menu.findItem(R.id.action_next);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button and Next are consumed here and return true; any other item goes to the
        // base class.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            homeClicked();
            return true;
        }
        if (itemId == android.R.id.home) {
            home();
            return true;
        }
        if (itemId == R.id.action_next) {
            menuNext();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first for every result; only the Facebook request code is handled
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345) {
            Bundle bundle_;
            // A result with no data or no extras gets an empty Bundle, so both getString calls
            // return null instead of failing, and onLoggedInWithFacebook still decides by
            // resultCode.
            if ((data!= null)&&(data.getExtras()!= null)) {
                bundle_ = data.getExtras();
            } else {
                bundle_ = new Bundle();
            }
            onLoggedInWithFacebook(resultCode, bundle_.getString("accessToken"), bundle_.getString("facebookUserId"));
        }
    }

    /**
     * Builds the Intent for this activity and remembers which fragment, if any, started it, so the
     * result is delivered back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActRegister_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ActRegister_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), ActRegister_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActRegister_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: AndroidX fragment first, then framework fragment, then an Activity
            // context. A plain Context cannot receive results, so it falls back to startActivity
            // and the request code goes unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a wrapper on the same context so the caller can chain follow-up calls after
            // the start.
            return new PostActivityStarter(context);
        }

    }

}
