package nl.galraren.android.bestellen.activities.auth.provider;

import android.app.Activity;
import android.content.Intent;

/**
 * Call initialize, then login. The host passes onActivityResult to onResult. A host recreated
 * while its login runs calls login with start false, to get that login's result without a new one.
 */
public interface LoginProvider<T> {
  public void initialize(Activity activity);
  public void onResult(int requestCode, int resultCode, Intent data);
  public void login(OnSocialLoginListener<T> loginListener, boolean start);
}
