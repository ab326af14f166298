/*
 * Binds one comment row in a RecyclerView. The constructor finds its views, hides the four reply
 * and boost views, and builds Universal Image Loader options for a round avatar. Binding code then
 * calls the setters to load the avatar, show or hide the sub-icon and the see-more link, and show
 * a relative time. The see-more link gets a SeeMoreClickListener that reads this holder's context,
 * so that field is package-visible and is set from the item view.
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

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    private final ImageView avatarIcon;
    private final View subIcon;
    public final ImageView articonIcon;
    public final TextView messageText;
    private final View seeMoreView;
    private final TextView timeText;

    /**
     * Avatar options are built in the constructor. They crop to a circle, cache on disk but not in
     * memory, clear the view before each load, use the default avatar when a load fails, and
     * decode as RGB_565 with EXIF orientation applied.
     */
    private DisplayImageOptions imageOptions;
    Context context;

    public CommentViewHolder(View itemView) {
        super(itemView);
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new CircleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // The item view's context is the host screen. SeeMoreClickListener checks its type to
        // choose between refreshing and loading more.
        context = itemView.getContext();
        avatarIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
        subIcon = itemView.findViewById(R.id.sub_icon);
        articonIcon = (ImageView) itemView.findViewById(R.id.comment_articon);
        messageText = (TextView) itemView.findViewById(R.id.comment_message);
        timeText = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreView = itemView.findViewById(R.id.see_more_text);
        // This holder always hides these four views, and nothing in it shows them again.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.vBoostOptionLayout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public void loadAvatar(String url) {
        ImageLoader.getInstance()
                .displayImage(url, avatarIcon, imageOptions);
    }

    public void setSubIconVisible(boolean visible) {
        subIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimestamp(long timestamp) {
        // The age is computed against the clock when this method is called, so the text stays
        // fixed until the row is bound again.
        timeText.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), timestamp));
    }

    public void setSeeMoreVisible(boolean visible) {
        // Showing the link also installs a new listener. Hiding it clears the listener, so a GONE
        // link has no click handler.
        if (visible) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(new SeeMoreClickListener(this));
        } else {
            seeMoreView.setVisibility(View.GONE);
            seeMoreView.setOnClickListener(null);
        }
    }
}
