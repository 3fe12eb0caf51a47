/*
 * Hosts the login screen and routes each sign-in path through the injected Login object: phone
 * plus SMS code, one-pass authentication and third-party login. The listener and handler classes
 * in this package reach back into the activity through its public login field and the companion's
 * bridges, because the view model and the register launcher are private. LiveData observers close
 * the loop: a code response starts a countdown and sets the button mode, and a LOGINGED status
 * stores the phone and opens home.
 */
package com.dalvabex.pt1.features.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.extension.failure
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.util.AppLog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import javax.inject.Inject

class LoginActivity : BaseActivity() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var metadata: MetaData

    private lateinit var loginViewModel: LoginViewModel

    /**
     * Holds the running resend countdown so a new code response can cancel it before starting
     * another; null when no countdown runs.
     */
    var smsJob: Job? = null

    override fun layoutId() = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The @Inject fields are only filled here, so this call must come before anything reads
        // navigator, sharedPreferences, login or metadata, including bindClickListeners below.
        appComponent.inject(this)

        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        observe(loginViewModel.sendResult) { smsCodeSuccess(it) }
        failure(loginViewModel.failureLiveData) { handleFailure(it) }
        observe(login.statusLiveData) { loginStatusChanged(it) }
        bindClickListeners()
    }

    /**
     * LOGINGED saves the phone and opens home, and UNLOGIN only hides the loading tip; null or any
     * other status is ignored.
     */
    private fun loginStatusChanged(status: LoginStatus?) {
            when(status){
                LoginStatus.LOGINGED->{
                    saveLastPhone()
                    LoadingTip.dismiss()
                    navigator.openHome(this)
                    LoadingTip.dismiss()
                }
                LoginStatus.UNLOGIN->{
                    LoadingTip.dismiss()
                }
            }
    }

    private fun bindClickListeners() {
        phoneButtonContainer.setOnClickListener { showPhoneLoginForm() }
        onePassButtonContainer.setOnClickListener(EmptyClickListener)
        wechatButtonContainer.setOnClickListener {
            weChatLogin()
        }
        initCountrySpinner()
        userRule.setOnClickListener {
            navigator.toWeb2(
                this,
                url = Constants.HelpUrls.instance.fanclubUrl,
                title = getString(R.string.user_rule)
            )
        }
        termOfService.setOnClickListener {
            navigator.toWeb2(
                this,
                url = Constants.HelpUrls.instance.agreementUrl,
                title = getString(R.string.term_of_service)
            )
        }
        // Prefills the phone stored by saveLastPhone; the key string must match the one used
        // there, and a missing entry yields an empty field.
        phoneInput.setText(sharedPreferences.getString("Login.PREFERENCE_KEY_LAST_PHONE", String.empty()))
        sendCodeButton.setOnClickListener {
            val phone = phoneInput.text.toString()
            // Blank input stops here with a toast asking for a phone number, so sendSmsCode never
            // receives a blank phone.
            if (phone.isBlank()) {
                shortToast("请输入手机号码")
            } else {
                loginViewModel.sendSmsCode(phone)
            }
        }

        // A View keeps only its latest click listener, so this replaces the EmptyClickListener set
        // above.
        onePassButtonContainer.setOnClickListener(OnePassClickListener(onePassButtonContainer, this))
        bindPhoneLoginButton()
        // One-pass is attempted once at screen start when enabled; otherwise it runs only when the
        // user taps its button.
        val canOnePass = login.onePass().isEnabled()
        if(canOnePass){// Only request when onePassEnabled
            loginOnePass()
        }
        AppLog.logInfo("loginOnePass","loginOnePass-------------canOnePass==$canOnePass")
    }

    private fun bindPhoneLoginButton() {
        phoneLoginButton.text = getString(R.string.login_phone_registered)
        phoneLoginButton.setOnClickListener(PhoneLoginClickListener(phoneLoginButton, this))
    }

    /**
     * Asks for READ_PHONE_STATE and passes the granted flag to OnePassPermissionListener, which
     * starts authentication only on a grant. Public so OnePassClickListener can call it.
     */
    @SuppressLint("MissingPermission", "CheckResult")
    fun loginOnePass() {
        RxPermissions(this)
            .request(Manifest.permission.READ_PHONE_STATE)
            .subscribe(OnePassPermissionListener(this))
    }

    private fun registeredModeLoginButton() {
        phoneLoginButton.text = getString(R.string.login_phone_register)
        phoneLoginButton.setOnClickListener(RegisteredLoginClickListener(this))
    }

    /**
     * A blank field leaves the previously stored phone in place.
     */
    private fun saveLastPhone() {
        phoneInput.text?.run {
            if (!isBlank()) {
                sharedPreferences.edit().putString("Login.PREFERENCE_KEY_LAST_PHONE", toString()).apply()
            }
        }
    }

    private fun initCountrySpinner() {
        // An empty country list falls back to the single default country, so the spinner always
        // has an entry.
        val countries = metadata.getCountries().ifEmpty { listOf(Country.getDefault()) }
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countries)
        AppLog.logInfo("Log.TAG_LOGIN","Countries = ${metadata.getCountries()}")
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countrySpinner.adapter = spinnerAdapter

        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val country = parent?.getItemAtPosition(position) as Country
                // For example, a country with calling code 86 shows "+86" beside the phone field.
                val countryValue = "+${country.callingCode}"
                countryCode.text = countryValue
                // PhoneLoginClickListener reads this region for login, and openRegister reads it
                // for the country extra.
                loginViewModel.region = country
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun showPhoneLoginForm() {
        phoneLoginContainer.visible()
        phoneButtonContainer.gone()
        onePassButtonContainer.visible()
        goBack.gone()
    }

    // 完成第三方登录，如果已注册直接去首页，没有注册则去注册
    private fun weChatLogin() {
        LoadingTip.show(this)
        // The trailing lambda handles errors by hiding the loading tip and toasting the message;
        // success continues in WeChatLoginCallback.
        login.wechat().launchWeChat(this, WeChatLoginCallback(this)) {
            LoadingTip.dismiss()
            shortToast(it.message)
        }
    }

    /**
     * Static bridges for the listener classes, which cannot reach the private loginViewModel or
     * openRegister. The short openRegister serves the phone-only paths, and the long one adds a
     * third-party profile.
     */
    companion object {
        fun getLoginViewModel(activity: LoginActivity): LoginViewModel {
            return activity.loginViewModel
        }
        fun openRegister(
            activity: LoginActivity,
            verifiedPhone:String,
            verifiedSmsCode:String
        ){
            activity.openRegister(
                phone = verifiedPhone,
                smsCode = verifiedSmsCode
            )
        }
        fun openRegister(
            activity: LoginActivity,
            verifiedPhone:String,
            verifiedSmsCode:String,
            openId:String,
            name:String,
            avatar:Avatar,
            gender:Gender
        ){
            activity.openRegister(
                phone = verifiedPhone,
                smsCode = verifiedSmsCode,
                openId = openId,
                name = name,
                avatar = avatar,
                gender = gender
            )
        }
    }

    /**
     * Third-party fields default to null and are still put as extras, so RegisterActivity sees
     * null values for them on phone-only registration.
     */
    private fun openRegister(
        phone: String,
        smsCode: String,
        openId: String? = null,
        name: String? = null,
        avatar: Avatar? = null,
        gender: Gender? = null
    ) {
        LoadingTip.dismiss()
        val intent = Intent(this, RegisterActivity::class.java).apply {
            putExtra("Navigator.INTENT_KEY_PHONE", phone)
            putExtra("Navigator.INTENT_KEY_SMSCODE", smsCode)
            putExtra("Navigator.INTENT_KEY_COUNTRY", loginViewModel.region.callingCode)
            putExtra("Navigator.INTENT_KEY_OPEN_ID", openId)
            putExtra("Navigator.INTENT_KEY_NAME", name)
            putExtra("Navigator.INTENT_KEY_GENDER", gender)
            putExtra("Navigator.INTENT_KEY_AVATAR", avatar)
        }
        // Only the extra keys are logged, the values carry the phone number and the SMS code
        AppLog.logInfo("Log.TAG_LOGIN","goRegister intent = ${intent.extras?.keySet()}")
        startActivity(intent)
    }

    private fun smsCodeSuccess(it: SmsCodeResponse?) {
        AppLog.logInfo("Log.TAG_LOGIN","sms code success")
        it?.let {
            // Cancelling first stops an older countdown from still writing to sendCodeButton when
            // a code is requested again.
            smsJob?.cancel()
            smsJob = launch {
                // Counts down from 60: the button shows "60s", then "59s" a second later, and so
                // on to "1s". After the last one-second delay time is 0, so the button is
                // re-enabled with the send-again text.
                var time = 60
                while (time!= 0) {
                    sendCodeButton.isEnabled = false
                    sendCodeButton.text = "$time" + "s"
                    time--
                    delay(1000)
                    if (time == 0){
                        smsJob?.cancel()
                        smsJob = null
                        sendCodeButton.text = getString(R.string.login_send_code_again)
                        sendCodeButton.isEnabled = true
                    }
                }
            }
            // The response's registered flag sets the button mode: direct login for a known
            // number, registration for a new one.
            if (it.registered) {
                // 已经注册运行快捷登录
                bindPhoneLoginButton()
            } else {
                //未注册运行注册模式登录
                registeredModeLoginButton()
            }
        }
    }
}
