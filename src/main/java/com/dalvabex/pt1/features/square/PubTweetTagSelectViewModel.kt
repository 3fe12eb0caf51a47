/*
 * Loads the tweet tag list from the social API each time refresh runs and exposes it through tags.
 * A failed fetch puts the page into error state. A successful one posts the list first and then
 * marks loading as finished.
 */
package com.dalvabex.pt1.features.square

import androidx.lifecycle.MutableLiveData

import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.features.square.model.TweetTag
import com.dalvabex.pt1.util.fetchAndUseSuspend

class PubTweetTagSelectViewModel(private val socialApi: SocialAPI) : BasePageStateViewModel() {

    private val _tags = MutableLiveData<List<TweetTag>>()
    val tags: MutableLiveData<List<TweetTag>>
        get() = _tags

    override fun refresh() {
        fetchAndUseSuspend({ socialApi.getTagList() }, {
            fold({
                error()
            }, {
                _tags.postValue(it)
                loadingSuccess()
            })
        })
    }

}
