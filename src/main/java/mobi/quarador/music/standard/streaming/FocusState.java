/*
 * Audio-focus states tracked by SpotifyManager; the state stays NONE until AudioFocusListener
 * first reports a change.
 */
package mobi.quarador.music.standard.streaming;

enum FocusState {
    NONE,
    NO_FOCUS_NO_DUCK,
    NO_FOCUS_CAN_DUCK,
    FOCUSED
}
