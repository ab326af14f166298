/*
 * Audio focus states written by AudioFocusListener and checked by VideoManager before it requests
 * focus.
 */
package mobi.quarador.music.standard.video;

public enum FocusState {
    NONE, NO_FOCUS_NO_DUCK, NO_FOCUS_CAN_DUCK, FOCUSED
}
