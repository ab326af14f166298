/*
 * Looks up the views of MainActivity's layout by resource id, stores them in the activity's
 * fields, and sends clicks on six of them to the activity's single onClick(View) method through
 * debouncing listeners. The constructor does all lookups and listener registration at once.
 * unbind() later clears the activity fields and detaches each listener. Views that carry a
 * listener are also kept in this object's own fields, so unbind() can still reach them, including
 * the two header sections that have no activity field. A second unbind() call throws.
 */
package mobi.quarador.music.standard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind() sets it to null, which also marks the bindings as cleared.
     */
    private MainActivity target;
    /**
     * Like the five fields below it, this is kept only so unbind() can remove the click listener
     * later.
     */
    private View backpressButtonView;
    private View promotionView;
    private View emojiView;
    private View superFanView;
    private View headerLeftView;
    private View headerMiddleView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type. The quoted text names the field in that error message.
        target.vHeader = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'vHeader'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.backpress_image_btn, "field 'btMenu' and method 'onClick'");
        // The view is found once and then cast, because both the field and the click listener need
        // the same view.
        target.btMenu = Utils.castView(view, R.id.backpress_image_btn, "field 'btMenu'", Button.class);
        backpressButtonView = view;
        // Every listener here calls the same target.onClick and passes the clicked view. The
        // debouncing base class filters rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvHeaderStars = Utils.findRequiredViewAsType(source, R.id.tvHeaderStars, "field 'tvHeaderStars'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPromotion, "field 'ivPromotion' and method 'onClick'");
        target.ivPromotion = Utils.castView(view, R.id.ivPromotion, "field 'ivPromotion'", ImageView.class);
        promotionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.emoji, "field 'ivEmoji' and method 'onClick'");
        target.ivEmoji = Utils.castView(view, R.id.emoji, "field 'ivEmoji'", ImageView.class);
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.superfan, "field 'ivSuperFanBadge' and method 'onClick'");
        target.ivSuperFanBadge = Utils.castView(view, R.id.superfan, "field 'ivSuperFanBadge'", ImageView.class);
        superFanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vFooterPlayer = Utils.findRequiredViewAsType(source, R.id.footer_layout_first, "field 'vFooterPlayer'", PlayPanelLayout.class);
        // No cast is made here, so any view type under this id is accepted.
        target.vMopubBannerAd = Utils.findRequiredView(source, R.id.ads_layout_main, "field 'vMopubBannerAd'");
        target.playlistDrawer = Utils.findRequiredViewAsType(source, R.id.slidingdraw, "field 'playlistDrawer'", MultiDirectionSlidingDrawer.class);
        target.ivPlaylistHandle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'ivPlaylistHandle'", ImageView.class);
        target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.content, "field 'lvPlaylist'", ExpandableListView.class);

        // Only a listener is bound here, with no activity field. The reference in headerLeftView
        // is the one unbind() uses.
        view = Utils.findRequiredView(source, R.id.header_layout_left, "method 'onClick'");
        headerLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_layout_middle, "method 'onClick'");
        headerMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Copying target to a local and nulling the field first means a second unbind() finds null
        // and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vHeader = null;
        target.btMenu = null;
        target.tvHeaderStars = null;
        target.ivPromotion = null;
        target.ivEmoji = null;
        target.ivSuperFanBadge = null;
        target.vFooterPlayer = null;
        target.vMopubBannerAd = null;
        target.playlistDrawer = null;
        target.ivPlaylistHandle = null;
        target.lvPlaylist = null;

        // The anonymous listeners capture the activity. Clearing them keeps the views from holding
        // the activity after unbinding.
        backpressButtonView.setOnClickListener(null);
        backpressButtonView = null;
        promotionView.setOnClickListener(null);
        promotionView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
        superFanView.setOnClickListener(null);
        superFanView = null;
        headerLeftView.setOnClickListener(null);
        headerLeftView = null;
        headerMiddleView.setOnClickListener(null);
        headerMiddleView = null;
    }
}
