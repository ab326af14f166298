/*
 * Public enum of three player types, with NONE as its first constant.
 */
package mobi.quarador.music.standard.service;

public enum PlayerType {

    NONE,
    EXO,
    SPOTIFY
}
