/*
 * Defines the lookup contract for user-tagging suggestions, plus a helper that runs a lookup off
 * the main thread and pushes the result into a list view. continueFetchData picks the server or
 * the local source and calls fetchData inside Anko's doAsync. It then updates the F2FAdapter on
 * the UI thread.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import android.widget.ListView
import mobi.quarador.music.standard.util.fan2fan.F2FAdapter
import mobi.quarador.music.standard.util.fan2fan.F2FBean
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface IUserTagging {
    fun clearResult()
    fun fetchData(name: String, init: Boolean): List<F2FBean>

    companion object {
        fun continueFetchData(queryText: String, byServer: Boolean, view: ListView) {
            doAsync {
                val userTagging = if (byServer) UserTaggingServer else UserTaggingLocal
                val f2FBeans = userTagging.fetchData(queryText, true)

                uiThread {
                    // An empty result leaves the current suggestions on screen instead of clearing
                    // them.
                    if (f2FBeans.isNotEmpty()) {
                        // The list view's adapter must be an F2FAdapter, or this cast throws.
                        val atAdapter = view.adapter as F2FAdapter
                        atAdapter.beans = f2FBeans
                        atAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
