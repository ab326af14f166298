/*
 * Builds tagging suggestions from data already held in memory. The sources are the authors of
 * loaded feed and fan-feed comments and replies, plus a separate list of super-star users.
 * updateData sets both lists and records the item list as a base, and appendData replaces the
 * current items with that base plus the new ones. fetchData filters by a word-prefix name match,
 * converts the hits to F2FBean, drops duplicate user ids and sorts by nickname.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import io.swagger.client.fanfeed.model.FanFeedComment
import io.swagger.client.fanfeed.model.FanFeedReply
import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedReply
import mobi.quarador.music.standard.model.SuperStarBean
import mobi.quarador.music.standard.util.fan2fan.F2FBean
import java.security.InvalidParameterException
import java.util.regex.Pattern

object UserTaggingLocal : IUserTagging {
    private const val TAG = "UserTaggingLocal"
    /**
     * Items currently searched, which is either the base alone or the base plus the last appended
     * batch.
     */
    private var itemList: List<Any> = mutableListOf()
    /**
     * Base item list from the last updateData call, which appendData always starts from.
     */
    private var oriItemList: List<Any> = mutableListOf()
    private var superList: List<SuperStarBean> = mutableListOf()

    override fun fetchData(name: String, init: Boolean): List<F2FBean> {
        // With an empty query the pattern is just "^", which matches any word, so every super user
        // with a non-empty name is returned and no comment authors are.
        return if (name.isEmpty()) {
            getLocalSuperUsers(name).sortedBy { it.nick_name }
        } else
            (getLocalItemUsers(name) + getLocalSuperUsers(name)).distinctBy { it.user_id }.sortedBy { it.nick_name }
    }

    fun updateData(itemList: List<Any>, superList: List<SuperStarBean>) {
        this.itemList = itemList
        this.superList = superList
        this.oriItemList = itemList
        clearResult()
    }

    fun appendData(itemList: List<Any>) {
        // Repeated appends do not build up: after updateData(A), appendData(B) and appendData(C),
        // the items are A + C.
        this.itemList = this.oriItemList + itemList
        clearResult()
    }

    private fun findNameInLocal(searchText: String, name: String?): Boolean {
        // Null or empty names never match, so items or super users without a name are never
        // suggested.
        if (null == name || name.isEmpty()) return false

        // Matches when any space-separated word of the name starts with the search text
        val p: Pattern = Pattern.compile("^" + Pattern.quote(searchText.toLowerCase()))
        // Pattern.quote makes the search text literal, so searching "jo" matches "Mary Jones"
        // because the word "jones" starts with "jo". Splitting is on single spaces only.
        return name.toLowerCase().split(" ")
                .any { p.matcher(it).find() }
    }

    private fun getLocalItemUsers(name: String): List<F2FBean> {
        // Only the four comment and reply types yield a name, and any other item keeps a null user
        // and is filtered out here. So the throwing else branch in the map below is not reached
        // for those items.
        val dataItems: List<F2FBean> = this.itemList.filter {
            var user: String? = null
            if (it is FeedComment)
                user = it.author.displayName
            else if (it is FanFeedComment)
                user = it.user.displayName
            else if (it is FeedReply)
                user = it.author.displayName
            else if (it is FanFeedReply)
                user = it.user.displayName

            findNameInLocal(name, user)
        }.map {
            F2FBean().apply {
                // Feed items take user_id from the author's userId, and fan-feed items take it
                // from the user's memberAppProfileId. That id is the key fetchData removes
                // duplicates by.
                when (it) {
                    is FeedComment -> {
                        user_id = it.author.userId
                        account_type = 0
                        nick_name = it.author.displayName
                        user_icon = it.author.portraitUrl
                    }
                    is FanFeedComment -> {
                        user_id = it.user.memberAppProfileId
						account_type = 0
                        nick_name = it.user.displayName
                        user_icon = it.user.userIcon
                    }
                    is FeedReply -> {
                        user_id = it.author.userId
                        account_type = 0
                        nick_name = it.author.displayName
                        user_icon = it.author.portraitUrl
                    }
                    is FanFeedReply -> {
                        user_id = it.user.memberAppProfileId
						account_type = 0
                        nick_name = it.user.displayName
                        user_icon = it.user.userIcon
                    }
                    else -> throw InvalidParameterException()
                }
            }
        }
        return dataItems
    }

    private fun getLocalSuperUsers(name: String): List<F2FBean> {
        val dataSuper: List<F2FBean> = superList.filter {
            findNameInLocal(name, it.userName)
        }.map {
            F2FBean().apply {
                user_id = it.userId
                account_type = 0
                nick_name = it.userName
                user_icon = it.userIcon
            }
        }
        return dataSuper
    }

    /**
     * No query result is cached, so the calls from updateData and appendData have no effect here.
     */
    override fun clearResult() {
    }
}
