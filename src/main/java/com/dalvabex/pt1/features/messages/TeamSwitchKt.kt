/*
 * Preference file name and key used by TeamSwitch for the switch state.
 */
@file:JvmName("TeamSwitchKt")

package com.dalvabex.pt1.features.messages

const val TEAM_SWITCH_SP_NAME = "team_switch_sp"
const val SWITCH = "switch"
