/*
 * RecyclerView adapter that shows a list of inbox messages as action rows. Each row is inflated
 * into an ActionHolder. onBindViewHolder picks the background from the read label, loads the
 * sender avatar and a message image, and builds the text. The text is the formatted message
 * followed by a gray relative time. The adapter keeps the caller's list and reads it on every
 * bind.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;
import io.swagger.client.inbox.model.InboxMessageUser;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.MessageFormatter;
import mobi.quarador.music.standard.util.TextFormatUtils;

public final class NotzzActionAdapter extends RecyclerView.Adapter {
    private Activity activity;
    public Fragment fragment;
    public List<InboxMessage> messages;

    public NotzzActionAdapter(Activity activity, List<InboxMessage> messages, Fragment fragment) {
        this.activity    = activity;
        this.messages    = messages;
        this.fragment    = fragment;
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is ignored.
        return new ActionHolder(this, this.activity.getLayoutInflater().inflate(R.layout.notzz_action_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean hasNew;
        ActionHolder actionHolder = (ActionHolder) viewHolder;
        // Binding needs non-null labels and a non-null creation time on each message, because both
        // are used without checks.
        InboxMessage inboxMessage = this.messages.get(position);
        new StringBuilder("bindModel: ").append(position).append(" : ").append(inboxMessage);
        List<InboxMessage.LabelsEnum> labels = inboxMessage.getLabels();
        // Read messages get no background resource (0); unread ones are tinted with the playlist
        // group color.
        actionHolder.itemRow.setBackgroundResource(labels.contains(InboxMessage.LabelsEnum.READ) ? 0 : R.color.color_playlist_group_background);
        InboxMessageUser sender = inboxMessage.getSender();
        // Without a sender, the row shows a fixed drawable avatar, hides the sub icon, clears the
        // text and skips the thumbnail and time.
        if (sender == null) {
            actionHolder.imageLoader.displayImage("drawable://2131230922", actionHolder.fanIconView, actionHolder.avatarOptions);
            actionHolder.setSubIconVisible(false);
            actionHolder.eventTextView.setText(null);
            return;
        }
        String displayName;
        boolean isArtist = false;
        if (sender.getArtist() != null) {
            isArtist = sender.getArtist();
        }
        // A null artist flag counts as false and a null user id as 0, so a sender with neither
        // field gets a non-artist avatar for user 0.
        long userId = sender.getUserId() == null ? 0L : sender.getUserId();
        // System messages use the same avatar path as artists: the first argument to getAvatarUrl
        // is true when either applies.
        boolean isOfficial = labels.contains(InboxMessage.LabelsEnum.SYSTEM);
        String portraitUrl2 = FeedUtils.getAvatarUrl(isOfficial || isArtist, userId, sender.getPortraitUrl());
        actionHolder.imageLoader.displayImage(portraitUrl2, actionHolder.fanIconView, actionHolder.avatarOptions);
        // A null superFan flag hides the sub icon.
        actionHolder.setSubIconVisible(sender.getSuperFan() == null ? false : sender.getSuperFan());
        // The isOfficial variable is reused here for the SUPERFAN label; the system check above is
        // no longer needed.
        isOfficial = labels.contains(InboxMessage.LabelsEnum.SUPERFAN);
        if (isOfficial) {
            hasNew = SysApplication.getInstance().isFreeMember();
        } else {
            hasNew = false;
        }
        // A fixed drawable replaces the message thumbnail only when the message has the SUPERFAN
        // label and the current user is a free member. In every other case the thumbnail is shown.
        portraitUrl2 = hasNew ? "drawable://2131231170" : inboxMessage.getThumbnail();
        actionHolder.imageLoader.displayImage(portraitUrl2, actionHolder.notzzImageView, actionHolder.plainOptions);
        InboxMessageContext inboxMessageContext = inboxMessage.getContext();
        Map<String, Object> map = null;
        // The portraitUrl2 variable is reused here to hold the message template text, which stays
        // null when the message has no context.
        portraitUrl2 = null;
        if (inboxMessageContext != null) {
            map = inboxMessageContext.getMacroArguments();
            portraitUrl2 = inboxMessageContext.getMessage();
        }
        // Artist senders show the app's own name string, with "Sample Artist" turned into "Sample
        // Artist's Family". Other senders go through FeedUtils.getDisplayName with the non-artist
        // flag.
        if (isArtist) {
            displayName = actionHolder.context.getString(R.string.notzz_name);
            if ("Sample Artist".equals(displayName)) {
                displayName = "Sample Artist's Family";
            }
        } else {
            displayName = FeedUtils.getDisplayName(false, userId, sender.getDisplayName());
        }
        SpannableStringBuilder messageBuilder = MessageFormatter.buildMacroMessage(displayName, portraitUrl2, map);
        // The time text is relative to the device clock at bind time, so the same row can read
        // differently when it is bound again later.
        String formatPhoneString = TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), inboxMessage.getCreatedAt().getMillis());
        if (SysApplication.getInstance().isDebugMode()) {
            // Debug mode appends the message id on a new line under the time.
            formatPhoneString = formatPhoneString + "\n" + inboxMessage.getMessageId();
        }
        // The leading space separates the time from the message. The color span covers the whole
        // piece, space included.
        SpannableString spannableString = new SpannableString(" " + formatPhoneString);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(), R.color.color_action_time)), 0, spannableString.length(), 0);
        messageBuilder.append(" ").append(spannableString);
        actionHolder.eventTextView.setText(messageBuilder);
    }
}
