/*
 * Observer that ignores the emitted backpack, including null, and on every change posts the
 * mapper-decorated default avatar to data.
 */
package com.dalvabex.pt1.domain

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class AvatarObserver(
    private val data: MediatorLiveData<Avatar>,
    private val mapper: AvatarDecorator,
    private val property: PersonalProperty
) : Observer<BackpackContent> {
    /**
     * postValue hands the value to LiveData for the main thread, so onChanged may run off it.
     */
    override fun onChanged(backpack: BackpackContent?) {
        data.postValue(mapper(property.getDefaultAvatar()))
    }
}
