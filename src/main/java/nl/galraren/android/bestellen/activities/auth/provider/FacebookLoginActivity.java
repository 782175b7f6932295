/*
 * An invisible, untouch-blocked activity that runs a Facebook login and returns the token to
 * whoever started it for a result. Both onCreate and onNewIntent call init. init binds a fresh
 * FacebookLoginProvider to this activity, initializes it and calls login with a listener.
 * onActivityResult passes the login screen's reply back into that provider. Success finishes with
 * RESULT_OK and the token extras. An error shows a toast and finishes, and a cancel just finishes.
 */
package nl.galraren.android.bestellen.activities.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;

import org.androidannotations.annotations.EActivity;

@EActivity
public class FacebookLoginActivity extends Activity {
    /**
     * Replaced on every init, so onResult always reaches the provider from the latest init.
     */
    FacebookLoginProvider facebookLoginProvider;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This window does not receive touch events
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Recreated (rotation, process death), it waits for the login already running.
        init(savedInstanceState == null);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity starts a fresh login with a new provider.
        init(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // facebookLoginProvider is set in onCreate, which runs first, so it is non-null here.
        facebookLoginProvider.onResult(requestCode, resultCode, data);
    }

    private void init(final boolean startLogin) {
        facebookLoginProvider = FacebookLoginProvider_.getInstance_(this);
        facebookLoginProvider.initialize(this);
        facebookLoginProvider.login(new OnSocialLoginListener<AccessToken>() {
            @Override
            public void onSuccess(final AccessToken token) {
                finishWithSuccess(token);
            }

            @Override
            public void onError(final String error) {
                Toast.makeText(FacebookLoginActivity.this, error, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }, startLogin);
    }

    /**
     * The error and cancel paths finish without setResult, so the caller then gets RESULT_CANCELED
     * with no data.
     */
    void finishWithSuccess(final AccessToken token) {
        final Intent intent = new Intent();
        intent.putExtra("accessToken", token.getToken());
        intent.putExtra("facebookUserId", token.getUserId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
