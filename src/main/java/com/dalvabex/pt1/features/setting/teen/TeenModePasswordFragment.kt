/*
 * Collects a four-character teen-mode password and acts on it as soon as the fourth character is
 * typed. The page argument chooses the flow. Page 0 pushes a second instance of this fragment
 * carrying the typed value. Page 1 compares its input with that carried value and enables teen
 * mode on a match. Page 2 checks the input against the stored password and returns the outcome as
 * the host activity's result. SettingPrefs and Navigator are injected in onCreate, which runs
 * before onViewCreated builds the listener that uses them.
 */
package com.dalvabex.pt1.features.setting.teen

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.features.setting.SettingPrefs
import javax.inject.Inject

class TeenModePasswordFragment : BaseFragment() {

    companion object {
        /**
         * Both values are stored under the keys that initView and the listener read later; the
         * password is only consulted on page 1.
         */
        fun newInstance(page: Int = 0, password: String = String.empty()): TeenModePasswordFragment {
            val fragment = TeenModePasswordFragment()
            val args = Bundle()
            args.putInt("TeenModePasswordActivity.PARAM_PAGE", page)
            args.putString("TeenModePasswordActivity.PARAM_PASSWORD", password)

            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var setting: SettingPrefs

    @Inject
    lateinit var navigator: Navigator

    // 0: enter a new password, 1: confirm it, 2: check it against the stored one
    private var passwordPage = 0

    private fun getPasswordView(): EditText = requireView().findViewById(R.id.password)

    private fun initView() {
        // A missing bundle falls back to page 0, and Bundle.getInt also gives 0 for a missing key.
        passwordPage = arguments?.getInt("TeenModePasswordActivity.PARAM_PAGE") ?: 0

        when (passwordPage) {
            0 -> {
                requireView().findViewById<TextView>(R.id.title).text = ""
                requireView().findViewById<TextView>(R.id.subtitle).setVisible()
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.title).text = ""
                requireView().findViewById<TextView>(R.id.subtitle).setInvisible()
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.title).text = ""
                requireView().findViewById<TextView>(R.id.subtitle).setInvisible()
            }
        }

        getPasswordView().transformationMethod = PasswordMask()
        getPasswordView().requestFocus()

        getPasswordView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable ?: return
                if (editable.isNullOrBlank()) return
                // Inputs of any other length are ignored, so typing 1, 12 and 123 does nothing and
                // 1234 fires the flow; a four-space entry is already dropped by the blank check
                // above.
                if (editable.length != 4) return

                when (passwordPage) {
                    // Pushes a new fragment on page 1 that carries the entered value, for example
                    // 1234, so the confirmation step can compare against it.
                    0 -> {
                        (baseActivity as BaseFragmentActivity).addToFragment(
                            newInstance(1, getPasswordView().text.toString()))
                    }
                    1 -> {
                        // A missing password argument yields null, which never equals the typed
                        // string, so confirmation then always fails.
                        if (getPasswordView().text.toString() ==
                            (arguments?.getString("TeenModePasswordActivity.PARAM_PASSWORD"))) {
                            // On a match, teen mode is saved with the confirmed value before
                            // navigating away, and then this fragment and its host are closed.
                            setting.enableTeenMode(getPasswordView().text.toString())
                            navigator.openTeenMode(baseActivity)
                            close()
                            baseActivity.finish()
                        } else {
                            Toast.makeText(baseActivity, "确认输入的密码与设置不同", Toast.LENGTH_SHORT).show()
                        }
                    }
                    2 -> {
                        if (setting.verifyTeenPassword(getPasswordView().text.toString())) {
                            baseActivity.setResult(Activity.RESULT_OK)
                        } else {
                            // result code for a wrong password
                            baseActivity.setResult(1000)
                        }

                        // Whether or not the check passed, the host finishes, so the caller learns
                        // the outcome only from the result code.
                        close()
                        baseActivity.finish()
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
        })
    }

    override fun layoutId(): Int = R.layout.fr_teen_mode_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class PasswordMask : PasswordTransformationMethod() {
        /**
         * Each character renders as a bullet while the length follows the source, so the mask
         * stays as long as the input; a null source shows as empty.
         */
        override fun getTransformation(source: CharSequence?, view: View?): CharSequence = MaskedText(source)
        private class MaskedText(private val source: CharSequence?) : CharSequence {
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return source?.subSequence(startIndex, endIndex) ?: ""
            }

            override val length: Int get() = source?.length ?: 0
            override fun get(index: Int): Char = '\u2022'
        }
    }
}
