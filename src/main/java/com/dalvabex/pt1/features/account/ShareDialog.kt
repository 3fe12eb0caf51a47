/*
 * Shows a bottom sheet of share choices and hands each tap to a callback that the host sets before
 * showing it. Both link buttons pass a SHARE_MEDIA target to shareCallback, and the code button
 * calls recodeCallback. The red pack button goes through ThrottledClickListener, which reads
 * redPackCallback and dismisses. Every button dismisses the sheet after its callback runs, so an
 * unset callback means the tap only dismisses.
 */
package com.dalvabex.pt1.features.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDialog : BaseBottomSheetFragment() {
  var shareCallback: ((SHARE_MEDIA) -> Unit)? = null
  var recodeCallback: (() -> Unit)? = null
  var redPackCallback: (() -> Unit)? = null
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Before the fragment is attached there is no context, so the default dialog is built instead
    // of the styled BottomSheetDialog.
    return if (context == null) super.onCreateDialog(savedInstanceState) else
      BottomSheetDialog(context!!, R.style.BottomSheetDialog)
  }
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return View.inflate(requireContext(), R.layout.dialog_share, null)
  }
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<TextView>(R.id.shareLinkWeChat).setOnClickListener {
      shareCallback?.invoke(SHARE_MEDIA.WEIXIN)
      dismiss()
    }
    requireView().findViewById<TextView>(R.id.shareLinkWeChatFriend).setOnClickListener {
      shareCallback?.invoke(SHARE_MEDIA.WEIXIN_CIRCLE)
      dismiss()
    }
    requireView().findViewById<TextView>(R.id.shareReCode).setOnClickListener {
      recodeCallback?.invoke()
      dismiss()
    }
    val myRedPack = requireView().findViewById<TextView>(R.id.myRedPack)
    // Taps within 500 ms of the previous one are dropped, so the red pack callback cannot fire
    // twice in quick succession.
    myRedPack.setOnClickListener(
        ThrottledClickListener(
            myRedPack,
            500,
            this

        )
    )
    requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
      dismiss()
    }
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
