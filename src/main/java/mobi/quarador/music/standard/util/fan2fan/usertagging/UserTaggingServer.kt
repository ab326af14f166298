/*
 * Searches users by name on a remote search endpoint and turns the hits into F2FBean entries for
 * tagging. fetchData calls fetchResult, which posts a JSON query with the current offset, parses
 * the reply into searchBean and advances the offset. fetchData then maps that reply into one
 * shared list, and successive calls keep adding to it until clearResult empties the list and
 * rewinds the offset. On HTTP 401, fetchResult asks for a new session and repeats the same search
 * from the session callback. The request runs synchronously, so the calling thread waits for the
 * response or for a 30-second timeout.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import android.util.Log

import com.google.gson.Gson
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody

import quarador.android.a044laoriginalbandaellimon.R

import java.util.concurrent.TimeUnit

import mobi.quarador.music.api.ApiCallback2
import mobi.quarador.music.api.MembershipApiManager
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.server.Environment2
import mobi.quarador.music.standard.util.fan2fan.F2FBean

import org.json.JSONException
import org.json.JSONObject

object UserTaggingServer : IUserTagging {
    private val TAG: String = "UserTaggingServer"

    private val SEARCH_URL = Environment2.getApiUrl() + "/baboon/v1/search"

    /**
     * fetchData returns this list object itself, so callers hold the same mutable list that later
     * pages append to.
     */
    private val searchResult = mutableListOf<F2FBean>()

    /**
     * Moves forward only after a reply parses successfully, and goes back to 0 only in
     * clearResult; after two parsed pages of 20 it is 40.
     */
    private var currentOffset = 0
    private const val DEFAULT_LIMIT = 20

    /**
     * Until one reply has parsed, reading this throws, and fetchData catches that and returns the
     * list unchanged.
     */
    private lateinit var searchBean: ResSearch

    override fun fetchData(name: String, cont: Boolean): List<F2FBean> {
        val limit = DEFAULT_LIMIT
        fetchResult(name, limit)

        try {
            val bean = searchBean
            val results = bean.results
            // The placeholder appears only for an empty first page (cont false); with cont true,
            // an empty page adds nothing.
            if (results.isEmpty() && !cont) {
                val noResultBean = F2FBean().apply {
                    // The placeholder has user id -1 and shows the localized no-result text as its
                    // nick name, replacing anything already in the list.
                    user_id = -1L
                    account_type = 0
                    nick_name = SysApplication.getInstance()
                        .getString(R.string.TaggingNoResult)
                    user_icon = ""
                }
                // 搜索无匹配
                searchResult.clear()
                searchResult.add(noResultBean)
            } else {
                val res = mutableListOf<F2FBean>()
                // Each hit becomes one entry with account_type 0, keeping the server's user id,
                // display name and portrait URL.
                results.mapTo(res, {
                    F2FBean().apply {
                        user_id = it.userId
                        account_type = 0
                        nick_name = it.displayName
                        user_icon = it.portraitUrl
                    }
                })
                searchResult.addAll(res)
            }
        } catch (ex: Exception) {
            Log.e(TAG, "fetchData - ex: $ex")
        }

        return searchResult
    }

    /**
     * Call before a new search so that paging starts again from offset 0 with an empty list.
     */
    override fun clearResult() {
        currentOffset = 0
        searchResult.clear()
    }

    data class ResSearchInputSearchQuery(
        val pattern: String,
        val forumId: String,
        val offset: Int,
        val limit: Int
    )

    data class ResSearchInputResult(
        val forumId: String,
        val userId: Long,
        val displayName: String,
        val portraitUrl: String,
        val isArtist: Boolean,
        val isSuperfan: Boolean
    )

    data class ResSearch(
        val message: String,
        val numFound: Int,
        val results: List<ResSearchInputResult>,
        val searchQuery: ResSearchInputSearchQuery
    )

    fun fetchResult(pattern: String, limit: Int = DEFAULT_LIMIT) {
        val bodyJson = JSONObject()
        try {
            bodyJson.put("pattern", pattern)
            // The limit and the offset are sent as strings, not JSON numbers.
            bodyJson.put("limit", limit.toString())
            bodyJson.put("forumId", SysApplication.shortPackageName)
            bodyJson.put("offset", currentOffset.toString())
        } catch (e: JSONException) {
            android.util.Log.e(TAG, "bodyJson JSONException - $e")
        }

        /**
         * The token is read on each call, so a retry started by getNewTicket reads it again.
         */
        val token = MembershipApiManager.getInstance().rawToken
        val JSON = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(JSON, bodyJson.toString())
        val request = Request.Builder()
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .url(SEARCH_URL)
            .post(body)
            .build()

        /**
         * A new client is built for each request, with 30-second connect and read timeouts.
         */
        val client = OkHttpClient()
        client.setConnectTimeout(30, TimeUnit.SECONDS)
        client.setReadTimeout(30, TimeUnit.SECONDS)
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            val resString = response.body().string()
            try {
                searchBean = Gson().fromJson(resString, ResSearch::class.java)
                // If parsing throws, the offset stays put and searchBean keeps its earlier value.
                currentOffset += limit
            } catch (ex: Exception) {
                android.util.Log.e(TAG, "ex: $ex")
            }
        } else {
            Log.e(TAG, "Error - " + response.code())
            if (response.code() == 401) {
                getNewTicket(pattern, limit)
            }
        }
    }


    /**
     * On success this repeats the search with the same pattern and limit. On error it only logs.
     */
    private fun getNewTicket(pattern: String, limit: Int) {
        MembershipApiManager.getInstance().loadSession(object : ApiCallback2 {
            override fun onSuccess(result: Any) {
                fetchResult(pattern, limit)
            }

            override fun onError(error: Any) {
                Log.e(TAG, "getNewTicket onError")
            }
        })
    }
}
