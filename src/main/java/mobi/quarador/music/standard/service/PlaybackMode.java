/*
 * Public enum listing two playback modes, BASIC followed by RADIO.
 */
package mobi.quarador.music.standard.service;

public enum PlaybackMode {
    BASIC,
    RADIO,
}
