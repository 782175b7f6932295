/*
 * Subclass of ActStores that wires up its views, extras and preferences and moves selected methods
 * onto the right thread. onCreate prepares preferences and the referral token before
 * ActStores.onCreate runs. Setting the layout then fires onViewChanged, which looks up the views,
 * attaches click handlers and finally calls afterViews. UI methods are re-posted to the main
 * thread, while registerDevice and reloadProfile run on a background executor.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.views.MyRecyclerView;
import nl.galraren.android.bestellen.views.ShoppingCartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActStores_
  extends ActStores
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra key shared by IntentBuilder_.referralToken, which writes it, and injectExtras_, which
   * reads it.
   */
  public static final String REFERRAL_TOKEN_EXTRA = "referralToken";
  /**
   * Notifier owned by this activity; it tells registered listeners when the content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier as the global one so that the listener registration inside
    // init_ is recorded on onViewChangedNotifier_; the previous notifier is put back right after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that prefs and referralToken are already set when
    // ActStores.onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged through the overridden setContentView, so
    // view fields are bound only once the layout exists.
    setContentView(R.layout.activity_stores);
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new Prefs_(this);
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners only after the view tree is in place, which
    // is what drives onViewChanged and afterViews.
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

  public static ActStores_.IntentBuilder_ intent(Context context) {
    return new ActStores_.IntentBuilder_(context);
  }

  public static ActStores_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ActStores_.IntentBuilder_(supportFragment);
  }

  public static ActStores_.IntentBuilder_ intent(Fragment fragment) {
    return new ActStores_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null if the layout lacks that id, and the cast throws ClassCastException if
    // the id belongs to a view of another type.
    emptyText = (TextView) hasViews.internalFindViewById(R.id.empty_text);
    storesRecyclerView = (MyRecyclerView) hasViews.internalFindViewById(R.id.stores_recycler_view);
    storesSwipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.stores_swipe_refresh_layout);
    storesShoppingCart = (ShoppingCartView) hasViews.internalFindViewById(R.id.stores_shopping_cart);
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    View view_dashboard_action_messages = hasViews.internalFindViewById(R.id.dashboard_action_messages);
    View view_dashboard_action_settings = hasViews.internalFindViewById(R.id.dashboard_action_settings);

    // Click handlers are attached only when these action views exist in the layout, so a layout
    // without them passes through here.
    if (view_dashboard_action_messages != null) {
      view_dashboard_action_messages.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ActStores_.this.onDashboardActionMessagesClick();
        }
      });
    }

    if (view_dashboard_action_settings != null) {
      view_dashboard_action_settings.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ActStores_.this.onDashboardActionSettingsClick();
        }
      });
    }

    // Called last so afterViews can rely on every view field above being assigned.
    afterViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up button goes to homeClicked and is reported as consumed; every other item
      // falls through to the superclass.
      case android.R.id.home:
        homeClicked();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // If there are no extras or the key is absent, referralToken keeps its current value rather
    // than being reset to null.
    if (extras_!= null) {
      if (extras_.containsKey(REFERRAL_TOKEN_EXTRA)) {
        this.referralToken = extras_.getString(REFERRAL_TOKEN_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that a new Intent replacing the current one also updates
    // referralToken.
    injectExtras_();
  }

  @Override
  void sendDeviceToServer(final RegisterDeviceRequest request) {
    // Hands the call to the main thread with no delay, so it may be invoked from a background
    // thread; setEmptyText, stopRefresh, switchActivity and showErrorDialog use the same pattern,
    // and the caller does not wait for the call to finish.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActStores_.super.sendDeviceToServer(request);
      }

    }
    , 0);
  }

  @Override
  void setEmptyText(final String text) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActStores_.super.setEmptyText(text);
      }

    }
    , 0);
  }

  @Override
  protected void stopRefresh() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActStores_.super.stopRefresh();
      }

    }
    , 0);
  }

  @Override
  protected void switchActivity() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActStores_.super.switchActivity();
      }

    }
    , 0);
  }

  @Override
  protected void registerDevice(final UserResponse user) {
    // Runs the superclass method on a background executor and returns at once; reloadProfile works
    // the same way. Any Throwable goes to the default uncaught-exception handler, so a failure is
    // reported like a crash instead of vanishing inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ActStores_.super.registerDevice(user);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void showErrorDialog(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActStores_.super.showErrorDialog(msg);
      }

    }
    , 0);
  }

  @Override
  protected void reloadProfile() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ActStores_.super.reloadProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Fluent builder for the Intent that opens this activity; it remembers which fragment, if any,
   * launched it so that results are routed back to that fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActStores_.IntentBuilder_> {

    private androidx.fragment.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ActStores_.class);
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      // Uses the fragment's host activity as the Intent's context but keeps the fragment so that
      // startForResult can deliver the result to it.
      super(fragment.getActivity(), ActStores_.class);
      fragmentSupport_ = fragment;
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActStores_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Picks the launcher in priority order: support fragment, platform fragment, then an
      // Activity context. A non-Activity context can only start the activity plainly, so
      // requestCode is ignored and no result comes back.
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

    public ActStores_.IntentBuilder_ referralToken(String referralToken) {
      return super.extra(REFERRAL_TOKEN_EXTRA, referralToken);
    }

  }

}
