/*
 * Stores an on/off team switch in private shared preferences and mirrors it in LiveData. open and
 * close write to both, while isOpen reads the preferences directly. Observers receive the value
 * posted at construction and after each change.
 */
package com.dalvabex.pt1.features.messages

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class TeamSwitch(private val applicationContext: Context) {

  private val teamSwitchSp: SharedPreferences by lazy {
    applicationContext.getSharedPreferences(TEAM_SWITCH_SP_NAME, Context.MODE_PRIVATE)
  }

  private val teamSwitch = MutableLiveData<Boolean>()

  init {
    val initState = teamSwitchSp.getBoolean(SWITCH, false)
    // postValue hands the value to the main thread, so observers see the stored state only after
    // that post is processed.
    teamSwitch.postValue(initState)
  }

  @Synchronized
  fun open() {
    teamSwitchSp.edit().putBoolean(SWITCH, true).apply()
    teamSwitch.postValue(true)
  }

  @Synchronized
  fun close() {
    teamSwitchSp.edit().putBoolean(SWITCH, false).apply()
    teamSwitch.postValue(false)
  }

  @Synchronized
  fun isOpen(): Boolean {
    return teamSwitchSp.getBoolean(SWITCH, false)
  }

  fun observeSwitch(lifecycle: LifecycleOwner, observer: Observer<Boolean>) {
    teamSwitch.observe(lifecycle, observer)
  }
}
