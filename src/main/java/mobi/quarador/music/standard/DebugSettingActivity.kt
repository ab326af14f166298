/*
 * Lists the current remote config values and every ad placement as two-line rows on a debug
 * screen, and copies a row to the clipboard on long press. onCreate fills the items list in
 * display order through buildRow, then hands that same list to a SimpleAdapter. The long-press
 * listener reads rows back from items by list position, so the order rows are added in is also the
 * order positions map to. Opening the screen also sets the application-wide test-mode flag.
 */
package mobi.quarador.music.standard

import android.app.ListActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.SimpleAdapter
import android.widget.Toast
import mobi.quarador.music.config.AdConfigManager
import mobi.quarador.music.config.ConfigManager
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.extendobject.ToastHelper

class DebugSettingActivity : ListActivity() {
    private lateinit var prefs : SharedPreferences
    /**
     * Backing data of the adapter: each row is a map with TITLE and SUBTITLE keys, and a row's
     * index here is the position the long-press listener receives.
     */
    private val items: ArrayList<HashMap<String, String>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val misc = ConfigManager.config.misc
        // Each config value becomes one row, and buildRow turns it into text with toString, so
        // booleans show as true or false and a null value shows as the text null.
        items.add(buildRow("misc - enable_location_permission", misc.enableLocationPermission))
        items.add(buildRow("misc - spotify_client_id", misc.spotifyClientId))
        items.add(buildRow("misc - auto_play_music", misc.autoPlayMusic))
        items.add(buildRow("misc - auto_play_video", misc.autoPlayVideo))
        items.add(buildRow("misc - autoPlayMusicSwitchEndtime", misc.autoPlayMusicSwitchEndtime))
        items.add(buildRow("misc - goLiveEnable", misc.goLiveEnable))
        items.add(buildRow("misc - videoUploadDuration", misc.videoUploadDuration))
        items.add(buildRow("misc - hungama", misc.hungama))
        items.add(buildRow("misc - is_show_iap_confirm_dialog", misc.showIapConfirmDialog))

        val configFanfeed = ConfigManager.config.fanfeed
        items.add(buildRow("fanfeed - video_record_sec", configFanfeed.videoRecordSec))
        items.add(buildRow("fanfeed - video_upload_sec", configFanfeed.videoUploadSec))

        val postInterval = ConfigManager.config.postInterval
        items.add(buildRow("post_interval - cool_down_time", postInterval.coolDownTime))
        items.add(buildRow("post_interval - content_limit", postInterval.contentLimit))
        items.add(buildRow("post_interval - content_limit_cooling_time", postInterval.contentLimitCoolingTime))

        val emoji = ConfigManager.config.emoji
        items.add(buildRow("emoji - is_open", emoji.open))
        items.add(buildRow("emoji - widget_link", emoji.widgetLink))

        val subs = ConfigManager.config.subscription
        items.add(buildRow("subscription - enable", subs.isEnable))
        items.add(buildRow("subscription - subsSku", subs.subsSku))
        items.add(buildRow("subscription - enable_subscription_button", subs.isEnableSubscriptionButton))

        val commentInterval = ConfigManager.config.commentInterval
        items.add(buildRow("comment_interval - cool_down_time", commentInterval.coolDownTime))
        items.add(buildRow("comment_interval - content_limit", commentInterval.contentLimit))
        items.add(buildRow("comment_interval - same_content_time", commentInterval.sameContentTime))
        items.add(buildRow("comment_interval - content_limit_cooling_time", commentInterval.contentLimitCoolingTime))

        val checkVersionConfig = ConfigManager.config.checkVersion
        // run makes the android section the receiver, so the bare names in this block read that
        // section's fields.
        checkVersionConfig.android.run {
            items.add(buildRow("check_version - master", master))
            items.add(buildRow("check_version - newest", newest))
            items.add(buildRow("check_version - must", must))
            items.add(buildRow("check_version - optional_start_period", optionalStartPeriod))
            items.add(buildRow("check_version - optional_max_period", optionalMaxPeriod))
            items.add(buildRow("check_version - must_start_period", mustStartPeriod))
            items.add(buildRow("check_version - must_max_period", mustMaxPeriod))
        }

        val notification = ConfigManager.config.notification
        notification.run {
            items.add(buildRow("notification - is_pubnub", pubnub))
            items.add(buildRow("notification - publishKey", publishKey))
            items.add(buildRow("notification - subscribeKey", subscribeKey))
        }
        val promotion = ConfigManager.config.promotion
        promotion.run {
            items.add(buildRow("promotion - campaign", campaign))
            items.add(buildRow("promotion - start_time", startTime))
            items.add(buildRow("promotion - end_time", endTime))
            items.add(buildRow("promotion - url", url))
        }
        val storeConfig = ConfigManager.config.store
        storeConfig.run {
            items.add(buildRow("store - is_enable_widget", isEnableWidget))
            items.add(buildRow("store - is_enable_menu", isEnableMenu))
            items.add(buildRow("store - url", url))
        }


        // Ads Config
        items.add(buildRow("", ""))

        val placements = AdConfigManager.config.placements
        // Each placement adds a header row naming its index, five scalar rows, then one row per
        // network entry and one per type entry; a placement with two networks and one type adds 1
        // + 5 + 2 + 1 = 9 rows.
        for (index in 0 until placements.size) {
            items.add(buildRow("Ad Configuration", "placement [" + index + "]"))
            placements[index].run {
                items.add(buildRow("pid", pid))
                items.add(buildRow("uiid", uiid))
                items.add(buildRow("start", start))
                items.add(buildRow("freq", freq))
                items.add(buildRow("rate", rate))
                this.network.forEach {
                    items.add(buildRow("network", it))
                }
                this.type.forEach {
                    items.add(buildRow("type", it))
                }
            }
        }

        // simple_list_item_2 has the views text1 and text2, and the key and id arrays pair TITLE
        // with text1 and SUBTITLE with text2.
        listView.adapter = SimpleAdapter(context,
                items,
                android.R.layout.simple_list_item_2,
                arrayOf("TITLE", "SUBTITLE"),
                intArrayOf(android.R.id.text1, android.R.id.text2))
        // The listener keeps a reference to this activity so it can read the same items list the
        // adapter shows.
        listView.onItemLongClickListener = CopyRowListener(this)

        // The flag is set once the list is built, and nothing in this screen sets it back.
        SysApplication.getInstance().isTestMode = true
    }

    /**
     * Packs a label and a value of any type into one adapter row, so the call sites can pass
     * config values without converting them first.
     */
    private fun <T>buildRow(t: String, s: T): HashMap<String, String> {
        val row = HashMap<String, String>()
        row["TITLE"] = t
        row["SUBTITLE"] = s.toString()
        return row
    }

    private class CopyRowListener(val activity: DebugSettingActivity) : AdapterView.OnItemLongClickListener {
        override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the row as "TITLE - SUBTITLE". Indexing items directly by position works
            // because items is the adapter's data in the same order and no header views are added
            // here.
            val clip = ClipData.newPlainText("Data", activity.items[position]["TITLE"] + " - " + activity.items[position]["SUBTITLE"])
            clipboard.setPrimaryClip(clip)
            ToastHelper.makeText(activity, "Copy to clipboard", Toast.LENGTH_LONG).show()
            // Returning true marks the long press as consumed.
            return true
        }
    }
}
