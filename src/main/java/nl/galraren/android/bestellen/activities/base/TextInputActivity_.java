/*
 * Wires up TextInputActivity at run time. onCreate injects preferences and the hint, title and
 * text extras, then sets the layout. Setting the layout calls onViewChanged, which binds the input
 * field, hooks the confirm button to confirmClicked and runs afterViews. IntentBuilder_ writes the
 * extras under the same keys that injectExtras_ reads, and starts the screen for a result from a
 * support fragment, a platform fragment or an activity. The action bar's home item is routed to
 * homeClicked.
 */
package nl.galraren.android.bestellen.activities.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class TextInputActivity_
    extends TextInputActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_, so changing a key here
     * changes both sides.
     */
    public final static String HINT_EXTRA = "hint";
    public final static String TITLE_EXTRA = "title";
    public final static String TEXT_EXTRA = "text";
    /**
     * Only this class's setContentView overloads fire this notifier, and it holds this activity
     * once init_ registers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the static register
        // call in init_ attaches this activity to it. The returned notifier is restored once
        // super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds the views and runs afterViews through the override below.
        setContentView(R.layout.activity_text_input);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type only fails where the caller uses the
        // view.
        return ((T) findViewById(id));
    }

    /**
     * savedInstanceState is not read. Preferences and extras are in place before super.onCreate
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets onViewChanged find views in the new layout. Every call,
        // not only the first, reruns the binding and afterViews.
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

    public static TextInputActivity_.IntentBuilder_ intent(Context context) {
        return new TextInputActivity_.IntentBuilder_(context);
    }

    public static TextInputActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TextInputActivity_.IntentBuilder_(fragment);
    }

    public static TextInputActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TextInputActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks text_input_field, input stays null. The confirm button is hooked
        // only when it is present.
        input = ((EditText) hasViews.internalFindViewById(R.id.text_input_field));
        View view_confirm_text_input = hasViews.internalFindViewById(R.id.confirm_text_input);
        if (view_confirm_text_input!= null) {
            view_confirm_text_input.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextInputActivity_.this.confirmClicked();
                }

            });
        }
        // afterViews runs after all fields are bound, so it can use input and the injected hint,
        // title and text.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here, and every other item goes to the parent.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys that are present overwrite fields, and a launch without extras keeps the fields'
     * defaults. A key that is present with a null value sets its field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(HINT_EXTRA)) {
                hint = extras_.getString(HINT_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(TEXT_EXTRA)) {
                text = extras_.getString(TEXT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again. Fields whose keys it lacks keep their earlier
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TextInputActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TextInputActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached.
            super(fragment.getActivity(), TextInputActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TextInputActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public TextInputActivity_.IntentBuilder_ hint(String hint) {
            // Each setter puts one extra under the key that injectExtras_ reads back.
            return super.extra(HINT_EXTRA, hint);
        }

        public TextInputActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public TextInputActivity_.IntentBuilder_ text(String text) {
            return super.extra(TEXT_EXTRA, text);
        }

    }

}
