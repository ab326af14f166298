/*
 * Result codes: the LOGIN_OK/LOGIN_NG and AUTH_OK/AUTH_NG pairs, plus END_OF_CONTEXT and
 * ERROR_PLAYBACK.
 */
package mobi.quarador.music.standard.event;

public enum SessionResult {
    LOGIN_OK, LOGIN_NG, AUTH_OK, AUTH_NG, END_OF_CONTEXT, ERROR_PLAYBACK
    ;
}
