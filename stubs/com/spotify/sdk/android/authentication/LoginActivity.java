// Stand-in for the Spotify Android SDK's LoginActivity (sign-in, not served): Spotify sign-in is not available
// here, so it closes at once as cancelled.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
