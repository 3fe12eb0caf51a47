/*
 * Builds the list of privileges shown on a privilege screen, each paired with whether the current
 * level grants it, and a title counting the granted ones. `privilegeType` must be set before
 * `loadPrivileges` is called, because reading an unset lateinit property throws. For
 * `PrivilegeType.LV`, the view model subscribes to the level-state LiveData, so the list and title
 * are rebuilt on every level change. Any other type is computed once from `nobleLevel`.
 * `onCleared` detaches the level source so the observer stops when the view model goes away.
 */
package com.dalvabex.pt1.features.privilege

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.LvPrivilege
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.NoblePrivilege
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.ContentCard
import com.dalvabex.pt1.domain.PrivilegeType
import com.dalvabex.pt1.domain.hasPrivilege

class PrivilegeViewModel(private val personalProperty: PersonalProperty) : BaseViewModel() {
    val privilegeList: MediatorLiveData<List<Pair<ContentCard, Boolean>>> = MediatorLiveData()
    val title: MediatorLiveData<String> = MediatorLiveData()
    /**
     * Read by `loadPrivileges` to choose between the live level path and the one-shot noble path.
     */
    lateinit var privilegeType: PrivilegeType

    /**
     * When this is null at load time, the default level is used and written back here, so later
     * loads reuse the same level.
     */
    var nobleLevel: NobleLevel? = null
    fun loadPrivileges() {
        // The LV branch keeps updating while the source emits; the other branch posts exactly one
        // list per call.
        when (privilegeType) {
            PrivilegeType.LV -> observePersonalProperty()
            else -> loadNobleLevelPrivileges()
        }

    }

    private fun observePersonalProperty() {
        // MediatorLiveData.addSource throws if the same source is added again with a different
        // observer, so any earlier registration of the source is removed first.
        privilegeList.removeSource(personalProperty.getLvStateLiveData())
        // Runs on each emission of the level state and rebuilds the whole list from scratch, so no
        // earlier result is carried over.
        privilegeList.addSource(personalProperty.getLvStateLiveData(), Observer {
            val level = it.lv
            val ls = ArrayList<Pair<LvPrivilege, Boolean>>()
            for (i in LvPrivilege.values) {
                // The Boolean is true when `hasPrivilege` says this level grants the privilege;
                // locked privileges stay in the list with false.
                ls.add(Pair(i, hasPrivilege(level, i)))
            }

            // Sorted by ascending priority; sortWith is stable, so equal priorities keep the order
            // of LvPrivilege.values.
            if (ls.size > 1) {
                ls.sortWith(LevelPrivilegeComparator())
            }

            val validPrivileges = mutableListOf<Pair<LvPrivilege, Boolean>>()
            // Collects only granted entries, so their count is the numerator of the title.
            ls.forEach { if (it.second) validPrivileges.add(it) }
            // `postValue` lets this run off the main thread; with 3 of 8 privileges granted the
            // title becomes "专属特权3/8".
            title.postValue("专属特权${validPrivileges.size}/${ls.size}")
            privilegeList.postValue(ls)
        })
    }

    private fun loadNobleLevelPrivileges() {
        // Falls back to the default level and stores it, so `nobleLevel` is non-null after the
        // first load.
        val loadedLevel = nobleLevel ?: NobleLevel.defaultLevel
        nobleLevel = loadedLevel
        val ls = ArrayList<Pair<NoblePrivilege, Boolean>>()
        for (i in NoblePrivilege.all) {
            val hasPrivilege = hasPrivilege(loadedLevel, i)
            ls.add(Pair(i, hasPrivilege))
        }
        // Same ascending-priority ordering as the LV path, built from `NoblePrivilege.all`.
        if (ls.size > 1) {
            ls.sortWith(NoblePrivilegeComparator())
        }
        val validPrivileges = mutableListOf<Pair<NoblePrivilege, Boolean>>()
        ls.forEach { if (it.second) validPrivileges.add(it) }
        title.postValue("专属特权${validPrivileges.size}/${ls.size}")
        privilegeList.postValue(ls)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the level observer registered in `observePersonalProperty`, so no updates reach
        // this view model after it is cleared.
        privilegeList.removeSource(personalProperty.getLvStateLiveData())
    }

    /**
     * Orders by priority only; equal priorities compare as 0, so the stable sort keeps their
     * original order.
     */
    class LevelPrivilegeComparator : Comparator<Pair<LvPrivilege, Boolean>> {
        override fun compare(p0: Pair<LvPrivilege, Boolean>, p1: Pair<LvPrivilege, Boolean>): Int {
            return compareValues(p0.first.priority, p1.first.priority)
        }
    }

    class NoblePrivilegeComparator : Comparator<Pair<NoblePrivilege, Boolean>> {
        override fun compare(p0: Pair<NoblePrivilege, Boolean>, p1: Pair<NoblePrivilege, Boolean>): Int {
            return compareValues(p0.first.priority, p1.first.priority)
        }
    }

}
