/*
 * Login kinds whose ordinals are saved as the last login type.
 */
package mobi.quarador.music.standard.util.account2;

enum LoginType2 {
    NONE,
    FACEBOOK,
    GOOGLE
}
