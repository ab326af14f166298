/*
 * Adds a footer to a header-and-footer RecyclerView and drives it as a small state machine. The
 * owner sets the state after each page request. The footer turns bottom-of-list scrolls and text
 * taps into a call of the load action, guarded by the state so a load already under way is not
 * started again. No path in this class leaves loading, so the owner must call setState with
 * finished, endless or failed when the page returns.
 */
package mobi.quarador.music.standard.util.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * Footer row of a paged list. States: 0 disabled, 1 loading, 2 finished (no more pages), 3 more
 * pages to load, 4 failed. In states 3 and 4 reaching the end of the list, or tapping the text,
 * switches to loading and runs the action that loads the next page.
 */
public class LoadMoreFooter {
    public static final int STATE_DISABLED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ENDLESS = 3;
    public static final int STATE_FAILED = 4;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.tv_text)
    TextView tvText;

    /**
     * Starts disabled, so nothing loads until the owner sets STATE_ENDLESS.
     */
    private int state = STATE_DISABLED;
    private final Action loadMoreAction;

    public LoadMoreFooter(Context context, HeaderAndFooterRecyclerView recyclerView, Action loadMoreAction) {
        this.loadMoreAction = loadMoreAction;
        // Inflated with the list as parent but not attached, so the layout params fit the list;
        // addFooterView does the attaching.
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_load_more, recyclerView, false);
        recyclerView.addFooterView(footerView);
        // Binding has to come before applyState below, which touches both bound views.
        ButterKnife.bind(this, footerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // At the bottom once the list can no longer scroll down.
                if (!view.canScrollVertically(1)) {
                    // Fires on every scroll event while at the bottom; the state check in
                    // checkLoadMore turns these into one load per page.
                    checkLoadMore();
                }
            }
        });
        applyState();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the same state again redraws nothing.
        if (this.state != state) {
            this.state = state;
            applyState();
        }
    }

    private void applyState() {
        // INVISIBLE rather than GONE keeps the wheel's space in the layout.
        progressWheel.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_FINISHED:
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(R.string.load_more_finished);
                tvText.setClickable(false);
                break;
            case STATE_ENDLESS:
                tvText.setVisibility(View.VISIBLE);
                // Endless shows an empty but clickable text, so a tap can still start the next
                // page.
                tvText.setText(null);
                tvText.setClickable(true);
                break;
            case STATE_FAILED:
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(R.string.load_more_failed);
                tvText.setClickable(true);
                break;
            // Disabled and loading both land here, with no text and no click.
            default:
                tvText.setVisibility(View.INVISIBLE);
                tvText.setText(null);
                tvText.setClickable(false);
                break;
        }
    }

    /**
     * Takes the same path as reaching the bottom, so the state decides whether anything loads.
     */
    void onBtnTextClick() {
        checkLoadMore();
    }

    private void checkLoadMore() {
        if (state == STATE_ENDLESS || state == STATE_FAILED) {
            // The state moves to loading before the action runs, so a scroll or tap arriving
            // during the action finds STATE_LOADING and does nothing.
            setState(STATE_LOADING);
            loadMoreAction.run();
        }
    }
}
