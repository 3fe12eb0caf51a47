/*
 * Lets the user edit a nickname, checking availability as they type and showing tappable
 * alternative suggestions when the name is taken. Typing is debounced in afterTextChanged before
 * InfoEditViewModel.checkName runs, and the result comes back through checkNameResult to
 * nameStateHandler, which updates the warning icon, text and suggestion list. The complete button
 * repeats the availability check, then runs SensitiveWordChecker, and only if both pass posts the
 * name to nicknameData and goes back. The ViewModel is scoped to the activity, so the screen that
 * opened this one shares nicknameData with it.
 */
package com.dalvabex.pt1.features.profile.edit

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setMaxLength
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.NameCheckResponse
import com.dalvabex.pt1.features.login.NameSuggestionAdapter
import com.dalvabex.pt1.util.fetchAndUseSuspend
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

class ProfileEditNameFragment: BaseFragment() {

    @Inject
    lateinit var nameVerifyHelper:SensitiveWordChecker

    init {
        Handler()
    }
    lateinit var login: Login

    lateinit var infoEditViewModel: InfoEditViewModel

    private lateinit var nameSuggestionAdapter: NameSuggestionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated, because both viewModelFactory and
        // nameVerifyHelper are read there and in the click handler.
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(InfoEditViewModel::class.java)
        // These handlers use nameSuggestionAdapter, which initView creates below.
        observe(this, model.checkNameResult, ::nameStateHandler)
        observe(this, model.failureLiveData, ::handleFailure)
        observe(this, model.nicknameData, ::handlerName)
        infoEditViewModel = model
        initView()
    }

    private fun handlerName(name: String?) {
        if(name == null) return
        val editText = requireView().findViewById<EditText>(R.id.nickName)
        // Only writes when the text differs, so echoing the field's own value back does not call
        // setText, fire the text watcher and schedule another check.
        if(editText.text.toString() != name) {
            requireView().findViewById<EditText>(R.id.nickName).setText(name)
        }

    }

    private fun nameStateHandler(response: NameCheckResponse?) {
        // A null response is treated the same as a taken name, with an empty suggestion list.
        if (response != null && response.canUse) {
            showNameAvailable()
        } else {
            val nameList = response?.nameList ?: listOf()
            showNameSuggestions(nameList)
        }

    }

    private fun showNameSuggestions(nameList: List<String>) {
        nameSuggestionAdapter.collection = nameList
        // Suggestions longer than 16 characters first raise the field's length limit to the
        // suggestion's length, so setText shows the whole suggestion.
        nameSuggestionAdapter.itemClickListener = { name: String ->
            if(name.length>16) requireView().findViewById<EditText>(R.id.nickName).setMaxLength(name.length)
            requireView().findViewById<EditText>(R.id.nickName).setText(name, TextView.BufferType.EDITABLE)
        }
        requireView().findViewById<ImageView>(R.id.nameCheckWarn).setImageResource(R.mipmap.ic_jiance_cuowu)
        requireView().findViewById<TextView>(R.id.nameCheckText).setText(getString(R.string.name_is_used_f))
    }

    private fun showNameAvailable() {
        // Clearing the collection hides the suggestions that were shown for an earlier taken name.
        nameSuggestionAdapter.collection = listOf()
        requireView().findViewById<ImageView>(R.id.nameCheckWarn).setImageResource(R.mipmap.ic_jiance_zhengque)
        requireView().findViewById<TextView>(R.id.nameCheckText).setText(getString(R.string.supported))
    }

    fun initView() {
        // Lays out the suggestion list with flexbox so that suggestions of different widths can
        // share a row.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = 0
        layoutManager.flexWrap = 1
        layoutManager.justifyContent = 0
        layoutManager.alignItems = 0
        requireView().findViewById<RecyclerView>(R.id.nameSuggestionList).layoutManager = layoutManager
        nameSuggestionAdapter= NameSuggestionAdapter()
        requireView().findViewById<RecyclerView>(R.id.nameSuggestionList).adapter = nameSuggestionAdapter
        // Shared by the watcher and the complete button, so the button always submits the most
        // recently typed text.
        var nickName = ""
        requireView().findViewById<EditText>(R.id.nickName).addTextChangedListener (object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                nickName = s.toString()
                // temp keeps the text from this edit, while nickName keeps changing with later
                // edits. If "ab" then "abc" is typed within 800 ms, the "ab" coroutine wakes up,
                // sees "abc" in the field and cancels. Only the "abc" coroutine runs the check.
                val temp = nickName
                this@ProfileEditNameFragment.launch {
                    // only check the name once the text has stayed unchanged for a while
                    delay(800)
                    // Empty text is never sent for checking.
                    if(nickName.isEmpty()) {
                        cancel()
                        return@launch
                    }
                    if (temp == requireView().findViewById<EditText>(R.id.nickName).text.toString()) {
                        this.fetchAndUseSuspend( {
                            infoEditViewModel.checkName(nickName)
                        })
                    } else {
                        cancel()
                    }
                }
            }

        })
        val completeButton = requireView().findViewById<Button>(R.id.completeButton)
        completeButton.setOnClickListener {
            // Example: a click at 1000 ms is accepted and stored. One at 1300 ms gives a gap of
            // 300 and is ignored. One at 1600 ms gives a gap of 600 and is accepted.
            val currentTime = System.currentTimeMillis()
            // ignore repeated clicks within 500 ms
            if ((currentTime - completeButton.lastClickTime) > 500 || completeButton is Checkable) {
                completeButton.lastClickTime = currentTime
                fetchAndUseSuspend(this,
                    {
                        // The name is checked again on submit, because the debounced result may be
                        // stale or may never have arrived.
                        infoEditViewModel.checkName(nickName)
                    }, {data ->
                        data.fold(::handleFailure){ response ->
                            if(response.canUse){
                                // The sensitive-word check runs only after the name is confirmed
                                // available.
                                fetchAndUseSuspend(this, {
                                    nameVerifyHelper.containsSensitiveWord(requireContext(), nickName)
                                }){ contains ->
                                    if(contains) handleFailure(Failure.CustomFailure("昵称包含敏感词汇！"))
                                    else{
                                        // Posting to the activity-scoped LiveData hands the new
                                        // name to the previous screen before going back.
                                        infoEditViewModel.nicknameData.postValue(nickName)
                                        requireActivity().onBackPressed()
                                    }
                                }

                            }else{
                                handleFailure(Failure.CustomFailure("名字已被使用！"))
                            }
                        }
                    }
                )
            }
        }
    }

    override fun layoutId(): Int = R.layout.profile_edit_name
}
