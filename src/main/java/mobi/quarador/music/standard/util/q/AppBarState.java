/*
 * States that AppBarHelper tracks to detect changes in the bar's position.
 */
package mobi.quarador.music.standard.util.q;

enum AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE
}
