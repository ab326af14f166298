package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;
import mobi.quarador.music.standard.mainView.viewHolder.BoostThumbnailListener;
import mobi.quarador.music.standard.util.MessageFormatter;

/**
 * Shows inbox messages in the order of the list passed in; the list is held, not copied.
 */
public final class BoostAdapter extends RecyclerView.Adapter {
    public Fragment fragment;

    private Activity activity;
    public List<InboxMessage> messages;

    public BoostAdapter(Activity activity, List<InboxMessage> messages, Fragment fragment){
        this.activity = activity;
        this.messages = messages;
        this.fragment = fragment;
    }


    @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BoostHolder holder = (BoostHolder) viewHolder;
        InboxMessage message = messages.get(position);
        new StringBuilder().append(position).append(" : ").append(message);
        holder.imageLoader.displayImage(message.getThumbnail(), holder.ivThumbnail, holder.options, new BoostThumbnailListener(holder));
        String link;
        Map<String, Object> params = null;
        // A message without a context is still shown; both link and params then reach
        // MessageFormatter as null.
        InboxMessageContext setToCommentInfo = message.getContext();
        if (setToCommentInfo != null) {
            params = setToCommentInfo.getMacroArguments();
            link = setToCommentInfo.getMessage();
        } else {
            link = null;
        }

        holder.tvTitle.setText(MessageFormatter.buildMacroMessage(null, link, params));

        long utcTime = message.getCreatedAt().getMillis();
        // Uses the device's default locale and time zone, giving year-month-day and 24-hour time
        // to the minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        String time = sdf.format(new Date(utcTime));
        // In debug mode the message ID is added on a second line below the time.
        if (SysApplication.getInstance().isDebugMode()) {
            time += "\n" + message.getMessageId();
        }
        holder.tvTime.setText(time);


    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater().inflate(R.layout.boost_history_item, viewGroup, false);
        return new BoostHolder(this, view);
    }

}
