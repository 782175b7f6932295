/*
 * Wraps the SDK login flow behind LoginProvider and hands back an AccessToken. initialize must run
 * first, because it stores the activity and creates the CallbackManager that both onResult and
 * login use. login registers a callback on the shared LoginManager and, when start is true, opens
 * the login with the public_profile and email permissions. The host must forward its activity
 * results to onResult so the manager can reach that callback. A token that arrives before its
 * profile waits on a ProfileTracker until the profile loads.
 */
package nl.galraren.android.bestellen.activities.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Facebook login through the SDK's LoginManager. Success is reported only once the current
 * Profile is known, because the callers store it right after the backend login.
 */
@EBean
public class FacebookLoginProvider implements LoginProvider<AccessToken> {

    @RootContext
    Context rootContext;

    private Activity activity;
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;

    @Override
    public void initialize(final Activity activity) {
        this.activity = activity;
        // A new manager is created on each initialize, so login and onResult must use the same
        // instance after it.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onResult(final int requestCode, final int resultCode, final Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login(final OnSocialLoginListener<AccessToken> loginListener, final boolean start) {
        // Each call registers this callback on the current callbackManager. Cancel is passed
        // straight to the listener, and an error is reduced to its message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken token = loginResult.getAccessToken();
                if (Profile.getCurrentProfile() != null) {
                    loginListener.onSuccess(token);
                    return;
                }

                // The profile is loaded after the token; report success once it has arrived.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(final Profile oldProfile, final Profile currentProfile) {
                        if (currentProfile != null) {
                            // Tracking stops before success is reported, so a later profile change
                            // cannot report success a second time.
                            stopTracking();
                            loginListener.onSuccess(token);
                        }
                    }
                };
                Profile.fetchProfileForCurrentAccessToken();
            }

            @Override
            public void onCancel() {
                loginListener.onCancel();
            }

            @Override
            public void onError(final FacebookException error) {
                loginListener.onError(error.getMessage());
            }
        });

        // With start false, no login screen is opened, and the callback fires only if a login
        // result reaches onResult.
        if (start) LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
