/*
 * Extensions set or flip a boolean LiveData's value; toggle treats a null value as false.
 */
package com.dalvabex.pt1.base.extension

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Boolean>.disable() {
    this.value = false
}

fun MutableLiveData<Boolean>.enable() {
    this.value = true
}

fun MutableLiveData<Boolean>.toggle() {
    this.value = !(this.value ?: false)
}
