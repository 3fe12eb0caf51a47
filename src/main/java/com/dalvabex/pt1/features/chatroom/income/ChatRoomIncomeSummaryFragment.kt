/*
 * Shows a chat room's income list for one chosen month and lets the user pick another month.
 * onCreate injects dependencies, gets the view model and subscribes to its income list and
 * failures. onViewCreated then builds the toolbar, month picker and list and asks for the current
 * month. Each month picked updates selectedTime, the label and the request. Results come back
 * through renderIncomeSummary into the adapter, and onDestroy releases the picker by its key.
 */
package com.dalvabex.pt1.features.chatroom.income

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.PickerManager
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.json.IncomePOJO
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class ChatRoomIncomeSummaryFragment: BaseFragment() {
    /**
     * Scoped to the activity in onCreate, so it is shared with other fragments of that activity
     * and outlives this fragment's view.
     */
    lateinit var incomeViewModel: ChatRoomIncomeViewModel
    private lateinit var chatRoomIncomeAdapter: ChatRoomIncomeAdapter
    @Inject
    internal lateinit var chatRoomStateModel: ChatRoomStateModel
    /**
     * Starts at the current time and is kept across view recreation, so a rebuilt view shows and
     * requests the last chosen month.
     */
    private var selectedTime = Time.now()

    private fun initView() {
        val toolBarTitle = requireView().findViewById<TextView>(R.id.toolbarTitle)
        toolBarTitle.text = "收入统计"

        val back = requireView().findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        val datePickerContainer = requireView().findViewById<LinearLayout>(R.id.datePickerContainer)
        datePickerContainer.setOnClickListener {
            // The picker opens at selectedTime, and its selectable range runs from 2019 up to the
            // moment it is opened.
            PickerManager.showTimePicker2(baseActivity,
                    PICKER_KEY,
                    getString(R.string.choose_month),
                    selectedTime,
                    startDate = Time.fromFields(2019),
                    endDate = Time.now(),
                    showingTypes = arrayOf(true, true, false, false, false, false)
            ) {
                // The picked time is stored first so the label and the request below both use it.
                selectedTime = it
                requireView().findViewById<TextView>(R.id.datePicker).text = selectedTime.printDate("yyyy-MM")
                incomeViewModel.getIncomeSummary(selectedTime.getYear(), selectedTime.getMonth(), chatRoomStateModel.roomId)
            }
        }

        chatRoomIncomeAdapter = ChatRoomIncomeAdapter()
        val incomeList = requireView().findViewById<RecyclerView>(R.id.incomeList)
        incomeList.adapter = chatRoomIncomeAdapter

        val datePicker = requireView().findViewById<TextView>(R.id.datePicker)
        datePicker.text = selectedTime.printDate("yyyy-MM")

        // Runs on every view creation, so returning to this screen refetches the selected month
        // for the current roomId.
        incomeViewModel.getIncomeSummary(selectedTime.getYear(), selectedTime.getMonth(), chatRoomStateModel.roomId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Needs appComponent.inject above to have run, since viewModelFactory and
        // chatRoomStateModel are filled in by injection.
        incomeViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ChatRoomIncomeViewModel::class.java)
        // Observers are registered once per fragment instance here rather than per view, before
        // initView triggers the first fetch.
        observe(incomeViewModel.incomeSummary, ::renderIncomeSummary)
        observeFailure(incomeViewModel.failureLiveData, ::handleFailure)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same PICKER_KEY is passed to showTimePicker2, so this releases the picker built for
        // this screen.
        PickerManager.removePicker(PICKER_KEY)
    }

    override fun layoutId() = R.layout.fragment_chatroom_income_summary

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun renderIncomeSummary(collection: List<IncomePOJO>?) {
        // A null list is ignored, which leaves the previous rows on screen.
        if (collection==null)return
        // The adapter update is posted to the main thread as a new coroutine, so it runs after
        // this call returns.
        CoroutineScope(Dispatchers.Main).launch {
            chatRoomIncomeAdapter.setCollection(collection)
        }

    }

    companion object {
        private const val PICKER_KEY = "RegisterInfoFragment.PICKER_KEY"
    }
}
