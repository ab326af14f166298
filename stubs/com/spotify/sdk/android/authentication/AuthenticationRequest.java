// Stand-in for the Spotify Android SDK's AuthenticationRequest (sign-in, not served): what a sign-in asks for.
package com.spotify.sdk.android.authentication;

public class AuthenticationRequest {
    final String clientId;
    final AuthenticationResponse.Type responseType;
    final String redirectUri;
    final String[] scopes;

    AuthenticationRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.responseType = builder.responseType;
        this.redirectUri = builder.redirectUri;
        this.scopes = builder.scopes;
    }

    public static class Builder {
        final String clientId;
        final AuthenticationResponse.Type responseType;
        final String redirectUri;
        String[] scopes = new String[0];

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
