/*
 * Shows a bottom sheet for one noble product with two actions: use it on the current account, or
 * close and open the fans club screen to give it. When the view is created, it shows the projected
 * expiry date and wires both buttons. Each button ignores repeat taps within 500 ms, using a
 * last-click time stored on its view. The use action calls acNoble on the IO dispatcher, then
 * switches to Main to show the outcome. All coroutines run in a MainScope that onDestroy cancels.
 */
package com.dalvabex.pt1.features.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.libRG.CustomTextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.Time
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NobleSelectDialog(
    private val noble: Product.NobleProduct,
    membershipViewModel: MembershipViewModel,
    private val personalProperty: PersonalProperty,
    private val navigator: Navigator
) : BaseBottomSheetFragment(), CoroutineScope {

    /**
     * Backs coroutineContext, so every launch in this class is a child of this scope and stops
     * when it is cancelled.
     */
    private val scope = MainScope()

    // Kept across a configuration change, as the system can't build it again without the values
    // its constructor takes.
    init {
        retainInstance = true
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(requireContext(), R.layout.dialog_noble_select, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an active noble of this level the new term starts now
        val expires = personalProperty.findNobleByLevel(noble.nobleLevel)?.expires ?: Time.now()
        // The label shows the date one month after the current expiry of a same-level noble, so
        // use extends the existing term rather than replacing it.
        requireView().findViewById<TextView>(R.id.expires).text = "使用后预计${expires.alterMonthBy(1).printDate()}到期"

        val use = requireView().findViewById<CustomTextView>(R.id.use)
        use.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: after a handled tap at t=1000 ms, a tap at 1400 (gap 400) is ignored
                // and one at 1600 (gap 600) runs; Checkable views skip the check.
                if (currentTimeMillis - use.getLastClickTime() > 500 || use is Checkable) {
                    use.setLastClickTime(currentTimeMillis)
                    // acNoble runs off the main thread; the toast and dismiss are posted back to
                    // Main because they touch the UI.
                    launch(Dispatchers.IO) {
                        val acNoble = personalProperty.acNoble(noble)
                        launch(Dispatchers.Main) {
                            // On failure only the error message is shown and the dialog stays open
                            // for a retry; on success it closes.
                            acNoble.fold(
                                { failure -> showShortToast(failure.message) },
                                {
                                    showShortToast("使用成功")
                                    dismiss()
                                }
                            )
                        }
                    }
                }
            }
        })

        val give = requireView().findViewById<CustomTextView>(R.id.give)
        give.setOnClickListener(GiveClickListener(give, 500 /* ms */, this))
    }

    /**
     * Applies the same debounce as the use button with a configurable interval, and holds the
     * dialog to reach its navigator and noble.
     */
    private class GiveClickListener(
        private val targetView: View, private val interval: Long,
        private val dialog: NobleSelectDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.getLastClickTime() <= interval && targetView !is Checkable) {
                return
            }

            targetView.setLastClickTime(currentTimeMillis)
            // Closes this sheet, then opens the fans club screen on tab 2 for this noble's id.
            dialog.dismiss()
            dialog.navigator.openFansClub(dialog.requireContext(), tab = 2, nobleId = dialog.noble.id)
        }
    }
}
