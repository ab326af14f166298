/*
 * Package-private enum of four direction values: UP, DOWN, ASSIGNED and NONE.
 */
package mobi.quarador.music.standard.service;

enum Direction {
    UP,
    DOWN,
    ASSIGNED,
    NONE
}
