/*
 * Backs the square tweet feed. It stores filter values and builds them, with the login's token,
 * user id, gender and grade, into a TweetQuery for the paging factory. It also sends like and
 * delete calls to the social API. The setters only store values. A query reaches the factory only
 * in init and in applyLocation, so filters set later apply on the next applyLocation.
 */
package com.dalvabex.pt1.features.square

import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.model.TweetCategory
import com.dalvabex.pt1.features.square.model.TweetQuery
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.fetchSyncSuspend

class SquareViewModel(val login: Login,
                      private val socialApi: SocialAPI,
                      serviceManager: ServiceManager) :
        BaseDataSourceViewModel<Tweet, SquareDataSourceFactory>() {

    /**
     * These filters go into every TweetQuery built here, and null ones go in as null. The category
     * starts at RECENT.
     */
    private var radius: Int? = null
    private var keyword: String? = null
    private var category: TweetCategory = TweetCategory.RECENT
    private var lowerBound: Int? = null
    private var upperBound: Int? = null

    /**
     * The first query carries no location and uses the default filter values.
     */
    init {
        factory.setCategory(
                TweetQuery(token = login.token,
                uid = login.userId, tweetCategory = category,
                keyword = keyword, minLikeNumber = lowerBound, pageIndex = upperBound, pageSize = radius,
                gender = login.user.profile.gender,
                userGradle = login.user.info.banban
        ))
    }

    fun setRadius(radius: Int?) {
        this.radius = radius
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setLowerBound(lowerBound: Int?) {
        this.lowerBound = lowerBound
    }

    fun setUpperBound(upperBound: Int?) {
        this.upperBound = upperBound
    }

    fun setCategory(category: TweetCategory) {
        this.category = category
    }

    // Intentionally does nothing.
    fun setActive(active: Boolean) {
    }

    /**
     * Builds the paging factory over socialApi, and load failures go to a ViewModelFailureHandler.
     */
    override fun createFactory(): SquareDataSourceFactory {
        return SquareDataSourceFactory(socialApi, ViewModelFailureHandler())
    }

    /**
     * Replaces the factory's query with the current filters plus the location's lng and lat, then
     * refreshes so the list reloads under the new query.
     */
    fun applyLocation(location: Location) {
        val tweetQuery = TweetQuery(token = login.token, lng = location.lng, lat = location.lat,
                uid = login.userId,
                tweetCategory = category,
                keyword = keyword, minLikeNumber = lowerBound, pageIndex = upperBound, pageSize = radius,
                gender = login.user.profile.gender,
                userGradle = login.user.info.banban
                )
        factory.setCategory(tweetQuery)
        this.refresh()
    }

    suspend fun likeTweet(tweet: Tweet): Boolean {

        // A tweet without an id can't be liked.
        if (tweet.id == null || tweet.id.isBlank()) return false

        // Falls back to Account.empty() when no account is current. fold turns the first branch of
        // the result into false and the second into true.
        return fetchSyncSuspend { socialApi.likeTweet(login.currentAccount ?: Account.empty(), tweet) }
                .fold({ false }, { true }) as Boolean
    }


    /**
     * The second block reports the deleted id to TalkingData and refreshes the feed so the tweet
     * leaves the list.
     */
    fun deleteTweet(item: Tweet) {

        fetchAndShow(
                { socialApi.tweetsDelete(login.currentAccount ?: Account.empty(), item.id) },
                {
                    TalkingDataHelper.reportTweetDelete(item.id)
                    refresh()
                }
        )
    }
}
