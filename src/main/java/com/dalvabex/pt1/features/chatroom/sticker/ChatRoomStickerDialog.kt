/*
 * Bottom sheet that shows a five-column grid of stickers and hands the chosen one to a listener.
 * onCreate injects dependencies and then observes the seat controller's mySeat; every change
 * refills the adapter, offering only Normal stickers when the seat is null. onViewCreated attaches
 * the grid and routes item clicks to onStickerSelected, which dismisses the sheet before calling
 * the listener.
 */
package com.dalvabex.pt1.features.chatroom.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.Sticker
import com.dalvabex.pt1.domain.StickerType
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import javax.inject.Inject

class ChatRoomStickerDialog : BaseBottomSheetFragment() {

    @Inject
    lateinit var metaData: MetaData
    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    private var listener: StickerClickListener? = null

    /**
     * Created together with the fragment, so the seat observer set up in onCreate can fill it
     * before the view exists.
     */
    private val stickerAdapter = ChatRoomStickerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before observe, which reads chatRoomStateModel.
        getAppComponent().inject(this)

        observe(this, chatRoomStateModel.seatController.mySeat) { seat ->
            stickerHandler(seat)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View.inflate(requireContext(), R.layout.layout_chat_room_sticker, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Five stickers per row.
        this.requireView().findViewById<RecyclerView>(R.id.stickerPanel).layoutManager = GridLayoutManager(context, 5)
        this.requireView().findViewById<RecyclerView>(R.id.stickerPanel).adapter = stickerAdapter

        stickerAdapter.setItemClickListener { stickerItem ->
            onStickerSelected(stickerItem)
        }
    }

    /**
     * May be null or replaced at any time; a selection made without a listener only closes the
     * sheet.
     */
    fun setListener(listener: StickerClickListener?) {
        this.listener = listener
    }


    // Without a seat only normal stickers are offered
    private fun stickerHandler(seat: Seat?) {
        if (seat == null) {
            stickerAdapter.setCollection(metaData.getStickers().filter { it.type == StickerType.Normal })
        } else {
            // With a seat, every sticker that metaData returns is offered, whatever its type.
            stickerAdapter.setCollection(metaData.getStickers())
        }
    }

    private fun onStickerSelected(sticker: Sticker) {
        // The sheet is dismissed first; the listener is read at click time and then told which
        // sticker was picked.
        dismiss()

        this.listener?.clickedSticker(sticker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
