/*
 * Records how a Spotify login was started; onLoggedIn saves it beside the token.
 */
package mobi.quarador.music.standard.streaming;

public enum AuthMode {
    MODE_FROM_APP,
    MODE_FROM_WEB
}
