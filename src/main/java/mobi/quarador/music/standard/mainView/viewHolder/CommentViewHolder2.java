/*
 * Binds one row of a comment list. The constructor finds the avatar, badge, article icon, message,
 * time and "see more" views, and hides the reply and boost parts, so those never show in this
 * list. Callers then set the avatar, time and "see more" link through the public methods; the link
 * delegates to SeeMoreClickListener2, which reads this holder's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.TextFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public final class CommentViewHolder2 extends RecyclerView.ViewHolder {

    public final ImageView avatarView;
    private final View subIconView;
    public final ImageView articleIconView;
    public final TextView messageView;
    private final TextView timeView;
    private final View seeMoreView;

    /**
     * Avatars load as circles, fall back to default_avatar on failure, cache on disk but not in
     * memory, and reset the view first so a recycled row does not flash an old image.
     */
    public DisplayImageOptions avatarOptions;

    /**
     * Kept so listeners can reach the activity that hosts the list.
     */
    Context context;

    public CommentViewHolder2(final View itemView) {
        super(itemView);
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new CircleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        context = itemView.getContext();

        this.avatarView = (ImageView) itemView.findViewById(R.id.comment_icon);
        this.subIconView = itemView.findViewById(R.id.sub_icon);
        this.articleIconView = (ImageView) itemView.findViewById(R.id.comment_articon);
        this.messageView = (TextView) itemView.findViewById(R.id.comment_message);
        this.timeView = (TextView) itemView.findViewById(R.id.comment_time);
        this.seeMoreView = itemView.findViewById(R.id.see_more_text);

        // These views exist in the shared layout but are hidden here in every row.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);

        itemView.findViewById(R.id.vBoostOptionLayout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public final void loadDefaultAvatar() {
        // The image loader gets a drawable URI, and it also hides the sub icon so a recycled row
        // loses a badge set by an earlier bind.
        ImageLoader.getInstance().displayImage("drawable://2131231055", avatarView, avatarOptions);
        setSubIconVisible(false);
    }

    public final void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTime(long timestamp) {
        // The label is relative to the time of binding, so it does not update while the row stays
        // on screen.
        this.timeView.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), timestamp));
    }

    /**
     * Hiding also removes the listener, so a recycled row with no link can't start a load.
     */
    public final void setSeeMoreVisible(boolean show) {
        if (show) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(new SeeMoreClickListener2(this));
        } else {
            seeMoreView.setVisibility(View.GONE);
            seeMoreView.setOnClickListener(null);
        }
    }
}
