/*
 * Shows the configured permission groups and lets the user switch the optional ones on or off.
 * When OK is tapped, it requests the selected permission strings one at a time. Once every request
 * is granted, it records that in PermissionSp and then follows the login status to open the login
 * screen or the main screen. The permissionsSelect map is filled when the rows are built and
 * changed by taps on the rows. The OK handler turns it into the pendingPermissions queue, and
 * requestPermission takes one entry off that queue on each call.
 */
package com.dalvabex.pt1.features.permission

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.ddalert
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginStatus
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.ActivityUtils
import com.dalvabex.pt1.util.AppLog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject

class PermissionActivity : BaseActivity() {
    @Inject
    lateinit var permissionSp: PermissionSp
    @Inject
    lateinit var login: Login
    @Inject
    lateinit var permissionConfig: PermissionConfig
    @Inject
    lateinit var navigator: Navigator

    /**
     * Keyed by Permission, which relies on its content-based equals and hashCode. Each group is
     * seeded with its isForce value, so forced groups start selected and cannot be switched off.
     */
    private val permissionsSelect = HashMap<Permission, Boolean>()
    /**
     * Holds single permission strings still to request. It is refilled on each OK tap, and each
     * requestPermission call removes one entry.
     */
    private val pendingPermissions = LinkedBlockingQueue<String>()

    inner class PermissionItemClickListener(private val permission: Permission,
                                            private val itemView: View,
                                            private val layout: LinearLayout) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // A group with no entry counts as selected.
            val showSelect = permissionsSelect[permission] ?: true
            if (permission.isForce) {
                shortToast("该权限为基础权限")
            } else {
                // Flips the stored state and shows the new one. For example, a selected group
                // (true) is stored as false and shows ic_unselect.
                permissionsSelect.put(permission, !showSelect)
                if (!showSelect) {
                    itemView.findViewById<ImageView>(R.id.selectState).setImageResource(R.drawable.ic_select)
                } else if (showSelect) {
                    itemView.findViewById<ImageView>(R.id.selectState).setImageResource(R.drawable.ic_unselect)
                }
            }
        }
    }

    override fun layoutId() = R.layout.activity_permission

    override fun onCreate(savedInstanceState: Bundle?) {
        // initPermissionViews and the OK handler read the injected fields, so injection has to
        // happen before anything else.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.agreement).setOnClickListener {
            navigator.toWeb2(this, Constants.HelpUrls.instance.privacyPolicyUrl, getString(R.string.term_of_service))
        }
        initPermissionViews()
        findViewById<TextView>(R.id.ok).setOnClickListener {
            if (permissionConfig.isEnabled) {
                // The queue is cleared so that strings left from an earlier attempt are not asked
                // again. Only groups marked true are added. For example, forced group A with two
                // strings plus deselected group B queues just A's two strings.
                pendingPermissions.clear()
                permissionsSelect.filterValues { it }.forEach { (key, _) ->
                    pendingPermissions.addAll(key.permissions.toList())
                }
                requestPermission()
            } else {
                // When gating is disabled, no requests are made. The flag is stored and the screen
                // goes straight to login routing.
                permissionSp.markPermissionGranted()
                login.statusLiveData.observe(this@PermissionActivity, Observer<LoginStatus> {
                    handleLoginResult(it.isLogined())
                })
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // Takes the head of the queue. A grant then calls this method again, so the user sees one
        // system prompt at a time.
        val nextPermission = pendingPermissions.poll()
        RxPermissions(this).run {
            requestEach(nextPermission).subscribe { result ->
                when {
                    result.granted -> {
                        // An empty queue here means the whole chain was granted. For example, with
                        // [CAMERA, LOCATION], the first call takes CAMERA and the grant calls
                        // again. The second call takes LOCATION, leaves the queue empty, and its
                        // grant stores the flag.
                        if (pendingPermissions.isEmpty()) {
                            permissionSp.markPermissionGranted()
                            login.statusLiveData.observe(this@PermissionActivity, Observer<LoginStatus> {
                                handleLoginResult(it.isLogined())
                            })
                        } else {
                            requestPermission()
                        }
                        TalkingDataHelper.reportPermissionAgree(DataCollection.Page.RequestPermission)
                    }
                    // Denied, but the app may still ask. The chain stops here, and tapping OK
                    // again rebuilds the queue from the start.
                    result.shouldShowRequestPermissionRationale -> {
                        shortToast("您拒绝了应用授权")
                        TalkingDataHelper.reportPermissionRefresh(DataCollection.Page.RequestPermission)
                    }
                    else -> {
                        // Denied, and the system will no longer prompt. Only the settings screen
                        // can grant the permission now, so the dialog offers to open it.
                        showPermissionDialog()
                        TalkingDataHelper.reportPermissionRefresh2(DataCollection.Page.RequestPermission)
                    }
                }
            }
        }
    }

    /**
     * 权限拒绝提示窗
     */
    private fun showPermissionDialog() {
        ddalert {
            title = "缺少必要权限"
            message = "是否打开授权界去授权"
            positiveButton(android.R.string.ok) {
                title = "去授权"
                ActivityUtils.goToPermissionSettings(this@PermissionActivity)
            }
            negativeButton(android.R.string.cancel) { dialog ->
                dialog.cancel()
            }
        }.show()
    }

    /**
     * A null status means login is not yet known, so the method waits for the next LiveData
     * emission. Not logged in opens login without finishing, so this screen stays underneath.
     * Logged in opens the main screen and finishes this one.
     */
    private fun handleLoginResult(logined: Boolean?) {
        AppLog.logInfo("Log.TAG_LOGIN", "Splash onLoginResult = $logined")
        if (null == logined) {
            return
        }
        if (!logined) {
            navigator.openLogin(this)
        } else {
            navigator.openMainActivity(this)
            finish()
        }
    }

    /**
     * 权限view初始化
     *
     */
    private fun initPermissionViews() {
        val layout = findViewById<LinearLayout>(R.id.permissionGroup)
        permissionConfig.permissionItems.forEach {
            // Forced groups start selected and optional groups start unselected.
            permissionsSelect[it] = it.isForce
            val itemView = View.inflate(this, R.layout.view_permission_item, null)
            // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. An 8dp bottom
            // margin separates the rows.
            val p = LinearLayout.LayoutParams(-1, -2)
            p.setMargins(0, 0, 0, DensityUtils.dpToPx(8).toInt())
            itemView.layoutParams = p
            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = it.title
            val desc = itemView.findViewById<TextView>(R.id.des)
            desc.text = it.des
            // The value was set just above, so it is never null and one of the two branches always
            // runs.
            when (permissionsSelect[it]) {
                true -> itemView.findViewById<ImageView>(R.id.selectState).setImageResource(R.drawable.ic_select)
                false -> itemView.findViewById<ImageView>(R.id.selectState).setImageResource(R.drawable.ic_unselect)
            }
            itemView.setOnClickListener(PermissionItemClickListener(it, itemView, layout))
            layout.addView(itemView)
        }
    }
}
