/*
 * Wires the age-gate activity into the Android lifecycle. onCreate sets up preferences and
 * registers this activity for view-change callbacks. setContentView then inflates the layout and
 * triggers onViewChanged, which binds the views and click handlers and finally runs init() from
 * ActAgeWall. Each setContentView overload notifies the listener, so views are rebound whenever
 * the content is replaced. The nested IntentBuilder_ builds intents that target this class and can
 * start it from a Context or from either kind of Fragment.
 */
package nl.galraren.android.bestellen.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActAgeWall_
    extends ActAgeWall
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current before init_, so registerOnViewChangedListener
        // attaches to it and not to whichever notifier was current before; the earlier one is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so the view fields are filled and init() runs only
        // after super.onCreate has finished.
        setContentView(R.layout.act_age_wall);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view whose real type doesn't match T fails only where the
        // caller uses the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        prefs = new Prefs_(this);
        // Registration goes to the notifier that onCreate made current, which is why init_ has to
        // run between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call means findViewById can already see the newly set content.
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

    public static ActAgeWall_.IntentBuilder_ intent(Context context) {
        return new ActAgeWall_.IntentBuilder_(context);
    }

    public static ActAgeWall_.IntentBuilder_ intent(Fragment fragment) {
        return new ActAgeWall_.IntentBuilder_(fragment);
    }

    public static ActAgeWall_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActAgeWall_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init() uses all four of these fields, so each id must exist in act_age_wall.
        contentText = ((TextView) hasViews.internalFindViewById(R.id.content_text));
        ageInputDay = ((EditText) hasViews.internalFindViewById(R.id.age_input_day));
        ageInputMonth = ((EditText) hasViews.internalFindViewById(R.id.age_input_month));
        ageInputYear = ((EditText) hasViews.internalFindViewById(R.id.age_input_year));
        View view_button_next = hasViews.internalFindViewById(R.id.button_next);
        View view_enjoy_responsibly = hasViews.internalFindViewById(R.id.enjoy_responsibly);
        // A click handler is attached only when its view is found, so a layout without the button
        // simply has no handler for it.
        if (view_button_next!= null) {
            view_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            });
        }
        if (view_enjoy_responsibly!= null) {
            view_enjoy_responsibly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEnjoyResponsiblyClick();
                }

            });
        }
        // init() is called last so that its listeners are attached to views that are already
        // bound; it runs again each time the content is set.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is consumed here and routed to homeClicked; any other item falls
        // through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActAgeWall_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActAgeWall_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActAgeWall_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActAgeWall_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in this order: support fragment, then platform fragment,
            // then an Activity context. A context that is not an Activity falls back to
            // startActivity, which drops requestCode, so no result comes back.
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
