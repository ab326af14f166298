/*
 * Throttles comments and fan feed uploads. Comments use an in-memory sliding window: recordComment
 * appends timestamped records, canPostComment checks them before the next post, and when it
 * blocks, showCoolDown shows a banner, dims the sticker icons and, after a delay, frees the oldest
 * record. Uploads are judged from a JSON array of upload timestamps and a cooling start time, both
 * kept in the app's SharedPreferences, so that limit survives restarts. All limits and durations
 * come from ConfigManager when the single instance is built.
 */
package mobi.quarador.music.standard.util.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
@SuppressLint("CommitPrefEdits")
public class CoolDownManager {
    /* 留言次數達上限的判斷時段 */
    private long intervalCoolDownTime = 1 * 60 * 1000;
    /* 一次留言時段 */
    private long intervalContextTime = 4 * 1000L;
    /* 冷卻時長 */
    private long coolingTime = 30 * 1000L;

    /**
     * Ordered oldest first; recordComment caps it at coolDownLimitContent entries, and it stays
     * null until the first record.
     */
    List<CommentRecord> recentComments;// 最近的留言記錄
    private static CoolDownManager instance;

    /* 一段時間間隔內的留言次數上限 */
    private int coolDownLimitContent = 5;

    /**
     * Banner kinds passed to showCoolDown; canPostComment uses -1 to mean no block.
     */
    private final int typeTooManyComments = 0;
    private final int typeSameComment = 1;
    private final float dimmedAlpha = 0.5f;
    private final float fullAlpha = 1.0f;
    LinearLayout coolDownLayout;

    /* 上傳次數達上限的判斷時段 */
    private long fanFeedIntervalTime = 10 * 60 * 1000;
    /* 冷卻時長 */
    private long fanFeedCoolingTime = 120 * 60 * 1000;
    private static final String FANFEED_UPLOAD = "FANFEED_UPLOAD";
    private static final String IN_COOLING_TIME = "IN_COOLING_TIME";
    /* 一段時間間隔內的上傳次數上限 */
    private int fanFeedLimitPost = 3;

    public SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * Every default above is overwritten here from ConfigManager.config, which must be loaded
     * before the first getInstance call. Durations pass through intValue(), so each is taken as an
     * int count of milliseconds before widening to long.
     */
    private CoolDownManager() {
        // 日誌訊息只建立, 不輸出
        new StringBuilder("coolDownLimitContent = ").append(ConfigManager.config.commentInterval.contentLimit);
        new StringBuilder("intervalCoolDownTime = ").append(ConfigManager.config.commentInterval.coolDownTime);
        new StringBuilder("intervalContextTime = ").append(ConfigManager.config.commentInterval.sameContentTime);
        new StringBuilder("coolingTime = ").append(ConfigManager.config.commentInterval.contentLimitCoolingTime);

        coolDownLimitContent = ConfigManager.config.commentInterval.contentLimit;
        intervalCoolDownTime = ConfigManager.config.commentInterval.coolDownTime.intValue();

        intervalContextTime = ConfigManager.config.commentInterval.sameContentTime.intValue();
        coolingTime = ConfigManager.config.commentInterval.contentLimitCoolingTime.intValue();

        new StringBuilder("fanFeedLimitPost = ").append(ConfigManager.config.postInterval.contentLimit);
        new StringBuilder("fanFeedIntervalTime = ").append(ConfigManager.config.postInterval.coolDownTime);
        new StringBuilder("fanFeedCoolingTime = ").append(ConfigManager.config.postInterval.contentLimitCoolingTime);

        fanFeedLimitPost = ConfigManager.config.postInterval.contentLimit;
        fanFeedIntervalTime = ConfigManager.config.postInterval.coolDownTime.intValue();
        fanFeedCoolingTime = ConfigManager.config.postInterval.contentLimitCoolingTime.intValue();

        preferences = SysApplication.getInstance().sharedPrefsManager.preferences;
        editor = preferences.edit();
    }

    /**
     * Builds the single instance on the first call; the second null check inside the lock keeps
     * two racing threads from both constructing it.
     */
    public static CoolDownManager getInstance() {
        if (instance == null) {
            synchronized (CoolDownManager.class) {
                if (instance == null)
                    instance = new CoolDownManager();
            }
        }
        return instance;
    }

    /**
     * Returns the stored upload timestamps; a missing or empty value, or text that fails to parse,
     * yields an empty array.
     */
    public final JSONArray getFanFeedUploads() {
        JSONArray artistFeedUpload = new JSONArray();
        try {
            String feedUploads = preferences.getString(FANFEED_UPLOAD, "");
            if (!TextUtils.isEmpty(feedUploads)) {
                artistFeedUpload = new JSONArray(feedUploads);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return artistFeedUpload;
    }

    public final boolean isGrantUpload() {
        // A non-zero IN_COOLING_TIME is the millisecond at which a cooling period began.
        if (0 != preferences.getLong(IN_COOLING_TIME, 0)) {
            if (System.currentTimeMillis() - preferences.getLong(IN_COOLING_TIME, 0) < fanFeedCoolingTime) {
                return false;
            } else {
                // Cooling has run out, so both keys are reset and the next check starts from an
                // empty history.
                editor.putLong(IN_COOLING_TIME, 0).commit();
                editor.putString(FANFEED_UPLOAD, "").commit();
                return true;
            }
        } else {
            JSONArray recentUploads = getFanFeedUploads();
            int size = recentUploads.length();
            new StringBuilder("isGrantUpload - getFanFeedLimitPost() = ").append(fanFeedLimitPost);
            if (size > 0) {
                try {
                    // With fewer stored uploads than the limit there is nothing to compare yet.
                    if (size < fanFeedLimitPost) {
                        return true;
                    } else if ((long) recentUploads.get(size - 1) - (long) recentUploads.get(size - fanFeedLimitPost) > fanFeedIntervalTime) {
                        return true;
                    } else {
                        // 被冻结开始时间记录在最后一次上传的时间戳上
                        editor.putLong(IN_COOLING_TIME, (long) recentUploads.get(size - 1)).commit();
                        // Later calls take the IN_COOLING_TIME branch until fanFeedCoolingTime has
                        // passed since that upload.
                        return false;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                return true;
            }
        }
        // A JSONException while reading the array ends here and grants the upload.
        return true;
    }

    /**
     * Returns false and shows the banner when the post should be blocked; artist accounts always
     * pass. This method does not record the comment, so recordComment has to be called separately
     * for the window to fill.
     */
    public final boolean canPostComment(String news, Activity activity, EditText editText, ImageView ico_smiley, ImageView ico_upload_sticker) {
        new StringBuilder("isArtist = ").append(SysApplication.getInstance().isArtistAccount());
        if (SysApplication.getInstance().isArtistAccount()) {
            return true;
        }

        int type = -1;

        boolean isSameContent = false;

        // Only the latest record is compared; a null or empty message skips the repeat check and
        // can only be stopped by the rate limit.
        if (recentComments != null && !recentComments.isEmpty() && !TextUtils.isEmpty(news)) {
            CommentRecord con = recentComments.get(recentComments.size() - 1);
            if (news.equals(con.content)
                    && System.currentTimeMillis() - con.timestamp < intervalContextTime) {
                isSameContent = true;
            }
        }

        boolean isOverTimes = false;

        if (!isSameContent) {
            // A banner left from an earlier block is hidden once the new text is not a repeat.
            if (coolDownLayout != null && coolDownLayout.getVisibility() == View.VISIBLE) {
                coolDownLayout.setVisibility(View.GONE);
            }

            // The rate limit applies only when the window is full. With a limit of 5 and a
            // 60-second window, first and fifth records at 0 and 50 seconds give 50 ≤ 60, so the
            // next post is blocked.
            if (recentComments != null && recentComments.size() == coolDownLimitContent) {
                if (recentComments.get(coolDownLimitContent - 1).timestamp - recentComments.get(0).timestamp <= intervalCoolDownTime) {
                    isOverTimes = true;
                }
            }
        }

        if (isSameContent) {
            type = typeSameComment;
            showCoolDown(activity, editText, type, ico_smiley, ico_upload_sticker);
            AmplitudeUtil.addToCounter("The_Same_Comment", "1");
        } else if (isOverTimes) {
            type = typeTooManyComments;
            showCoolDown(activity, editText, type, ico_smiley, ico_upload_sticker);
            AmplitudeUtil.addToCounter("Too_Many_Comments_At_Once", "1");
        }

        // The event flush runs on every non-artist call, blocked or not.
        AmplitudeUtil.sendFollowEvents();

        if (type > -1) {
            return false;
        }

        return true;
    }

    /**
     * Views are looked up from the EditText's root view, so that layout must contain
     * cool_down_linear_layout, cool_down_wording and ico_clear. The banner is kept in
     * coolDownLayout so canPostComment and the timer can hide it later.
     */
    private void showCoolDown(final Activity activity, EditText e, final int type,
                              final ImageView ico_smiley, final ImageView ico_upload_sticker) {
        final LinearLayout fl_cool_down;
        View rootView = e.getRootView();
        fl_cool_down = (LinearLayout) rootView.findViewById(R.id.cool_down_linear_layout);
        coolDownLayout = fl_cool_down;
        fl_cool_down.setBackgroundResource(R.color.color_playlist_background);
        fl_cool_down.setVisibility(View.VISIBLE);
        TextView textView = (TextView) rootView.findViewById(R.id.cool_down_wording);
        textView.setTextColor(activity.getResources().getColor(R.color.color_local_video_content));
        switch (type) {
            case typeTooManyComments:
                // The wording takes whole seconds; a coolingTime of 30000 shows 30.
                textView.setText(String.format(activity.getString(R.string.cool_down_wording), String.valueOf((coolingTime / 1000))));
                break;
            case typeSameComment:
                textView.setText(String.format(activity.getString(R.string.same_content_wording), String.valueOf(intervalContextTime / 1000)));
                break;
            default:
                break;
        }
        View icoClear = rootView.findViewById(R.id.ico_clear);
        // The close button only hides the banner; the icons stay dimmed until the timer fires.
        icoClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coolDownLayout.setVisibility(View.GONE);
            }
        });
        long delay = 0;
        switch (type) {
            case typeTooManyComments:
                delay = coolingTime;
                break;
            case typeSameComment:
                delay = intervalContextTime;
                break;
            default:
                break;
        }
        ico_smiley.setAlpha(dimmedAlpha);
        ico_upload_sticker.setAlpha(dimmedAlpha);
        // Each block gets a new Timer whose task runs on a background thread, so the view changes
        // are posted to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ico_smiley.setAlpha(fullAlpha);
                        ico_upload_sticker.setAlpha(fullAlpha);
                        coolDownLayout.setVisibility(View.GONE);
                        try {
                            // Dropping the oldest record leaves the list one short of the limit,
                            // so the next rate check cannot trip until another comment is
                            // recorded.
                            if (recentComments != null && recentComments.size() > 0) {
                                recentComments.remove(0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("MechUtil", "IndexOutOfBoundsException e = " + e);
                        }
                    }
                });
            }
        }, delay);// 冷卻時間後才可允許輸入留言
    }

    /**
     * Stamps the comment with the current time and first drops the oldest record when the list is
     * full, so the list holds at most the last coolDownLimitContent comments; with a limit of 5,
     * the sixth call removes the first record.
     */
    public final void recordComment(String content) {
        if (recentComments == null) {
            recentComments = new ArrayList<CommentRecord>();
        }

        if (recentComments.size() == coolDownLimitContent) {
            recentComments.remove(0);
        }
        CommentRecord hc = new CommentRecord(this);
        hc.content = content;
        hc.timestamp = System.currentTimeMillis();

        recentComments.add(hc);
    }
}
