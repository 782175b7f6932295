/*
 * Stand-in for Facebook login (com.facebook.login.LoginManager): Facebook sign-in is a service this
 * machine can't reach, so no sign-in screen is shown. Called members only.
 * logInWithReadPermissions signs in at once as one stand-in user, the Facebook account that
 * stubs/backend/seed.json knows (access token ACCESS_TOKEN, user id USER_ID, "Femke Jansen"): it
 * sets Profile.setCurrentProfile and, on the main looper, delivers the result through the
 * CallbackManager given to registerCallback (under the Login request code, as a returning sign-in
 * activity would), so the FacebookCallback gets a LoginResult with that access token.
 * logOut clears the current profile. Needs FacebookSdk initialised.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    /** Stand-in only: the account every login signs in as. */
    public static final String ACCESS_TOKEN = "fb-stub-token-1";
    public static final String USER_ID = "1234567890";

    private static LoginManager instance;

    private CallbackManager callbackManager;
    private AccessToken pendingToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> {
                    AccessToken token = pendingToken;
                    pendingToken = null;
                    if (resultCode == Activity.RESULT_OK && token != null) {
                        callback.onSuccess(new LoginResult(token));
                    } else {
                        callback.onCancel();
                    }
                    return true;
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingToken = new AccessToken(ACCESS_TOKEN, FacebookSdk.getApplicationId(), USER_ID, permissions,
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Profile.setCurrentProfile(new Profile(USER_ID, "Femke", null, "Jansen", "Femke Jansen", null));

        CallbackManager target = callbackManager;
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onActivityResult(requestCode, Activity.RESULT_OK, null);
            }
        });
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
