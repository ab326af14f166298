package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.e_2;
import com.a.a.b.f_2;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.TextFormatUtils;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    private final ImageView avatarIcon;
    private final View subIcon;
    public final ImageView articonIcon;
    public final TextView messageText;
    private final View seeMoreView;
    private final TextView timeText;

    private com.a.a.b.d_2 imageOptions;
    Context context;

    public CommentViewHolder(View itemView) {
        super(itemView);
        if (imageOptions == null) {
            e_2 builder = new e_2();
            builder.q = new com.a.a.b.c.c_2();
            builder.c = R.drawable.default_avatar;
            builder.h = false;
            builder.i = true;
            builder.g = true;
            builder.j = com.a.a.b.a.e.IN_SAMPLE_INT;
            builder.m = true;
            imageOptions = builder.a(Bitmap.Config.RGB_565).a();
        }
        context = itemView.getContext();
        avatarIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
        subIcon = itemView.findViewById(R.id.sub_icon);
        articonIcon = (ImageView) itemView.findViewById(R.id.comment_articon);
        messageText = (TextView) itemView.findViewById(R.id.comment_message);
        timeText = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreView = itemView.findViewById(R.id.see_more_text);
        // This holder reuses the comment layout without replies or boost options, so those views
        // are hidden once here. Each id must exist in the layout, or findViewById returns null and
        // the call throws.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.vBoostOptionLayout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public void loadAvatar(String url) {
        f_2.a()
                .a(url, avatarIcon, imageOptions);
    }

    public void setSubIconVisible(boolean visible) {
        subIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimestamp(long timestamp) {
        // The text is relative to the time of binding and does not advance until the holder is
        // bound again.
        timeText.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), timestamp));
    }

    public void setSeeMoreVisible(boolean visible) {
        // The listener is dropped when the view is hidden, so a recycled view does not keep acting
        // on clicks. A new listener is made each time it is shown.
        if (visible) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(new SeeMoreClickListener(this));
        } else {
            seeMoreView.setVisibility(View.GONE);
            seeMoreView.setOnClickListener(null);
        }
    }
}
