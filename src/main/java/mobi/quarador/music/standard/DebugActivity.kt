/*
 * Builds a list screen of diagnostic key/value rows, each shown as a two-line item with the key as
 * title and the value as subtitle. onCreate fills infoRows once and binds it through a
 * SimpleAdapter. A long press copies a row to the clipboard, and a tap on the "deeplink tool" row
 * opens DeepLinkTesterActivity. Both listeners index infoRows by list position, so its order must
 * match what the adapter shows. Opening the screen also switches SysApplication into test mode.
 */
package mobi.quarador.music.standard

import android.app.ListActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.SimpleAdapter

import com.google.firebase.iid.FirebaseInstanceId

import quarador.android.a044laoriginalbandaellimon.R

import java.util.ArrayList
import java.util.HashMap

import mobi.quarador.music.api.MembershipApiManager
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.AccountHelper
import mobi.quarador.music.standard.util.extendobject.ToastHelper

class DebugActivity: ListActivity() {

    companion object

    /**
     * Each map holds only the keys "TITLE" and "SUBTITLE". The same list backs the adapter and is
     * read by both listeners by position.
     */
    private val infoRows = ArrayList<HashMap<String, String>>()
    private lateinit var defaultSharedPrefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        infoRows.add(InfoRow.createRow("packageName", MembershipApiManager.getInstance().appPackageName))
        infoRows.add(InfoRow.createRow("versionName", "1.9271.0001"))
        infoRows.add(InfoRow.createRow("buildType", "release_env"))
        // A missing userId is shown as "0" because of the 0L default.
        infoRows.add(InfoRow.createRow("userId", defaultSharedPrefs.getLong("userId", 0L)))
        infoRows.add(InfoRow.createRow("memberCode", AccountHelper.instance.userAccount))
        infoRows.add(InfoRow.createRow("deviceUdid", SysApplication.getInstance().instanceId))
        infoRows.add(InfoRow.createRow("displayName", SysApplication.getInstance().myNickName))

        val iid = FirebaseInstanceId.getInstance()
        val token = iid.token
        // A missing token is shown as the literal text "null".
        infoRows.add(InfoRow.createRow("FCMToken", token ?: "null"))

        infoRows.add(InfoRow.createRow("crystalId", getString(R.string.crystal_id)))
        infoRows.add(InfoRow.createRow("accountKit", getString(R.string.account_kit_client_token)))
        infoRows.add(InfoRow.createRow("amplitudeKey", SysApplication.amplitudeApiKey))

        // add a tool for testing deep links
        infoRows.add(InfoRow.createRow("deeplink tool", ""))

        // Maps "TITLE" to text1 and "SUBTITLE" to text2 of the platform two-line item layout.
        val adapter = SimpleAdapter(this, infoRows, android.R.layout.simple_list_item_2, arrayOf("TITLE", "SUBTITLE"), intArrayOf(android.R.id.text1, android.R.id.text2))
        listView.adapter = adapter
        listView.onItemLongClickListener = CopyListener(this)
        listView.onItemClickListener = DeepLinkClickListener(this)

        // Set after the rows are built, so merely opening this screen flags the application as in
        // test mode, and nothing here clears it.
        SysApplication.getInstance().isTestMode = true
    }

    internal object InfoRow {
        /**
         * Accepts any value type and stores its toString() result, and a null value becomes
         * "null". For example, createRow("userId", 0L) gives TITLE "userId" and SUBTITLE "0".
         */
        fun <T> createRow(key: String, value: T?): HashMap<String, String> {
            val map = HashMap<String, String>()
            map["TITLE"] = key
            map["SUBTITLE"] = value.toString()
            return map
        }
    }

    private class CopyListener(private val activity: DebugActivity) : AdapterView.OnItemLongClickListener {
        override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val vo = activity.infoRows[position]
            // Joins title and subtitle, so the userId row copies as "userId - 0".
            val clip = ClipData.newPlainText("Data", vo["TITLE"] + " - " + vo["SUBTITLE"])
            clipboard.setPrimaryClip(clip)
            ToastHelper.makeText(activity, "Copy to clipboard", 1).show()
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true
        }
    }

    private class DeepLinkClickListener(private val activity: DebugActivity) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val vo = activity.infoRows[position]
            // Only the row whose title matches exactly reacts to a tap, and every other row
            // ignores it.
            if (vo["TITLE"] == "deeplink tool") {
                val intent = Intent().setClass(activity, DeepLinkTesterActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
