/*
 * Hosts the registration flow by filling a shared RegisterViewModel from the launching intent,
 * swapping protocol screens inside the nav host as loadingState changes, and finishing once the
 * view model's login status reports a login. On login it asks for READ_PHONE_STATE and sends a
 * device report through the view model: with the device ids when the permission is granted, and
 * with empty strings when it is not. It then shows a toast, sets RESULT_OK, opens home and
 * finishes. The view model is created in onCreate and kept in registerViewModel, which
 * onRegisterResult reads, so the login observer is only added after that field is assigned.
 */
package com.dalvabex.pt1.features.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.CountryCode
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.DeviceIdHelper
import com.dalvabex.pt1.util.fetchAndUseSuspend
import com.tbruyelle.rxpermissions2.RxPermissions
import javax.inject.Inject

class RegisterActivity : BaseActivity() {

    /**
     * Assigned near the end of onCreate; onRegisterResult reads it inside the permission callback.
     */
    lateinit var registerViewModel: RegisterViewModel

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    @SuppressLint("MissingPermission", "CheckResult")
    private fun onRegisterResult() {
        // Each call builds a new RxPermissions for this activity and requests the permission; the
        // subscription is not kept.
        val rxPermissions = RxPermissions(this)

        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe { granted ->
                    if (granted) {
                        //获取设备唯一标识
                        val androidId = DeviceIdHelper.getDeviceId(this)
                        //获取设备唯一的设备号(MAC地址)
                        val mac = DeviceIdHelper.getSerialNumber(this)
                        // When granted, the report carries the device id and serial number read
                        // just above, and handleRegisterSuccess runs right after the report is
                        // handed to fetchAndUseSuspend.
                        fetchAndUseSuspend(this, {
                            registerViewModel.sendReport(androidId = androidId, mac = mac)
                        })
                        handleRegisterSuccess()
                    } else {
                        // When denied, registration still counts as successful; the report is sent
                        // with both ids as empty strings.
                        handleRegisterSuccess()
                        fetchAndUseSuspend(this, {
                            registerViewModel.sendReport(mac = "", androidId = "")

                        })
                        Failure.PermissionRequired("获取手机状态", "设备唯一的设别")
                    }
                }
    }

    /**
     * Ends registration: RESULT_OK tells the caller that registration succeeded, then home opens
     * and this activity finishes.
     */
    private fun handleRegisterSuccess() {
        shortToast(this, "注册成功！")
        setResult(Activity.RESULT_OK)
        AppLog.logInfo("Log.TAG_LOGIN", "registerSuccess")
        navigator.openHome(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that navigator and viewModelFactory are set before this method
        // uses them.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        val vm = ViewModelProviders.of(this, viewModelFactory)
            .get(RegisterViewModel::class.java)
        AppLog.logInfo("Log.TAG_LOGIN", "RegisterGenderFragment intent = ${intent.extras}")
        // Missing extras fall back to defaults: empty phone and password, the default country's
        // calling code, and the default gender.
        // Only a fresh ViewModel is filled from the intent, so a recreated screen keeps its steps.
        if (vm.phone == null) {
            vm.phone = intent.getStringExtra("Navigator.INTENT_KEY_PHONE") ?: String.empty()
            vm.password = intent.getStringExtra("Navigator.INTENT_KEY_SMSCODE") ?: String.empty()
            vm.type =
                intent.getIntExtra(
                    "Navigator.INTENT_KEY_COUNTRY",
                    CountryCode.getDefault().callingCode
                )
            vm.openId = intent.getStringExtra("Navigator.INTENT_KEY_OPEN_ID")
            vm.nickname = intent.getStringExtra("Navigator.INTENT_KEY_NAME")
            vm.avatar = intent.getParcelableExtra("Navigator.INTENT_KEY_AVATAR")
            vm.gender =
                intent.getSerializableExtra("Navigator.INTENT_KEY_GENDER") as Gender? ?: Gender.defaultGender()
        }

        // loadingState picks the protocol screen: true shows registerProtocolFragment, false shows
        // registerThirdPartyProtocolFragment, and null is ignored. popBackStack removes the
        // current destination first, so Back does not return to it.
        observe(vm.loadingState) {
            if (it != null) {
                if (it) {
                    findNavController(R.id.navHostFragment).apply {
                        popBackStack()
                        navigateTo(R.id.registerProtocolFragment)
                    }
                } else {
                    findNavController(R.id.navHostFragment).apply {
                        popBackStack()
                        navigateTo(
                            R.id.registerThirdPartyProtocolFragment
                        )
                    }
                }
            }
        }

        observe(vm.loadingController, ::loadingHandler)
        observeFailure(vm.failureLiveData, ::handleFailure)
        // Assigned before the login observer is added, so onRegisterResult can read it when that
        // observer fires.
        registerViewModel = vm

        // Only a logged-in status acts on this observer: it hides the loading tip and starts the
        // permission request and report, and other statuses are ignored.
        vm.login.loginStatus.observe(this, androidx.lifecycle.Observer {

            if (it.isLogined()) {
                LoadingTip.hide()
                onRegisterResult()
            }
        })
    }
}
