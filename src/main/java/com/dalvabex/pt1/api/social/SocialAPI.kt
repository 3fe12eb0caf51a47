/*
 * Wraps the social backend's protobuf endpoints for third-party account binding, the tweet feed,
 * publishing, liking and deleting tweets, and the tag list. Each endpoint returns an Either of
 * Failure or a domain value. Most public methods build a request message from the account's uid
 * and token plus their arguments, then pass the Retrofit call from the injected service to the
 * shared private request helper. They then map the response status enum: OK becomes Right,
 * TOKEN_INVALID becomes TokenInvalidError, and other statuses become a method-specific failure.
 * The request helper checks connectivity through the ApiHandler and runs the call synchronously.
 * It turns null bodies, HTTP errors and thrown exceptions into Failure values, reporting each one
 * to TalkingData.
 */
package com.dalvabex.pt1.api.social

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.user.ApiException
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.features.login.Platform
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.model.TweetCategory
import com.dalvabex.pt1.features.square.model.TweetQuery
import com.dalvabex.pt1.features.square.model.TweetTag
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import peldalin.SocialMessage
import peldalin.SocialMessage.GeneralResp
import peldalin.SocialMessage.LikeTweetReq
import peldalin.SocialMessage.Location
import peldalin.SocialMessage.OAuthUpdateReq
import peldalin.SocialMessage.OAuthUpdateResp
import peldalin.SocialMessage.PubTweetReq
import peldalin.SocialMessage.TagListV2Resp
import peldalin.SocialMessage.TweetListReq
import peldalin.SocialMessage.UnPubTweetReq
import peldalin.SocialMessage.UserOAuthReq
import peldalin.SocialMessage.UserOAuthResp

import retrofit2.Call

/**
 * Holds no mutable state: apiHandler supplies the connectivity check and the log tag, and service
 * creates the Retrofit calls.
 */
class SocialAPI constructor (
    private val apiHandler: ApiHandler,
    private val service: SocialApi
) {

    /**
     * Asks the server for the third-party id bound to the account on the given platform. OK yields
     * uid3Rd, PARAMETER_ERROR becomes InvalidArgument, and any other status becomes Unspecified.
     */
    fun authQuery(account: Account, platform: Platform): Either<Failure, String> {
        val req = UserOAuthReq.newBuilder()
            .setUid(account.uid)
            .setToken(account.token)
            .setCategory(PlatformCategoryMapper.toCategory(platform))
            .build()
        // The logged copy clears the token so it never reaches the log; req itself still carries
        // it for the call.
        AppLog.logInfo("Log.TAG_LOGIN", "authQuery req = ${req.toBuilder().clearToken().build()}")
        val call = service.queryOAuth(req)
        // The identity transform keeps the raw response so its status can be inspected here, while
        // transport failures from request pass through flatMap unchanged.
        return request(call, { it }).flatMap {
            AppLog.logInfo("Log.TAG_LOGIN", "authQuery resp = $it")
            when (it.status ) {
                UserOAuthResp.Status.OK -> Either.Right(it.uid3Rd)
                UserOAuthResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                UserOAuthResp.Status.PARAMETER_ERROR -> Either.Left(Failure.InvalidArgument("参数错误"))
                else -> Either.Left(Failure.Unspecified)
            }
        }
    }

    /**
     * Binds thirdId to the account on the given platform; PARAMETER_ERROR and OPENID_OCCUPIED both
     * map to WechatAlreadyBound.
     */
    fun authUpdate(account: Account, thirdId: String, name:String?, platform: Platform): Either<Failure, Unit> {
        val reqBuilder = OAuthUpdateReq.newBuilder()
            .setUid(account.uid)
            .setToken(account.token)
            .setUid3Rd(thirdId)
        // Name3Rd is set only for a non-blank name, so null, empty or whitespace-only names leave
        // the field unset.
        if (!name.isNullOrBlank()) {
            reqBuilder.setName3Rd(name)
        }
        val req = reqBuilder.setCategory(PlatformCategoryMapper.toCategory(platform))
            .build()
        // As in authQuery, only a token-free copy of the request is logged.
        AppLog.logInfo("Log.TAG_LOGIN", "authUpdate req = ${req.toBuilder().clearToken().build()}")
        val call = service.updateOAuth(req)
        return request(call, { it }).flatMap {
            AppLog.logInfo("Log.TAG_LOGIN", "authUpdate resp = $it")
            when (it.status ) {
                OAuthUpdateResp.Status.OK -> Either.Right(Unit)
                OAuthUpdateResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                OAuthUpdateResp.Status.PARAMETER_ERROR -> Either.Left(ApiException.WechatAlreadyBound)
                OAuthUpdateResp.Status.OPENID_OCCUPIED -> Either.Left(ApiException.WechatAlreadyBound)
                else -> Either.Left(Failure.Unspecified)
            }
        }
    }

    fun getTweets(query: TweetQuery?, pageIndex: Int, pageSize: Int): Either<Failure, List<Tweet>> {
        // Returns an empty list without touching the network when there is no query, or when its
        // uid or token equals that of Account.empty().
        if (query == null || query.uid == Account.empty().uid || query.token == Account.empty().token) {
            return Either.Right(listOf())
        }
        val builder = TweetListReq.newBuilder()
            .setNumPerPage(pageSize)
            .setCurrentPage(pageIndex)
        // As an expression, this when must cover every TweetCategory, so a new category will not
        // compile until it is mapped here.
        val category = when(query.tweetCategory) {
            TweetCategory.RECENT -> TweetListReq.Category.RECENT
            TweetCategory.RECOMENDED -> TweetListReq.Category.RECOMENDED
        }
        builder.setCategory(category)
        if (query.uid != Account.empty().uid) {
            builder.setUid(query.uid)
        }
        if (query.token != Account.empty().token) {
            builder.setToken(query.token)
        }
        // Each optional filter is copied only when non-null and is converted with toInt; absent
        // filters stay unset in the request.
        if (query.keyword != null) {
            builder.setExpectUid(query.keyword)
        }
        if (query.minLikeNumber != null) {
            builder.setExpectAge(query.minLikeNumber.toInt())
        }
        if (query.pageSize != null) {
            builder.setExpectDistance(query.pageSize.toInt())
        }
        if (query.pageIndex != null) {
            builder.setExpectGender(query.pageIndex.toInt())
        }
        // Lat and lng are set independently on the nested builder, and setCurrentLoc runs
        // regardless, so a query with neither still sends a location built from the builder's
        // defaults.
        val locationBuilder = builder.currentLocBuilder
        if (query.lat != null) {
            locationBuilder.setLat(query.lat.toFloat())
        }
        if (query.lng != null) {
            locationBuilder.setLng(query.lng.toFloat())
        }
        builder.setCurrentLoc(locationBuilder.build())
        // Self grade is sent only for a female user whose grade is NOTBANBAN; every other
        // combination leaves it unset.
        if (query.userGradle == BanBanGrade.NOTBANBAN && query.gender == Gender.FEMALE) {
            builder.setSelfGrade(query.userGradle.id)
        }
        val req = builder.build()

        val call = service.listTweets(req)
        val result = request(call, { it })

        return result.flatMap {
            when (it.status) {
                // Each protobuf tweet is converted with Tweet.fromMessage, so an OK response with
                // no tweets yields an empty list.
                GeneralResp.Status.OK -> Either.Right(it.tweetsList.map { Tweet.fromMessage(it) })
                GeneralResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                else -> Either.Left(Failure.CustomFailure("说说加载失败"))
            }
        }
    }

    /**
     * Publishes tweet under the account, embedding banBanGrade as the author's grade alongside the
     * tweet's avatar and name.
     */
    fun pubTweet(account: Account, tweet: Tweet, banBanGrade: BanBanGrade): Either<Failure, Unit> {
        val builder = PubTweetReq.newBuilder()
            .setToken(account.token)
            .setUid(account.uid)
        val tweetBuilder = SocialMessage.Tweet.newBuilder()
        // Photos are added unconditionally, while text, audio, tags and location are set only when
        // present on the tweet.
        tweetBuilder.addAllPhotos(tweet.photos)
        if (tweet.content != null) {
            tweetBuilder.setText(tweet.content)
        }
        if (tweet.audioUrl != null) {
            tweetBuilder.setAudio(tweet.audioUrl)
        }
        if (tweet.tags != null) {
            tweetBuilder.addAllTags(tweet.tags)
        }
        if (tweet.coordinate != null) {
            val location = Location.newBuilder()
                .setLat(tweet.coordinate.lat)
                .setLng(tweet.coordinate.lng)
                .build()
            tweetBuilder.setLocation(location)
        }
        // The publish time is sent in seconds narrowed to Int; for example, 1,600,000,000 s stays
        // below Int.MAX_VALUE of 2,147,483,647.
        tweetBuilder.setPubTime(tweet.pubTime.getTimeStampInSecond().toInt())
        tweetBuilder.setUser(SocialMessage.Tweet.User.newBuilder()
            .setAvatar(tweet.pubUserAvatar)
            .setName(tweet.pubUserName)
            .setGrade(banBanGrade.id)
            .build())
        builder.setTweet(tweetBuilder)
        val req = builder.build()

        val call = service.publishTweet(req)
        val result = request(call, { it })

        return result.flatMap {
            when (it.status) {
                GeneralResp.Status.OK -> Either.Right(Unit)
                GeneralResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                else -> Either.Left(Failure.ServerError(message = "说说发布失败"))
            }
        }
    }

    /**
     * Likes the tweet identified by tweet.id; any status other than OK or TOKEN_INVALID becomes a
     * generic ServerError.
     */
    fun likeTweet(account: Account, tweet: Tweet): Either<Failure, Unit> {
        val builder = LikeTweetReq.newBuilder()
            .setToken(account.token)
            .setUid(account.uid)
        builder.setTweetId(tweet.id)
        val req = builder.build()

        val call = service.likeTweet(req)
        val result = request(call, { it })

        return result.flatMap {
            when (it.status) {
                GeneralResp.Status.OK -> Either.Right(Unit)
                GeneralResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                else -> Either.Left(Failure.ServerError(message = "服务异常"))
            }
        }
    }

    /**
     * Unpublishes the tweet with tweetId for the account and maps statuses the same way as
     * likeTweet.
     */
    fun tweetsDelete(account: Account, tweetId: String): Either<Failure, Unit> {
        val builder = UnPubTweetReq.newBuilder()
            .setToken(account.token)
            .setUid(account.uid)
        builder.setTweetId(tweetId)
        val req = builder.build()

        val call = service.unpublishTweet(req)
        val result = request(call, { it })

        return result.flatMap {
            when (it.status) {
                GeneralResp.Status.OK -> Either.Right(Unit)
                GeneralResp.Status.TOKEN_INVALID -> Either.Left(TokenInvalidError)
                else -> Either.Left(Failure.ServerError(message = "服务异常"))
            }
        }
    }

    /**
     * Fetches the tag list without account credentials and maps each item straight to a TweetTag.
     * There is no status check here, so any non-null successful body is accepted.
     */
    fun getTagList(): Either<Failure, List<TweetTag>> {
        val call: Call<TagListV2Resp> = service.getTagsV2()

        return request(
            call, {
                it.itemsList.map {
                    val category = it.category
                    val icon = it.icon
                    // Blank tag texts are dropped; for example, ["fun", " ", ""] becomes ["fun"].
                    val texts = it.tagsList.filter { !it.isNullOrBlank() }
                    val selText = it.desc
                    val hexColor = it.color

                    TweetTag(category, icon, texts, hexColor, selText)
                }
            }
        )
    }

    /**
     * Executes [call] if the network is available, maps a non-empty body with [transform]
     * and reports every failure to TalkingData.
     */
    private inline fun <reified T : Any, R> request(call: Call<T>, transform: (T) -> R): Either<Failure, R> {
        // When offline, this short-circuits to NetworkUnavailable without executing the call and
        // without reporting anything.
        return when (apiHandler.networkHandler.isConnected) {
            false -> Either.Left(Failure.NetworkUnavailable())
            true -> try {
                // Retrofit's execute is synchronous, so the calling thread blocks until a response
                // arrives or an exception is thrown.
                val response = call.execute()
                if (response == null) {
                    // T is reified, which needs the inline modifier, so its class name can label
                    // the reports; for example, getTagList reports as TagListV2Resp.
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    val params = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                    params["failure"] = failure.toString()
                    params["message"] = failure.message
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, params)
                    Either.Left(failure)
                } else {
                    // A successful status with a null body is reported the same way as a null
                    // response and yields ServerError with EmptyData.
                    when (response.isSuccessful) {
                        true -> {
                            val body = response.body()
                            if (body != null) {
                                // transform runs inside the try, so an exception it throws is
                                // caught below and ends as a RequestError instead of propagating.
                                Either.Right(transform(body))
                            } else {
                                val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                                val params = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                                params["failure"] = failure.toString()
                                params["message"] = failure.message
                                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, params)
                                Either.Left(failure)
                            }
                        }
                        false -> {
                            // Non-2xx responses report only the status code; a 500, for example,
                            // becomes ServerError(500, "服务器异常：code 500").
                            val params = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                            params["errorCode"] = response.code().toString()
                            TalkingDataHelper.reportEvent(DataCollection.Event.API异常, params)
                            Either.Left(Failure.ServerError(response.code(), "服务器异常：code " + response.code()))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable covers every exception and error from execute and transform,
                // so this branch always returns a Left.
                val params = mutableMapOf<String, String?>("call" to T::class.java.simpleName)
                params["exception"] = e.javaClass.name
                val message = e.message
                if (message != null) {
                    // For timeouts, the message is replaced by the parsed target and duration when
                    // parseTimeout yields a value. SSL exception messages are left out of the
                    // report entirely.
                    if (e is SocketTimeoutException) {
                        val timeout = e.parseTimeout()
                        if (timeout != null) {
                            params["to"] = "SocketTimeOut connect to " + timeout.to
                            params["time"] = "SocketTimeOut connect time " + timeout.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        params["message"] = message
                    }
                }
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, params)
                // Falls back to toString when the exception has no message, so both the log line
                // and RequestError carry text.
                val errorMessage = e.message ?: e.toString()
                AppLog.logError(apiHandler.tag, "request remote data error: $errorMessage")
                e.printStackTrace()
                // Every listed type is an IOException subclass, so any IOException yields
                // NetworkUnavailable and all other throwables yield RequestError with the message.
                if (e is IOException || e is ConnectException || e is SocketTimeoutException ||
                    e is SSLException || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkUnavailable())
                } else {
                    Either.Left(Failure.RequestError(errorMessage))
                }
            }
        }
    }

}
