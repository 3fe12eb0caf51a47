/*
 * Sets up the Umeng push agent and reports the user's device to the backend. init must run first:
 * it stores the device token and obtains the PushAgent, and until then the agent calls do nothing
 * because they are null-safe. bindUser then tags the device with profile and location fields,
 * replaces the user-id alias, and sends the token to PushApi. observeRegister lets a screen act
 * once a token is present.
 */
package com.dalvabex.pt1.support.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.api.push.PushApi
import com.dalvabex.pt1.domain.Account
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback
import com.umeng.message.inapp.InAppMessageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushHelper(private val pushApi: PushApi, private val customerUmNotificationClickHandler: CustomerUmNotificationClickHandler) {
    /**
     * Alias type shared by the delete, add and set alias calls.
     */
    private val useridAlias = "userid"
    var token = MutableLiveData<String>()
    @SuppressLint("StaticFieldLeak")
    private var mPushAgent: PushAgent? = null

    fun init(context: Application, token: String) {
        // postValue delivers on the main thread later, so token.value may still be null right
        // after init and bindUser would then return early.
        this.token.postValue(token)
        this.mPushAgent = PushAgent.getInstance(context)
        val instance = InAppMessageManager.getInstance(context)
        instance.setInAppMsgDebugMode(false)
        // Must follow the agent assignment; before it, the setter is a no-op.
        setDisplayNotificationNumber(5)
        mPushAgent?.setNotificationClickHandler(customerUmNotificationClickHandler)
    }

    fun observeRegister(owner: LifecycleOwner, doSomeTing: (() -> Unit)) {
        token.observe(owner, object : Observer<String> {
            // Fires for every non-null token, including the current one when the owner becomes
            // active.
            override fun onChanged(value: String?) {
                value?.let {
                    doSomeTing()
                }
            }
        })
    }

    fun setDisplayNotificationNumber(number: Int) {
        mPushAgent?.displayNotificationNumber = number
    }

    fun closeNotificaitonOnForeground() {
        mPushAgent?.setNotificaitonOnForeground(false)
    }

    fun openNotificaitonOnForeground() {
        mPushAgent?.setNotificaitonOnForeground(true)
    }

    fun registerShowCard(context: Activity, lable: String? = null, close: (() -> Unit?)? = null) {
        InAppMessageManager.getInstance(context)
            .showCardMessage(
                context,
                if (lable == null) context.javaClass.canonicalName else lable,
                object : IUmengInAppMsgCloseCallback {
                    override fun onClose() {
                        // The close callback is optional, so closing without one does nothing
                        // extra.
                        if(close != null) {
                            close()
                        }
                    }
                })
    }

    fun bindUser(account: Account?, androidId: String, mac: String) {
        // Nothing is bound without an account or before a token has arrived.
        if (account == null) {
            return
        }
        if(token.value == null){
            return
        }
        //标签
        val location = account.user.profile.location
        val gender = account.user.profile.gender.desc
        // The age gets a suffix appended, so 25 becomes "25岁".
        val age = "${account.user.profile.age}岁"
        val schoolCareer = account.user.profile.career.title
        val schoolUniversity = account.user.profile.career.category
        val primarySkillTag = account.user.profile.primarySkillTag
        val primarySkillCategoryTitle = account.user.profile.primarySkillCategory.title
        // Profile tags are added with a callback that ignores the result.
        this.mPushAgent?.tagManager?.addTags({ _, _ ->

        }, gender, age, schoolUniversity, schoolCareer, primarySkillTag, primarySkillCategoryTitle)
        //别名
        mPushAgent?.deleteAlias(account.userId, useridAlias, object : UTrack.ICallBack {
            override fun onMessage(success: Boolean, message: String?) {
                // The alias is deleted first, then added, then set; each step runs only after the
                // previous one reports success, so a failure ends the chain without retry.
                if (success) {
                    mPushAgent?.addAlias(account.userId, useridAlias, object : UTrack.ICallBack {
                        override fun onMessage(success: Boolean, message: String?) {
                            if (success) {
                                mPushAgent?.setAlias(account.userId, useridAlias, object : UTrack.ICallBack {
                                    override fun onMessage(success: Boolean, message: String?) {

                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
        //地理位置
        val province = location.province
        val city = location.city
        val county = location.county
        // Location tags are added in their own call, separate from the profile tags.
        this.mPushAgent?.tagManager?.addTags({ _, _ ->

        }, province, city, county)
        //deviceToken
        token.value?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                // Runs on a new IO coroutine scope that is tied to no lifecycle, and the report's
                // result is not read.
                pushApi.pushReport(
                        account.userId,
                        token,
                        androidId,
                        mac
                )
            }
        }

    }
}
