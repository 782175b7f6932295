/*
 * Subclass that puts ActLogin on screen. It creates prefs and storage, sets the login layout,
 * binds the two text fields and the two buttons, and routes menu items and the Facebook activity
 * result to ActLogin's methods. onCreate installs this activity's own notifier while init_
 * registers the listener, so the later setContentView call reaches onViewChanged. That method
 * binds the views and then calls afterViews. IntentBuilder_ is how other screens open this
 * activity.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
public final class ActLogin_
    extends ActLogin
    implements HasViews, OnViewChangedListener {

  /**
   * Extra keys for the Facebook result; they match the literal names that onActivityResult reads.
   */
  public static final String FACEBOOK_USER_ID_EXTRA = "facebookUserId";
  public static final String ACCESS_TOKEN_EXTRA = "accessToken";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate, so
    // registerOnViewChangedListener attaches this activity to its own notifier; the previous one
    // is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged, so afterViews runs only once prefs and
    // storage exist.
    setContentView(R.layout.activity_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    storage = Storage_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies the listener, so views are rebound whichever one is
    // used.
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

  public static ActLogin_.IntentBuilder_ intent(Context context) {
    return new ActLogin_.IntentBuilder_(context);
  }

  public static ActLogin_.IntentBuilder_ intent(Fragment fragment) {
    return new ActLogin_.IntentBuilder_(fragment);
  }

  public static ActLogin_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ActLogin_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout comes back null; the click listeners below are attached only
    // when their views exist.
    loginEmail = (EditText) hasViews.internalFindViewById(R.id.login_email);
    loginPassword = (EditText) hasViews.internalFindViewById(R.id.login_password);
    View view_login_facebook = hasViews.internalFindViewById(R.id.login_facebook);
    View view_login_forgot_password = hasViews.internalFindViewById(R.id.login_forgot_password);
    if (view_login_facebook != null) {
      view_login_facebook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActLogin_.this.loginFacebook();
        }
      });
    }
    if (view_login_forgot_password != null) {
      view_login_forgot_password.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActLogin_.this.forgotPassword();
        }
      });
    }
    // afterViews runs only here, after all fields are bound.
    afterViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.act_login, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The up button is handled first through homeClicked and reported as consumed.
    if (itemId == android.R.id.home) {
      homeClicked();
      return true;
    }
    if (itemId == R.id.action_done) {
      done();
      return true;
    }
    if (itemId == android.R.id.home) {
      home();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Same value as FACEBOOK_LOGIN. With no data or no extras an empty Bundle is used, so
      // onLoggedInWithFacebook gets null for both strings but still sees the result code.
      case 12345:
        Bundle extras;
        if (data != null && data.getExtras() != null) {
          extras = data.getExtras();
        } else {
          extras = new Bundle();
        }

        onLoggedInWithFacebook(resultCode, extras.getString("accessToken"), extras.getString("facebookUserId"));
        break;
    }
  }

  /**
   * Builds the intent for this activity; the constructor used decides who receives the result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActLogin_.IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, ActLogin_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActLogin_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ActLogin_.class);
      fragmentSupport = fragment;
    }

    /**
     * The result goes to the support fragment if set, else to the platform fragment, else to the
     * starting activity. From a context that is not an Activity, the screen is simply started,
     * requestCode is dropped and no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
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
