/*
 * Shows the user's level screen from two view-model sources, the level road (stages with
 * thresholds and a top level) and the level state, and any emission of either redraws through
 * updateLvViews. onViewCreated attaches throttled back and help listeners and places an LV
 * PrivilegeFragment into the container. The navigator is injected in onCreate and is later read by
 * HelpClickListener.
 */
package com.dalvabex.pt1.features.lv

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.span.SpanResources
import com.dalvabex.pt1.domain.PrivilegeType
import com.dalvabex.pt1.features.privilege.PrivilegeFragment
import com.dalvabex.pt1.support.dc.DataCollection
import javax.inject.Inject

class LvFragment : BaseFragment() {
    @Inject
    lateinit var navigator: Navigator

    lateinit var lvViewModel: LvViewModel

    override fun layoutId() = R.layout.fragment_lv

    private val pageType: DataCollection.Page = DataCollection.Page.LV
    override val page: DataCollection.Page? get() = pageType

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)

        super.onCreate(savedInstanceState)

        // Observe
        lvViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(LvViewModel::class.java)
            .apply {
                // Observers are tied to the fragment lifecycle, so LiveData delivers only once the
                // fragment is started, after onViewCreated, when requireView inside updateLvViews
                // has a view.
                observe(this@LvFragment, lvRoadLiveData) { updateLvViews() }
                observe(this@LvFragment, lvStateLiveData) { updateLvViews() }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        immersionStatusBar()

        requireView().findViewById<ImageView>(R.id.back)
            .apply { setOnClickListener(BackClickListener(this, 500L, this@LvFragment)) }
        requireView().findViewById<ImageView>(R.id.help)
            .apply { setOnClickListener(HelpClickListener(this, 500L, this@LvFragment)) }

        addPrivilegeFragment()
    }

    private fun addPrivilegeFragment() {
        // Using replace rather than add means a repeated onViewCreated swaps the child fragment
        // instead of stacking a second one.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                PrivilegeFragment.Factory.newInstance(PrivilegeType.LV)
            )
            .commit()
    }

    fun updateLvViews() {
        // Returns until both values exist, so whichever arrives second triggers the full draw.
        val lvState = lvViewModel.lvStateLiveData.value ?: return
        val lvRoad = lvViewModel.lvRoadLiveData.value ?: return

        requireView().findViewById<TextView>(R.id.lvTag).run {
            text = lvState.lv.level.toString()
            // Level 0 has its own background, and other levels take their icon from SpanResources.
            setBackgroundResource(
                if (lvState.lv.level == 0) R.drawable.lv_0_level
                else SpanResources.getLevelIcon(lvState.lv)
            )
        }

        val currentLv = lvState.lv.level
        // The road is already non-null here, so this is lvRoad.topLevel, and matching it picks the
        // max-level label.
        val lastLv = lvViewModel.lvRoadLiveData.value?.topLevel ?: 10000
        requireView().findViewById<TextView>(R.id.currentLv).run {
            text = "V $currentLv"
        }
        requireView().findViewById<TextView>(R.id.nextLv).text =
            if (currentLv == lastLv) "满级" else "V ${currentLv + 1}"

        // At or past the top level the next level is the current one, so the lookups below still
        // find a stage, e.g. topLevel 10 and level 10 give nextLv 10.
        val nextLv = if (currentLv >= lvRoad.topLevel) currentLv else currentLv + 1

        // If either stage is missing from the road, the description and progress keep their
        // previous values.
        val nextLevel = lvRoad.stages.find { it.lv.level == nextLv } ?: return
        val currentLevel = lvRoad.stages.find { it.lv.level == currentLv } ?: return

        // Example: a next threshold of 500 and experience of 320 leave 180 to pay.
        val needToPayForNext = nextLevel.threshold - lvState.experience

        if (currentLv < lvRoad.topLevel) {
            requireView().findViewById<TextView>(R.id.description).run {
                text = "升级到V${nextLv}还需要充值${needToPayForNext} 钻"
            }

            requireView().findViewById<ProgressBar>(R.id.progress).run {
                // The bar spans only the current stage: thresholds 200 and 500 with experience 320
                // give max 300 and progress 120.
                max = nextLevel.threshold - currentLevel.threshold
                progress = lvState.experience - currentLevel.threshold
            }
        } else {
            requireView().findViewById<TextView>(R.id.description).run {
                text = "您已达到满级V $currentLv"
            }

            requireView().findViewById<ProgressBar>(R.id.progress).run {
                // At the top level the bar is drawn full.
                max = 100
                progress = 100
            }
        }
    }
}
