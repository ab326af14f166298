/*
 * Kinds of RecyclerView layout manager that LoadMoreScrollListener can track.
 */
package mobi.quarador.music.standard.util.listener;

public enum LayoutType {
    LINEAR,
    GRID,
    STAGGERED_GRID;
}
