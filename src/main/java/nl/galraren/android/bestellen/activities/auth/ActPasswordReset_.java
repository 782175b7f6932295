/*
 * Subclass that shows ActPasswordReset. init_ creates prefs and storage, the layout is set at the
 * end of onCreate, and onViewChanged binds the email field and the reset button before calling
 * afterViews. No options menu is inflated and no activity result is handled; only the up button is
 * routed. IntentBuilder_ opens this screen from an activity, a platform fragment or a support
 * fragment.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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
public final class ActPasswordReset_
    extends ActPasswordReset
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier around init_ and super.onCreate makes registerOnViewChangedListener
    // attach to this activity's notifier; the old one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after init_, so prefs and storage exist when afterViews is reached through
    // onViewChanged.
    setContentView(R.layout.activity_password_reset);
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
    // Each overload notifies the listener, so the field and button are bound however the content
    // is set.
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
   * ActLogin opens this screen with intent(this).start() from its forgot-password button.
   */
  public static ActPasswordReset_.IntentBuilder_ intent(Context context) {
    return new ActPasswordReset_.IntentBuilder_(context);
  }

  public static ActPasswordReset_.IntentBuilder_ intent(Fragment fragment) {
    return new ActPasswordReset_.IntentBuilder_(fragment);
  }

  public static ActPasswordReset_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ActPasswordReset_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    passwordResetEmail = (EditText) hasViews.internalFindViewById(R.id.password_reset_email);
    View view_password_reset_button = hasViews.internalFindViewById(R.id.password_reset_button);
    // The listener is attached only if the layout has the button; passwordResetEmail is null if
    // the field is missing.
    if (view_password_reset_button != null) {
      view_password_reset_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActPasswordReset_.this.resetPassword();
        }
      });
    }
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The up button is handled by homeClicked and reported as consumed.
    if (itemId == android.R.id.home) {
      homeClicked();
      return true;
    }
    if (itemId == android.R.id.home) {
      home();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActPasswordReset_.IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, ActPasswordReset_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActPasswordReset_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ActPasswordReset_.class);
      fragmentSupport = fragment;
    }

    /**
     * Picks who receives the result: the support fragment first, then the platform fragment, then
     * the starting activity. From a non-Activity context the screen is simply started and
     * requestCode is ignored.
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
