/*
 * Observer that ignores the emitted list, including null, and on each change posts the default
 * avatar, decorated by mapper, to data.
 */
package com.dalvabex.pt1.domain

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class ListObserver(
    private val data: MediatorLiveData<Avatar>,
    private val mapper: AvatarDecorator,
    private val property: PersonalProperty
) : Observer<List<*>> {
    override fun onChanged(backpack: List<*>?) {
        data.postValue(mapper(property.getDefaultAvatar()))
    }
}
