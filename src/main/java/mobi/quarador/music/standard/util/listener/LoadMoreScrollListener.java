/*
 * Reports scroll direction and visible ranges of a RecyclerView to subclasses through three empty
 * hooks. onScrolled tracks the last visible position for linear, grid or staggered grid layouts,
 * and it works out the layout kind on first use. onScrollStateChanged saves the completely visible
 * range when the state becomes 1. When the state becomes 0 it compares the new range with the
 * saved one, calls onScrolledDown or onScrolledUp, then reports both ranges through
 * onItemsVisible. Direction and range reports happen only for LinearLayoutManager and its
 * subclasses.
 */
package mobi.quarador.music.standard.util.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    protected LayoutType layoutType;
    private String tag = getClass().getSimpleName();
    private int lastVisiblePosition;
    private int scrollState = 0;
    /**
     * -1 means no range has been saved since the last idle state.
     */
    private int previousFirstVisible = -1;
    private int previousLastVisible = -1;
    private int[] lastPositions;

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    /**
     * The arguments are the first and last partly visible positions, then the first and last
     * completely visible positions.
     */
    public void onItemsVisible(int i, int i2, int i3, int i4) {
    }

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The kind is decided once and then cached. Grid is tested before Linear because
        // GridLayoutManager extends LinearLayoutManager, and any other manager throws.
        if (this.layoutType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                this.layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                this.layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                this.layoutType = LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (this.layoutType) {
            case LINEAR:
                this.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                return;
            case GRID:
                this.lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                return;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is allocated once with one slot per span and refilled on every scroll.
                if (this.lastPositions == null) {
                    this.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(this.lastPositions);
                // The largest per-span last position is the furthest item shown; spans reporting 8
                // and 11 give 11.
                this.lastVisiblePosition = findMax(this.lastPositions);
                return;
            default:
                return;
        }
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition;
        switch (newState) {
            case 0:
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                    boolean scrolledDown;
                    boolean scrolledUp;
                    // Compare with the positions remembered when the drag started
                    if ((this.previousFirstVisible < 0 || firstVisibleItemPosition < 0) && (this.previousLastVisible < 0 || lastVisibleItemPosition < 0)) {
                        scrolledDown = false;
                        scrolledUp = false;
                    } else {
                        // Example: saved 3..7 and now 5..9 gives 3 < 5, so down; saved 5..9 and
                        // now 3..7 gives up.
                        scrolledDown = (this.previousFirstVisible >= 0 && firstVisibleItemPosition >= 0 && this.previousFirstVisible < firstVisibleItemPosition) || (this.previousLastVisible >= 0 && lastVisibleItemPosition >= 0 && this.previousLastVisible < lastVisibleItemPosition);
                        scrolledUp = (this.previousFirstVisible >= 0 && firstVisibleItemPosition >= 0 && this.previousFirstVisible > firstVisibleItemPosition) || (this.previousLastVisible >= 0 && lastVisibleItemPosition >= 0 && this.previousLastVisible > lastVisibleItemPosition);
                    }
                    // When both directions hold, for instance the first position grew while the
                    // last shrank, only onScrolledDown runs.
                    if (scrolledDown) {
                        onScrolledDown();
                    } else if (scrolledUp) {
                        onScrolledUp();
                    }
                    // The reset means a later idle state without a new drag has nothing to compare
                    // against.
                    this.previousLastVisible = -1;
                    this.previousFirstVisible = -1;
                    onItemsVisible(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition(), firstVisibleItemPosition, lastVisibleItemPosition);
                    return;
                }
                return;
            case 1:
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    this.previousFirstVisible = llm.findFirstCompletelyVisibleItemPosition();
                    this.previousLastVisible = llm.findLastCompletelyVisibleItemPosition();
                    return;
                }
                return;
            case 2:
            default:
                return;
        }
    }

    /**
     * Expects at least one element, since index 0 seeds the maximum.
     */
    private static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
