package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.c.c_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.TextFormatUtils;

/**
 * Comment row holder that hides the reply, reply-more, boost and reply-layout views in every row
 * it builds.
 */
public final class CommentViewHolder2 extends RecyclerView.ViewHolder {

    public final ImageView avatarView;
    private final View subIconView;
    public final ImageView articleIconView;
    public final TextView messageView;
    private final TextView timeView;
    private final View seeMoreView;

    public com.a.a.b.d_2 avatarOptions;

    Context context;

    public CommentViewHolder2(final View itemView) {
        super(itemView);
        if (avatarOptions == null) {
            e_2 builder = new e_2();
            builder.q = new c_2();
            builder.c = R.drawable.default_avatar;
            builder.h = false;
            builder.i = true;
            builder.g = true;
            builder.j = com.a.a.b.a.e.IN_SAMPLE_INT;
            builder.m = true;
            // RGB_565 uses half the bitmap memory of ARGB_8888 but drops alpha, so avatars cannot
            // be translucent.
            avatarOptions = builder.a(Bitmap.Config.RGB_565).a();
        }

        // Kept so SeeMoreClickListener2 can tell which activity hosts the row.
        context = itemView.getContext();

        this.avatarView = (ImageView) itemView.findViewById(R.id.comment_icon);
        this.subIconView = itemView.findViewById(R.id.sub_icon);
        this.articleIconView = (ImageView) itemView.findViewById(R.id.comment_articon);
        this.messageView = (TextView) itemView.findViewById(R.id.comment_message);
        this.timeView = (TextView) itemView.findViewById(R.id.comment_time);
        this.seeMoreView = itemView.findViewById(R.id.see_more_text);

        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);

        itemView.findViewById(R.id.vBoostOptionLayout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public final void loadDefaultAvatar() {
        // Also hides the sub icon, so a recycled row reset to the default avatar shows no leftover
        // icon.
        f_2.a().a("drawable://2131231055", avatarView, avatarOptions);
        setSubIconVisible(false);
    }

    public final void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTime(long timestamp) {
        // Elapsed time is measured against the clock at bind time, so the text does not refresh
        // while shown.
        this.timeView.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), timestamp));
    }

    /**
     * Clearing the listener when hidden keeps a recycled row from triggering loads.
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
