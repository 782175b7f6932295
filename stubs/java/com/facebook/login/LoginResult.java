/*
 * Stand-in for Facebook login (com.facebook.login.LoginResult): Facebook sign-in is a service this
 * machine can't reach. Called members only: the access token of a finished login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
