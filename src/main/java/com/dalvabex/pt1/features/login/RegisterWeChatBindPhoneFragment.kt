/*
 * Runs the phone-binding step after a WeChat login: the user picks a country, enters a phone
 * number, requests an SMS code and then submits the number with that code. LoginViewModel is
 * scoped to this fragment and handles sending and registering. RegisterViewModel is scoped to the
 * activity and collects the calling code, phone and code for other screens of that activity. A
 * send result starts a 60-second countdown on the send button, and a successful register copies
 * the entered values into the shared model.
 */
package com.dalvabex.pt1.features.login

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.fragment_wechat_bindphone.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import javax.inject.Inject

class RegisterWeChatBindPhoneFragment : BaseFragment() {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var metadata: MetaData
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance and its fields.
     */
    private lateinit var registerViewModel: RegisterViewModel
    lateinit var loginViewModel: LoginViewModel
    private var smsCountdownJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same owner and factory as in onCreate, so the provider returns the existing instance
        // rather than a new one.
        val viewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        observe(viewModel.sendResult, ::smsCodeSuccess)
        observeFailure(viewModel.failureLiveData, ::handleFailure)
        loginViewModel = viewModel

        setupCountrySpinner()

        sendCodeButton.setOnClickListener {
            val phone = phoneInput.text.toString()

            if (phone.isBlank()) {
                showShortToast("请输入手机号码")
                return@setOnClickListener
            }

            loginViewModel.sendSmsCode(phone)
        }
        val button = nextButton
        // A checkable button skips the 500 ms throttle. Otherwise, a tap at 1000 ms stores that
        // time, a tap at 1400 ms is ignored (400 ms apart), and a tap at 1600 ms passes.
        button.setOnClickListener {
            // Ignore repeated taps within 500 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - button.getLastClickTime() > 500L || button is Checkable) {
                button.setLastClickTime(currentTimeMillis)
                bindPhone()
            }
        }
    }
    override fun layoutId() = R.layout.fragment_wechat_bindphone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Must run after inject, because viewModelFactory is needed for both providers.
        registerViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[RegisterViewModel::class.java]
        loginViewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupCountrySpinner() {
        // An empty country list falls back to a single default entry, so the spinner always has at
        // least one item.
        val countries = metadata.getCountries().ifEmpty { listOf(Country.DEFAULT) }
        countrySpinner.apply {
            val countryCodeAdapter =
                ArrayAdapter<Country>(
                    requireContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    countries
                )
            // Logs the raw metadata list, which can be empty even when the default entry is shown.
            AppLog.logInfo("Log.TAG_LOGIN", "Countries = ${metadata.getCountries()}")
            countryCodeAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            adapter = countryCodeAdapter
            onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val item = parent?.getItemAtPosition(position) as Country
                        // A calling code of 44 is shown as "+44".
                        val code = "+${item.callingCode}"
                        countryCode.text = code
                        // Written to the shared model on every selection, including the first item
                        // the spinner selects itself.
                        registerViewModel.type = item.callingCode
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
        }
    }

    /**
     * A null response does nothing. Otherwise any running countdown is cancelled first, so a
     * second send restarts from 60 rather than running two timers.
     */
    private fun smsCodeSuccess(response: SmsCodeResponse?) {
        AppLog.logInfo("Log.TAG_LOGIN", "sms code success")
        response?.let {
            smsCountdownJob?.cancel()
            if (it.registered) {
                showShortToast("手机号已被注册！")
            }
            // Count down 60 seconds before a new code can be requested
            smsCountdownJob = launch {
                // The button shows 60s first, then drops by one each second. After the 1s label
                // and one more second, seconds hits zero, the label resets and the button is
                // re-enabled, about 60 seconds in total.
                var seconds = 60
                while (seconds != 0) {
                    sendCodeButton.apply {
                        isEnabled = false
                        text = "${seconds}s"
                    }
                    seconds--
                    delay(1000)
                    if (seconds == 0) {
                        smsCountdownJob?.cancel()
                        smsCountdownJob = null
                        sendCodeButton.apply {
                            text = getString(R.string.sign_up_send_code)
                            isEnabled = true
                        }
                    }
                }
            }
        }
    }

    private fun bindPhone() {
        val phoneNumber = phoneInput.text.toString()
        val smsCode = smsCodeInput.text.toString()
        if (phoneNumber.isBlank()) {
            showShortToast("请输入手机号！")
            return
        }
        if (smsCode.isBlank()) {
            showShortToast("请输入验证码！")
            return
        }
        // Registration is attempted only when this check returns false. Otherwise the user gets a
        // toast and nothing is sent.
        if (loginViewModel.isCodeSent(phoneNumber)) {
            showShortToast("手机号已被注册！")
            return
        } else {
            fetchAndUseSuspend(
                this,
                { loginViewModel.register(phoneNumber, smsCode) }
            ) {
                // The first branch reports the failure. On success, the code is stored as the
                // password and the phone is stored in the activity-scoped model.
                it.fold({ handleFailure(it) }, {
                    registerViewModel.password = smsCode
                    registerViewModel.phone = phoneNumber
                    Unit
                })
            }
        }
    }
}
