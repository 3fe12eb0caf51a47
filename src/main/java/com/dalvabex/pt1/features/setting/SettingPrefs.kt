/*
 * Keeps per-login settings switches as LiveData backed by a preferences file obtained from Login.
 * observeLoginStatus ties the two together: a logged-in status reloads every flag from storage,
 * and any other status resets them to defaults without touching storage. Each setter writes to
 * storage first and then updates its LiveData. Teen mode also stores the result of sha256Hash for
 * its password next to the flag.
 */
package com.dalvabex.pt1.features.setting

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.util.sha256Hash

class SettingPrefs(private val login: Login) {
    /**
     * This is a getter, not a stored value, so every read and write calls login.getPreferences
     * again and uses whatever it returns at that moment.
     */
    private val prefs get() = login.getPreferences("_setting.xml")
    val hideLocation = MutableLiveData<Boolean>()
    val receiveOrder = MutableLiveData<Boolean>()
    val disturb = MutableLiveData<Boolean>()
    /**
     * Kept private so teen mode changes only through enableTeenMode and verifyTeenPassword;
     * readers use isTeenMode.
     */
    private val teenMode = MutableLiveData<Boolean>()
    val dcda = MutableLiveData<Boolean>()

    val isDcda get() = dcda.value ?: false
    val isHideLocation get() = hideLocation.value ?: false
    /**
     * Defaults to true, matching loadPrefs and resetPrefs; all three defaults must change
     * together.
     */
    val isReceiveOrder get() = receiveOrder.value ?: true
    val isTeenMode get() = teenMode.value ?: false

    fun observeLoginStatus() {
        // observeForever has no lifecycle owner, so the observer is never removed; calling this
        // twice makes each status change run twice.
        login.statusLiveData.observeForever {
            if (it.isLogined()) loadPrefs() else resetPrefs()
        }
    }

    /**
     * Assigns value directly, so it must run on the main thread, as LiveData requires for
     * setValue.
     */
    fun loadPrefs() {
        hideLocation.value = prefs.getBoolean(PREFERENCE_KEY_HIDE_LOCATION, false)
        teenMode.value = prefs.getBoolean(PREFERENCE_KEY_TEEN_MODE, false)
        receiveOrder.value = prefs.getBoolean(PREFERENCE_KEY_RECEVER_ORDER, true)
        disturb.value = prefs.getBoolean(PREFERENCE_KEY_DISTURB, false)
        dcda.value = prefs.getBoolean(PREFERENCE_KEY_DCDA, false)
    }

    /**
     * Changes only the in-memory LiveData; stored values remain and return on the next loadPrefs.
     */
    fun resetPrefs() {
        hideLocation.value = false
        teenMode.value = false
        receiveOrder.value = true
        disturb.value = false
        dcda.value = false
    }

    // Teen mode is turned off when no password was stored or the given one matches.
    fun verifyTeenPassword(password: String): Boolean {
        val oldPassword = prefs.getString(PREFERENCE_KEY_TEEN_MODE_PASSWORD, String.empty())
        // The stored entry holds a hash, so the input is hashed before the comparison.
        val newPassword = sha256Hash(password)
        if (oldPassword == String.empty() || oldPassword == newPassword) {
            // On success both the flag and the stored hash are removed, so a later enableTeenMode
            // must supply a new password.
            prefs.edit().putBoolean(PREFERENCE_KEY_TEEN_MODE, false).remove(PREFERENCE_KEY_TEEN_MODE_PASSWORD).apply()
            teenMode.value = false
            return true
        }
        return false
    }

    fun enableTeenMode(password: String) {
        val newPassword = sha256Hash(password)
        // apply() writes asynchronously; the LiveData is updated right away without waiting for
        // the write to finish.
        prefs.edit().putBoolean(PREFERENCE_KEY_TEEN_MODE, true).putString(PREFERENCE_KEY_TEEN_MODE_PASSWORD, newPassword).apply()
        teenMode.value = true
    }

    fun setHideLocation(value: Boolean) {
        prefs.edit().putBoolean(PREFERENCE_KEY_HIDE_LOCATION, value).apply()
        hideLocation.value = value
    }

    fun setReceiveOrder(value: Boolean) {
        prefs.edit().putBoolean(PREFERENCE_KEY_RECEVER_ORDER, value).apply()
        receiveOrder.value = value
    }

    fun setDisturb(value: Boolean) {
        prefs.edit().putBoolean(PREFERENCE_KEY_DISTURB, value).apply()
        disturb.value = value
    }

    fun setDcda(value: Boolean) {
        prefs.edit().putBoolean(PREFERENCE_KEY_DCDA, value).apply()
        dcda.value = value
    }

    companion object {
        /**
         * Renaming any of these keys stops values already saved under the old name from being
         * read.
         */
        private const val PREFERENCE_KEY_DCDA = "Setting.PREFERENCE_KEY_DCDA"
        private const val PREFERENCE_KEY_TEEN_MODE = "Setting.PREFERENCE_KEY_TEEN_MODE"
        private const val PREFERENCE_KEY_TEEN_MODE_PASSWORD = "Setting.PREFERENCE_KEY_TEEN_MODE_PASSWORD"
        private const val PREFERENCE_KEY_HIDE_LOCATION = "Setting.PREFERENCE_KEY_HIDE_LOCATION"
        private const val PREFERENCE_KEY_DISTURB = "Setting.PREFERENCE_KEY_DISTURB"
        private const val PREFERENCE_KEY_RECEVER_ORDER = "Setting.PREFERENCE_KEY_RECEVER_ORDER"
    }
}
