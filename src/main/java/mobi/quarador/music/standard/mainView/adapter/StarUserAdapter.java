/*
 * Binds a ranked list of SuperStarBean rows into a RecyclerView star board and drives the boost
 * menu for each row. onBindViewHolder draws each row's avatar, rank-prefixed name and star count.
 * It opens the boost menu on the row whose adapter position equals the holder callback's
 * selectedPosition. showBoostMenu picks BoostManager or FanFeedBoostManager by feedType, which the
 * constructor takes from the launching Intent, and passes button amounts and listeners computed
 * from findBoostTarget and FeedUtils. After a boost succeeds, the listeners re-sort entries, move
 * selectedPosition with the boosted entry, refresh the rows it crossed, scroll the host activity
 * and close the progress dialog that showLoading manages.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StarBoardSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.StarBoardHolder;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Keeps mutable state across binds: selectedPosition, the last boost option and row views, and one
 * progress dialog. The boost listeners created in showBoostMenu read and update all of these after
 * the menu is bound.
 */
public final class StarUserAdapter extends RecyclerView.Adapter {
    /**
     * Host activity. It inflates rows, builds the progress dialog and toasts, and is checked with
     * instanceof to decide which screen to scroll after a boost.
     */
    Activity activity;
    /**
     * Index of the row whose boost menu is open, with -1 meaning none. resetSelection sets it back
     * to -1, and the boost success callbacks move it to the entry's new index after re-sorting.
     */
    public int selectedPosition = -1;
    public StarBoardHolder holder;
    public SuperStarBean entry;
    /**
     * Backing list for the board. getItemCount and getEntry read it directly, and every successful
     * boost re-sorts it through FeedUtils.sortByScore.
     */
    List<SuperStarBean> entries;
    private String tag = "StarBoardAdapter";
    /**
     * Option view and row view of the menu last bound by showBoostMenu. They are null until the
     * first call, and they are reset through FanFeedBoostManager when a different pair is bound.
     */
    private View optionView;
    private View itemView;
    /**
     * The only loading dialog. It is non-null from the moment showLoading(true) creates it until
     * showLoading(false) dismisses it.
     */
    private ProgressDialog progressDialog;
    // 1: star board of a feed, 2: star board of a fan feed
    int feedType = 2;

    /**
     * feedType keeps its default of 2 when the activity has no Intent or when neither extra is
     * present. fanFeedId is tested first, so an Intent that carries both fanFeedId and feedId also
     * yields 2.
     */
    public StarUserAdapter(Activity activity, List<SuperStarBean> entries) {
        this.activity = activity;
        this.entries = entries;

        Intent dataIntent = activity.getIntent();
        if(dataIntent == null)return;
        if(dataIntent.hasExtra("fanFeedId")) {
            feedType = 2;
        } else if(dataIntent.hasExtra("feedId")){
            feedType = 1;
        }
    }

    /**
     * Rank, selection and styling use holder.getAdapterPosition() rather than i, so they follow
     * the holder's current position in the adapter.
     */
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StarBoardHolder holder = (StarBoardHolder) viewHolder;
        SuperStarBean entry = entries.get(i);
        int pos = holder.getAdapterPosition();

        String picUrl = entry.getUserIcon();
        long userId = entry.userId;

        // FeedUtils decides the badge from the entry's isSuperFan flag and user id. The badge is
        // always set to VISIBLE or GONE, so a reused holder does not keep the badge of an earlier
        // entry.
        holder.vSubBadge.setVisibility(FeedUtils.shouldShowSubIcon(entry.isSuperFan, userId)?View.VISIBLE:View.GONE);

        // user icon
        String picId = FeedUtils.getAvatarUrl(false, userId, picUrl);
        // The avatar URL comes from FeedUtils.getAvatarUrl, using the entry's icon URL and user
        // id. The image is loaded through the holder's imageLoader with its displayOptions.
        holder.imageLoader.displayImage(picId, holder.ivIcon, holder.displayOptions);
        // name
        String name = holder.context.getResources().getString(R.string.FanBoardRank, (pos + 1) , FeedUtils.getDisplayName(false, userId, entry.getUserName()));
        // The FanBoardRank format takes a one-based rank and the display name. For example, the
        // row at position 0 shows rank 1 and the row at position 4 shows rank 5.
        holder.tvName.setText(name);
        // score
        holder.tvScore.setText(String.valueOf(entry.starCount));
        // scores of other users may be hidden by config
        if (userId != SysApplication.userId && ConfigManager.config.feed.hideOtherFansSuperstarNumber) {
            // When the config flag is on, the count and the star icon are both hidden for every
            // user other than SysApplication.userId. The current user's own count stays visible.
            holder.tvScore.setVisibility(View.GONE);
            holder.ivStar.setVisibility(View.GONE);
        } else {
            // Restored explicitly because holders are reused and this one may have been hidden for
            // an earlier entry.
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.ivStar.setVisibility(View.VISIBLE);
        }

        // setup boost menu
        Boolean showBoostOption = pos == holder.callback.selectedPosition;
        // The menu opens only on the row that matches the callback's selectedPosition. Every other
        // row has its buttons reset, so a reused holder does not carry an open menu.
        if (showBoostOption) {
            holder.callback.showBoostMenu(entry, holder.vBoostOption, holder.vItem);
        } else {
            FanFeedBoostManager.getInstance().resetButtons(holder.vBoostOption, holder.vItem);
        }

        // Positions 0, 1 and 2 get bold text in main_color, and position 3 and beyond get normal
        // text in secondary_color. Both branches set typeface and colour, since a holder first
        // bound near the top can be reused further down.
        if (pos < 3) {
            holder.tvName.setTypeface(SysApplication.appTypeface, Typeface.BOLD);
            holder.tvScore.setTypeface(SysApplication.appTypeface, Typeface.BOLD);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
            holder.tvScore.setTextColor(ContextCompat.getColor(holder.context, R.color.main_color));
        } else {
            holder.tvName.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
            holder.tvScore.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.context, R.color.secondary_color));
            holder.tvScore.setTextColor(ContextCompat.getColor(holder.context, R.color.secondary_color));
        }

    }

    /**
     * Showing creates a dialog only when no reference is held, so repeated show calls do not stack
     * dialogs. Hiding dismisses only a dialog that is still showing, then drops the reference so
     * the next show builds a fresh one.
     */
    public final void showLoading(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(R.string.uv_loading));
                // Touches outside the dialog do not dismiss it, so it stays up until
                // showLoading(false) or the boost flow closes it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Clears the selection first, then rebinds the row that was selected so it redraws with no
     * selected position matching it.
     */
    public final void resetSelection() {
        int prevPos = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(prevPos);

    }

    @Override public final int getItemCount() {
        return entries.size();
    }

    /**
     * Each row inflates super_star_row without attaching it to the parent, and the new holder
     * receives this adapter.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater().inflate(R.layout.super_star_row, viewGroup, false);
        return new StarBoardHolder(this, view);
    }

    public final SuperStarBean getEntry(int index) {
        return entries.get(index);
    }

    /**
     * Returns the entry that boosts are compared against.
     *
     * @return the top entry of this board, or null if the board is empty.
     */
    private SuperStarBean findBoostTarget() {
        // An empty board returns null before any entry is read, so getEntry(0) below is only
        // reached when at least one row exists.
        int itemCount = this.getItemCount();

        if (itemCount == 0) {
            return null;
        } else {
            // On StarBoardActivity the first row is the target as it stands. On other screens,
            // FeedUtils looks up the top entry by the first row's postId, passing true for fan
            // feeds (feedType 2) and false for feeds (feedType 1).
            if(activity instanceof StarBoardActivity){
                return getEntry(0);
            }
            switch (feedType) {
                case 1:
                    return FeedUtils.findTopEntry(false, this.getEntry(0).postId);
                case 2:
                    return FeedUtils.findTopEntry(true, this.getEntry(0).postId);
                default:
                    return null;
            }
        }
    }

    /**
     * Binds up to three boost buttons for entry into optionView and itemView. giftSend is the
     * number of stars needed to reach the target from findBoostTarget, and autoParam is the boost
     * credit count from FeedUtils. When an amount is zero or less, that button gets a null
     * listener. The third listener is passed in every case.
     */
    public final void showBoostMenu(final SuperStarBean entry, View optionView, View itemView) {
        // When the menu moves to a different row, the previously stored pair is reset before the
        // new pair is stored, so only the latest pair keeps open buttons.
        if (this.optionView != optionView || this.itemView != itemView) {
            // reset possible select menu from another feed
            FanFeedBoostManager.getInstance().resetButtons(this.optionView, this.itemView);
            this.optionView = optionView;
            this.itemView = itemView;
        }

        // assign superstar board boost manager
        if (feedType == 1) {
            // Feed boards (feedType 1) bind through BoostManager and write AmplitudeUtil data on
            // success and on the no-credit dialog. Every other feedType takes the else branch with
            // FanFeedBoostManager, whose listeners only track taps and presses.
            SuperStarBean target = findBoostTarget();
            // Stars this entry's user needs to reach the target, computed by FeedUtils from the
            // target, the user id and the current starCount. A result of 0 or less binds this
            // button with a null listener.
            int giftSend = FeedUtils.getStarsToFirst(target, entry.userId, entry.starCount);
            int autoParam = FeedUtils.getBoostCredits();
            BoostManager.getInstance().bindBoostButtons(activity, entry, optionView, itemView,
                    giftSend,
                    (giftSend <= 0) ? null : new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    // The tap is tracked and the loading dialog is shown before
                                    // the boost runs. onStateChanged, or onFail and onCancel,
                                    // close it later.
                                    SysApplication.getInstance().tracker.trackEventWithProperties("StarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                // onFail has no break and falls through to onCancel, so both close
                                // the loading dialog. A failure whose outInfo carries isNoCredit
                                // also rebinds the selected row first.
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                                case onClickNoCreditDialogYesButton:
                                    AmplitudeUtil.writeData("sslno_Status", "Failed");
                                    AmplitudeUtil.sendCommentEvents();
                                    break;
                                case onIAPSuccess:
                                    // feedType is only set in the constructor and this branch runs
                                    // only when it is 1, so the label recorded here is
                                    // Superstar_Board.
                                    FeedUtils.trackIapSuccess(feedType == 1 ? "Superstar_Board" : "Superstar");
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            // Analytics fields are written before sending. Boost_Others is N when
                            // the boosted user is the current user and Y otherwise. The heart
                            // total is status times 10, so a status of 3 records 30.
                            AmplitudeUtil.writeData("Recipient_ID", String.valueOf(entry.userId));
                            AmplitudeUtil.writeData("Boost_Others", entry.userId == SysApplication.userId ? "N" : "Y");
                            AmplitudeUtil.writeData("sslno_Status", "Success");
                            AmplitudeUtil.writeData("sslno_Total_of_heart", String.valueOf(status * 10));
                            AmplitudeUtil.sendCommentEvents();

                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            // The index is taken before and after sorting by score to find how far
                            // the boosted entry moved.
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            // The selection follows the boosted entry only while a menu is open; a
                            // value of -1 stays -1.
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }
                            // Refreshes the span from the new index through the old one,
                            // inclusive. For example, an entry moving from index 5 to index 2
                            // refreshes 4 rows starting at 2.
                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            // The host scrolls to the entry's new index. The search screen is also
                            // marked needReload.
                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }

                            // The completion toast and closing the loading dialog end the flow
                            // that onClick started.
                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);
                        }
                    },
                    autoParam,
                    (autoParam <= 0) ? null : new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("StarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                                case onClickNoCreditDialogYesButton:
                                    AmplitudeUtil.writeData("ssla_Status", "Failed");
                                    AmplitudeUtil.sendCommentEvents();
                                    break;
                                case onIAPSuccess:
                                    FeedUtils.trackIapSuccess(feedType == 1 ? "Superstar_Board" : "Superstar");
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            AmplitudeUtil.writeData("Recipient_ID", String.valueOf(entry.userId));
                            AmplitudeUtil.writeData("Boost_Others", entry.userId == SysApplication.userId ? "N" : "Y");
                            AmplitudeUtil.writeData("ssla_Status", "Success");
                            AmplitudeUtil.writeData("ssla_Total_of_heart", String.valueOf(status * 10));
                            AmplitudeUtil.sendCommentEvents();

                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }
                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }
                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);

                        }
                    },
                    new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("StarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                case onReleaseLongPress:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("StarboardPortraitBoostMenuItemPress", outInfo);
                                    break;
                                case onCallApiStart:
                                    showLoading(true);
                                    break;
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                                case onClickNoCreditDialogYesButton:
                                    AmplitudeUtil.writeData("sslo_Status", "Failed");
                                    AmplitudeUtil.sendCommentEvents();
                                    break;
                                case onIAPSuccess:
                                    FeedUtils.trackIapSuccess(feedType == 1 ? "Superstar_Board" : "Superstar");
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            AmplitudeUtil.writeData("Recipient_ID", String.valueOf(entry.userId));
                            AmplitudeUtil.writeData("Boost_Others", entry.userId == SysApplication.userId ? "N" : "Y");
                            AmplitudeUtil.writeData("sslo_Status", "Success");
                            AmplitudeUtil.writeData("sslo_Total_of_heart", String.valueOf(status * 10));
                            AmplitudeUtil.sendCommentEvents();
                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }

                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }
                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);
                        }
                    });

        } else {

            // The fan feed path computes giftSend and autoParam the same way as the feed path, but
            // binds through FanFeedBoostManager and passes null listeners under the same
            // zero-or-less rule.
            SuperStarBean target = findBoostTarget();
            int giftSend = FeedUtils.getStarsToFirst(target, entry.userId, entry.starCount);
            int autoParam = FeedUtils.getBoostCredits();
            FanFeedBoostManager.getInstance().bindBoostButtons(activity, entry, optionView, itemView,
                    giftSend,
                    (giftSend <= 0) ? null : new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    // Taps are tracked under the Fan-prefixed event names. This
                                    // switch has no case for the no-credit dialog or for IAP
                                    // success.
                                    SysApplication.getInstance().tracker.trackEventWithProperties("FanStarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            // Same reorder as the feed path: re-sort, move the selection with the
                            // entry, refresh the span it crossed, then scroll the host.
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }
                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }

                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);
                        }
                    },
                    autoParam,
                    (autoParam <= 0) ? null : new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("FanStarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            // Credit-button reorder, identical to the one above, so the selection
                            // and visible rows track the entry's new rank.
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }
                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }

                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);
                        }
                    },
                    new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> outInfo) {
                            switch (event) {
                                case onClick:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("FanStarboardPortraitBoostMenuItemTap", outInfo);
                                    showLoading(true);
                                    break;
                                case onReleaseLongPress:
                                    SysApplication.getInstance().tracker.trackEventWithProperties("FanStarboardPortraitBoostMenuItemPress", outInfo);
                                    break;
                                case onCallApiStart:
                                    showLoading(true);
                                    break;
                                case onFail:
                                    if (outInfo != null && outInfo.containsKey("isNoCredit")) {
                                        notifyItemChanged(selectedPosition);
                                    }
                                case onCancel:
                                    showLoading(false);
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int status) {
                            // reorder for feed entry
                            int oldPosition = entries.indexOf(entry);
                            // Same reorder and refresh as the other success callbacks, keyed on
                            // the entry captured when the menu was bound.
                            FeedUtils.sortByScore(entries, false, false);
                            int newPosition = entries.indexOf(entry);
                            new StringBuilder("oldPosition = ").append(oldPosition).append(", newPosition = ").append(newPosition);
                            if (selectedPosition >= 0) {
                                selectedPosition = newPosition;
                            }
                            notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);

                            if (activity instanceof StarBoardActivity) {
                                ((StarBoardActivity) activity).scrollToPosition(newPosition);
                            } else if (activity instanceof StarBoardSearchActivity) {
                                ((StarBoardSearchActivity) activity).scrollToPosition(newPosition);
                                ((StarBoardSearchActivity) activity).needReload = true;
                            }

                            ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                            showLoading(false);
                        }
                    });

        }

        // After binding, the host scrolls to selectedPosition so the row with the open menu is in
        // view. Other activity types are not scrolled.
        if(activity instanceof StarBoardActivity){
            ((StarBoardActivity) activity).scrollToPosition(selectedPosition);
        }else if(activity instanceof StarBoardSearchActivity){
            ((StarBoardSearchActivity) activity).scrollToPosition(selectedPosition);
        }
    }
}
