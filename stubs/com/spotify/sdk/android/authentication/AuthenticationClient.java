// Stand-in for the Spotify Android SDK's AuthenticationClient (sign-in, not served): the sign-in screen closes
// as cancelled, so every response is an error or empty and no token is ever given.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public final class AuthenticationClient {
    private AuthenticationClient() { }

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null, "Spotify sign-in is not available");
    }
}
