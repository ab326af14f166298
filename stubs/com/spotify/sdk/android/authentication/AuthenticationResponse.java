// Stand-in for the Spotify Android SDK's AuthenticationResponse (sign-in, not served): the outcome of a sign-in.
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {
    public enum Type { TOKEN, ERROR, EMPTY }

    private final Type type;
    private final String accessToken;
    private final String error;

    AuthenticationResponse(Type type, String accessToken, String error) {
        this.type = type;
        this.accessToken = accessToken;
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }
}
