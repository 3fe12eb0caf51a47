/*
 * Holds whether a name can be used, plus a list of names.
 */
package com.dalvabex.pt1.features.login

data class NameCheckResponse(val canUse: Boolean, val nameList: List<String>)
