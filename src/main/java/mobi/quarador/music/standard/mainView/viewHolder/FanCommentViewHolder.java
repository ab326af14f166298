/*
 * Holds a fan-list row with a toggle button and two time labels that appear only in debug mode.
 * The two-argument constructor attaches FanListToggleListener, which reads and writes expanded and
 * buttonMessage directly. The one-argument constructor attaches no click listener. setExpanded
 * keeps the flag and the button text in step.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.SuperStarOptionControl;

public final class FanCommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * This field is package-visible because FanListToggleListener changes its text on each toggle.
     */
    final TextView buttonMessage;
    private final TextView commentTime;
    private final TextView starUserTime;

    /**
     * Starts true. A true value goes with the see-more-fans label and false with see-less-fans,
     * both here and in FanListToggleListener.
     */
    boolean expanded = true;

    public FanCommentViewHolder(View itemView) {
        super(itemView);
        buttonMessage = (TextView) itemView.findViewById(R.id.tvButtonMessage);
        commentTime = (TextView) itemView.findViewById(R.id.tvCommentTime);
        starUserTime = (TextView) itemView.findViewById(R.id.tvStarUserTime);
    }

    public FanCommentViewHolder(SuperStarOptionControl fanList, View itemView) {
        super(itemView);
        buttonMessage = (TextView) itemView.findViewById(R.id.tvButtonMessage);
        commentTime = (TextView) itemView.findViewById(R.id.tvCommentTime);
        starUserTime = (TextView) itemView.findViewById(R.id.tvStarUserTime);
        itemView.setOnClickListener(new FanListToggleListener(this, fanList));
    }

    public void setExpanded(boolean e) {
        expanded = e;
        buttonMessage.setText(e ? R.string.comment_see_more_fans : R.string.comment_see_less_fans);
    }

    public void setButtonVisible(boolean visible) {
        buttonMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCommentTime(String str) {
        // The time shows only in debug mode and only for a non-empty string. A null or empty
        // string hides the view even in debug mode.
        if (SysApplication.getInstance().isDebugMode() && !TextUtils.isEmpty(str)) {
            commentTime.setText(str);
            commentTime.setVisibility(View.VISIBLE);
        } else {
            commentTime.setVisibility(View.GONE);
        }
    }

    public void setStarUserTime(String str) {
        // Follows the same rule as setCommentTime: it is visible only in debug mode and only with
        // a non-empty string.
        if (SysApplication.getInstance().isDebugMode() && !TextUtils.isEmpty(str)) {
            starUserTime.setText(str);
            starUserTime.setVisibility(View.VISIBLE);
        } else {
            starUserTime.setVisibility(View.GONE);
        }
    }
}
