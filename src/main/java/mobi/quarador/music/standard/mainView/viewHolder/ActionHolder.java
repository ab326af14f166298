/*
 * Binds one inbox message row of a RecyclerView list and turns taps on it into tracking events and
 * deep-link navigation. The constructor binds the row's views through ButterKnife and prepares two
 * image display configurations that the adapter can use when filling the row. onClick reads the
 * tapped message from the adapter's shared messages list, works out its read and free-superfan
 * state, and builds one ExtraMap of extras. It then records a tap event for the tapped area and,
 * for the thumbnail and text areas, opens the message's deep link, either directly or through
 * NavigationHelper.loginThen. markAsRead updates the server and the local message together.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageUser;

import java.util.List;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

public class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used for the sender avatar: images are drawn as circles, default_avatar stands in for an
     * empty or failed URI, and decoded bitmaps are cached in memory and on disk using RGB_565 to
     * halve memory per pixel.
     */
    public DisplayImageOptions avatarOptions;
    /**
     * Used for the content thumbnail: it is cached only on disk, the view is cleared before each
     * load so a recycled row does not show the previous image, and EXIF orientation is applied.
     */
    public DisplayImageOptions plainOptions;
    public Context context;
    @BindView(R.id.item_row) public LinearLayout itemRow;
    @BindView(R.id.item_layout)
    View vItemContent;
    @BindView(R.id.source_user_sub_icon)
    ImageView subIconView;
    @BindView(R.id.source_user_icon)
    public ImageView fanIconView;
    @BindView(R.id.event)
    public TextView eventTextView;
    @BindView(R.id.notzz_thumbnail)
    public ImageView notzzImageView;
    /**
     * Its messages list is indexed by adapter position, so onClick depends on the list and the
     * displayed rows staying in step.
     */
    private NotzzActionAdapter adapter;

    public ActionHolder(NotzzActionAdapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        // Both option sets are built in the constructor, so every holder carries its own instances
        // rather than sharing one.
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.displayer(new CircleBitmapDisplayer());
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        if (plainOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            plainOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
    }

    /**
     * GONE removes the sub icon from layout entirely, so neighbouring views can take its space,
     * unlike INVISIBLE.
     */
    public final void setSubIconVisible(boolean visible) {
        this.subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.event, R.id.notzz_thumbnail, R.id.source_user_layout})
    @Override
    public void onClick(View view) {
        // getAdapterPosition returns -1 while the holder is unbound or its row is pending removal,
        // and the early return stops messages.get from failing on that index.
        int pos = this.getAdapterPosition();
        if (pos < 0) return;
        // Stores the tapped position in a static field of ActionFragment, which outlives this
        // holder.
        ActionFragment.tabPosition = pos;
        InboxMessage message = this.adapter.messages.get(pos);
        List<InboxMessage.LabelsEnum> labels = message.getLabels();
        boolean isRead = labels.contains(InboxMessage.LabelsEnum.READ);
        // Example: labels [SUPERFAN, UNREAD] with a free member give isRead false and isFreeUser
        // true; the same labels for a member who is not free give isFreeUser false.
        boolean isFreeUser = labels.contains(InboxMessage.LabelsEnum.SUPERFAN) && SysApplication.getInstance().isFreeMember();
        DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(message.getDeeplink());
        // The source extra is always present; the mention extras are added only when the message
        // has a sender, and all three tap cases reuse this same map.
        ExtraMap extraMap = new ExtraMap()
                .put("source", InstallSource.activity);
        InboxMessageUser inboxMessageUser = message.getSender();
        if (inboxMessageUser != null) {
            // For a sender flagged as an artist the notzz_name string replaces the display name.
            extraMap.put("mentionUserId", inboxMessageUser.getUserId())
                    .put("mentionName", inboxMessageUser.getArtist() ? context.getString(R.string.notzz_name) : inboxMessageUser.getDisplayName())
                    .put("isPopupKeyboard", true);
        }
        // All three areas log the same event name and differ only in location: portrait, thumbnail
        // or context; the portrait area only logs and never navigates.
        switch (view.getId()) {
            case R.id.source_user_layout:
                SysApplication.getInstance().tracker.trackEventWithProperties("ActivityItemTap", new EventParams()
                        .setLocation("portrait").withTypeSix().setRead(isRead));
                break;
            case R.id.notzz_thumbnail:
                SysApplication.getInstance().tracker.trackEventWithProperties("ActivityItemTap", new EventParams()
                        .setLocation("thumbnail").withTypeSix().setRead(isRead));
                // Called before navigating on both thumbnail and text taps, but not on the
                // portrait tap.
                SysApplication.getInstance().sendNotifyEnableWait(true);
                // Marking read happens before dispatch and only when READ is absent, so a second
                // tap sends no further API call.
                if (!isRead) {
                    markAsRead(message);
                }
                // Example: labels [FANFEED, READ] pick FANFEED_SINGLE_PAGE; labels without FANFEED
                // pick SINGLE_PAGE, overriding whatever page the deep link parsed to.
                deepLinkBean.page = labels.contains(InboxMessage.LabelsEnum.FANFEED)
                        ? PageType.FANFEED_SINGLE_PAGE : PageType.SINGLE_PAGE;
                // Only thumbnail taps on SYSTEM-labelled messages get this extra; text taps never
                // add it.
                if (labels.contains(InboxMessage.LabelsEnum.SYSTEM)) {
                    extraMap.put("isPopupSuperstarExplain", true);
                }
                DeepLinkDispatcher.dispatchWithExtras(context, deepLinkBean, extraMap);
                break;
            case R.id.event:
                SysApplication.getInstance().tracker.trackEventWithProperties("ActivityItemTap", new EventParams()
                        .setLocation("context").withTypeSix().setRead(isRead));
                SysApplication.getInstance().sendNotifyEnableWait(true);
                // A free member tapping a superfan message navigates straight away, and the return
                // skips the loginThen path below.
                if (isFreeUser) {
                    if (!isRead) {
                        markAsRead(message);
                    }
                    deepLinkBean.page = labels.contains(InboxMessage.LabelsEnum.FANFEED)
                            ? PageType.FANFEED_SINGLE_PAGE : PageType.SINGLE_PAGE;
                    DeepLinkDispatcher.dispatchWithExtras(context, deepLinkBean, extraMap);
                    return;
                }
                // Every other text tap passes the read state, message, parsed link and extras to
                // loginThen wrapped in an InboxMessageAction bound to this holder.
                NavigationHelper.loginThen(context, NavigationSource.TYPE_ACTIVITY_PAGE,
                        new InboxMessageAction(this, isRead, message, deepLinkBean, extraMap));
                break;
            default:
                break;
        }
    }

    /**
     * Applies the read state locally right after issuing the API call, without waiting for any
     * result, so the row updates at once. The labels list belongs to the message held by the
     * adapter, so the change is seen wherever that message is shown. Background resource 0 removes
     * the row's background drawable.
     */
    final void markAsRead(InboxMessage message) {
        MembershipApiManager.getInstance().getInboxApi().markMessageRead((long) message.getMessageId(), null);
        message.getLabels().add(InboxMessage.LabelsEnum.READ);
        message.getLabels().remove(InboxMessage.LabelsEnum.UNREAD);
        this.itemRow.setBackgroundResource(0);
    }
}
