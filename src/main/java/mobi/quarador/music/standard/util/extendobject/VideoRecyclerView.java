/*
 * Auto-plays one muted video in a scrolling list. On each scroll-state change, playVideo scans the
 * visible rows and picks the first one whose adapter item is a VideoSource with a non-empty title
 * and whose holder is a VideoHost with its video container at or below the window top. It then
 * moves the shared player view from VideoManager into that container. VideoManager's feedId,
 * channel and tag, together with the playingHolder field, record between calls which row currently
 * owns the player.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoHost;
import mobi.quarador.music.standard.video.VideoItemProvider;
import mobi.quarador.music.standard.video.VideoManager;
import mobi.quarador.music.standard.video.VideoSource;

public class VideoRecyclerView extends HeaderAndFooterRecyclerView {

    VideoHost playingHolder;
    int retryCount;
    /**
     * A reused buffer for getLocationInWindow, so scanning allocates nothing per row; index 1
     * holds the y coordinate.
     */
    private int[] location = new int[2];

    public VideoRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public final void playVideo(boolean forcePlay) {
        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter == null) return;
        // Only adapters that implement VideoItemProvider can supply items, so any other adapter
        // leaves playback untouched.
        if (!(adapter instanceof VideoItemProvider)) return;
        String prex = "IVideoAdapter: ";
        if (adapter instanceof NotzzListAdapter) {
            prex = "NotzzListAdapter: ";
        } else if (adapter instanceof FanFeedAdapter) {
            prex = "FanFeedAdapter: ";
        }

        VideoItemProvider videoItemProvider = (VideoItemProvider) adapter;
        // These casts require a LinearLayoutManager; any other layout manager makes them throw
        // ClassCastException.
        int startPosition = ((LinearLayoutManager) (this.getLayoutManager())).findFirstVisibleItemPosition();
        int endPosition = ((LinearLayoutManager) (this.getLayoutManager())).findLastVisibleItemPosition();
        // The size of the inclusive range: first 3 and last 5 give a gap of 3, so positions 3, 4
        // and 5 are checked in order.
        int gap = endPosition - startPosition + 1;
        new StringBuilder().append(prex).append("playVideo - gap: ").append(gap).append(", startPosition: ").append(startPosition).append(", endPosition: ").append(endPosition).append(", forcePlay: ").append(forcePlay);
        // first visible item whose video container is on screen
        VideoSource position = null;
        int offset = 0;
        while (offset < gap) {
            VideoSource item = videoItemProvider.getVideoItem(startPosition + offset);
            boolean itemValid = (item != null && item instanceof VideoSource);
            if (itemValid) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(startPosition + offset);
                    boolean typeValid = viewHolder != null && viewHolder instanceof VideoHost;
                    if (typeValid) {
                        VideoHost videoHost = (VideoHost) viewHolder;
                        videoHost.getVideoContainer().getLocationInWindow(location);
                        new StringBuilder().append(prex).append("playVideo - offset: ").append((startPosition + offset)).append(", locationY: ").append(location[1]);
                        // A container whose top is at or below the window's top edge is accepted,
                        // so a row scrolled partly off the top is skipped in favour of the next
                        // one, and the first match wins.
                        if (location[1] >= 0) {
                            playingHolder = videoHost;
                            position = item;
                            break;
                        }
                    }
                }
            }
            offset++;
        }
        AutoplayVideoView playerView;
        VideoManager videoManager = VideoManager.getInstance();
        // When no row can play, feedId -1 and a null playingHolder record that no row owns the
        // player.
        if (position == null) {
            if (videoManager != null) videoManager.feedId = -1;
            playingHolder = null;
            return;
        }

        if (videoManager.view != null) {
            videoManager.view.checkAutoplay();
        }
        // The item's title is used as the media URL and its duration as the feed id. Playback is
        // started again only when that id differs from the stored feedId or forcePlay is set.
        String url = position.getTitle();
        long adapterFeed = position.getDuration();
        long playFeed = videoManager.feedId;
        if ((!TextUtils.isEmpty(url)) && (adapterFeed != playFeed || forcePlay)) {
            new StringBuilder().append(prex).append("playVideo - url: ").append(url).append(", feedId: ").append(adapterFeed).append(", playId: ").append(playFeed);
            videoManager.channel = position.getUrl();
            // VideoManager supplies the player view for this feed id; if it returns null, nothing
            // is attached or loaded.
            playerView = videoManager.getVideoViewForFeed(adapterFeed);
            if (playerView != null) {
                playerView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Playback is muted first. The cover, overlay and container are then taken
                        // from playingHolder at prepare time, so a later scan that moved the field
                        // changes which row is revealed.
                        playerView.setPlaybackVolume(0.0f);
                        if (playingHolder != null) {
                            VideoHost holder = playingHolder;
                            synchronized (playerView) {
                                if (holder.getCoverView() != null) {
                                    holder.getCoverView().setVisibility(View.GONE);
                                }
                                if (holder.getOverlayView() != null) {
                                    holder.getOverlayView().setVisibility(View.GONE);
                                }
                                if (holder.getVideoContainer() != null) {
                                    holder.getVideoContainer().setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        playerView.checkAutoplay();
                    }
                });
                playerView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
                    @Override
                    public boolean onError() {
                        // The post-increment compares the old count, so retries run only for
                        // counts 0, 1 and 2, giving at most three calls to playVideo(false) while
                        // retryCount keeps rising.
                        if (retryCount++ < 3) {
                            playVideo(false);
                        }

                        return false;
                    }
                });
                // A view can have only one parent, so the player is detached from its previous row
                // before it is added; addView throws IllegalStateException for a view that still
                // has a parent.
                ViewGroup parent = (ViewGroup) playerView.getParent();
                if (parent != null) {
                    parent.removeView(playerView);
                }
                playingHolder.getVideoContainer().addView(playerView);
                playerView.setVideoURI(Uri.parse(url));
                // tag records in VideoManager the URL that was just loaded.
                VideoManager.getInstance().tag = url;
            }
        }
    }

    // 自定义滚动监控器
    private void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                boolean forcePlay = false;
                // 0, 1 and 2 are RecyclerView's idle, dragging and settling states, and all of
                // them set forcePlay. As a result each such change reloads the URL even for the
                // row that is already playing.
                switch (newState) {
                    case 1:
                    case 2:
                    case 0:
                        forcePlay = true;
                        break;
                    default:
                        break;
                }
                playVideo(forcePlay);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }
}
