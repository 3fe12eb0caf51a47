package com.dalvabex.pt1.features.profile.edit

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadAvatarRoundCorner
import com.dalvabex.pt1.base.extension.navigateTo
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.base.widgets.PickerManager
import com.dalvabex.pt1.base.widgets.picture.CropOption
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.fetchAndUseSuspend
import java.io.File
import javax.inject.Inject
import kotlin.math.roundToInt

class ProfileEditFragment :BaseFragment() {
    @Inject
    internal lateinit var navigator: Navigator
    @Inject
    lateinit var mediaHelper: MediaHelper
    @Inject
    lateinit var login: Login

    lateinit var infoEditViewModel: InfoEditViewModel
    private val photoAdapter: ProfileEditPhotoListAdapter = ProfileEditPhotoListAdapter()
    private val hobbyTagAdapter: ProfileEditHobbyTagListAdapter = ProfileEditHobbyTagListAdapter()

    override val page: DataCollection.Page = DataCollection.Page.ProfileEdit

    override fun layoutId() = R.layout.user_profile_edit_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are ready for the calls
        // below.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        val activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ProfileViewModel::class.java)

        // The profile is loaded with the login token as its target, so the data observed below
        // belongs to the signed-in user.
        activityViewModel.targetId = activityViewModel.login.token

        observe(this, activityViewModel.profile) { user: User? ->
            loadUserProfileSuccess(user)
        }
        observeFailure(this, activityViewModel.failureLiveData) { failure ->
            handleFailure(failure)
        }

        // Scoped to the activity, so the edited values outlive this fragment's view and are shared
        // with other fragments of the same activity.
        infoEditViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(InfoEditViewModel::class.java)

        observe(this, infoEditViewModel.loadingController) { isLoading ->
            handlerLoading(isLoading)
        }

        observe(this, infoEditViewModel.failureLiveData) { failure ->
            handleFailure(failure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Observers are attached after initView, so the adapters and views they update already
        // exist.
        observe(this, infoEditViewModel.avatarData) { avatar ->
            updateAvatar(avatar)
        }
        observe(this, infoEditViewModel.photosData) { photos ->
            handlerPhotos(photos)
        }
        observe(this, infoEditViewModel.birthdayData) { timer ->
            handlerBirthDay(timer)
        }
        observe(this, infoEditViewModel.nicknameData) { nickname ->
            handlerName(nickname)
        }
        observe(this, infoEditViewModel.hobbiesData) { hobbies ->
            handlerHobbies(hobbies)
        }
        observe(this, infoEditViewModel.introductionData) { declaration ->
            handlerDeclaration(declaration)
        }
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.rule).setOnClickListener {
            navigator.toWeb2(
                requireContext(),
                Constants.HelpUrls.instance.getAgreement(),
                getString(R.string.term_of_publish)
            )
        }

        view!!.findViewById<LinearLayout>(R.id.nickNameContainer).setOnClickListener {
            navigateTo(this, R.id.profileEditDetail)
        }

        view!!.findViewById<ImageView>(R.id.avatar).setOnClickListener(DebouncedClickListener(view!!.findViewById<ImageView>(R.id.avatar),500, this))

        view!!.findViewById<LinearLayout>(R.id.birthDateContainer).setOnClickListener {
            // The picker opens on the current birthday, or on the default when none is set, and
            // cannot go earlier than Time.earliestBirthday().
            val currentSelect =
                infoEditViewModel.birthdayData.value ?: Time.defaultBirthday()
            PickerManager.showTimePicker(
                baseActivity,
                BIRTHDAY_KEY,
                getString(R.string.choose_birth_date),
                currentSelect,
                Time.earliestBirthday(),
                Constants.FilePaths.instance.getImagesAbsoluteDir(),
                arrayOf(true, true, true, false, false, false)
            ) { value ->
                infoEditViewModel.birthdayData.postValue(value)
            }
        }

        view!!.findViewById<EditText>(R.id.declaration)
            .addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // postValue delivers on the main thread later. Several fast edits may collapse
                    // into one update.
                    infoEditViewModel.introductionData.postValue(editable.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        view!!.findViewById<RecyclerView>(R.id.photoList).apply {
            adapter = photoAdapter
        }

        view!!.findViewById<RecyclerView>(R.id.hobbyTagList).apply {
            adapter = hobbyTagAdapter
        }

        photoAdapter.photoClickListener = { photoResource, position ->
            runIfActive {
                // Removal happens only after confirmation, using the adapter position of the
                // tapped photo.
                ConfirmDialog(this, "是否删除该照片？") {
                    infoEditViewModel.removePhoto(position)
                }.show()
            }
        }

        photoAdapter.addClickListener = {
            runIfActive {
                // Six photos is the cap. This guard also keeps limitCount in pickPhotos at 1 or
                // more.
                if (photoAdapter.collection.size >= 6) {
                    this.shortToast("最多6张照片")
                } else {
                    pickPhotos()
                }
            }
        }

        view!!.findViewById<RecyclerView>(R.id.hobbyTagList).apply {
            adapter = hobbyTagAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.hobbyTagList).apply {
            layoutManager = FlexboxLayoutManager(this@ProfileEditFragment.context).apply {
                this.flexWrap = 1
            }
        }

        hobbyTagAdapter.itemClickListener = {
            runIfActive {
                ConfirmDialog(this, "是否确认删除？") {
                    this@ProfileEditFragment.fetchAndUseSuspend({
                        infoEditViewModel.deleteHobby(it)
                    })
                }.show()
            }
        }

        hobbyTagAdapter.addClickListener = {
            chooseHobbies()
        }

        // saveInfo reports success as a Boolean. True closes the screen and false shows a failure
        // toast.
        view!!.findViewById<Button>(R.id.completeButton).setOnClickListener {
            fetchAndUseSuspend(
                { infoEditViewModel.saveInfo() },
                {
                    if (this) requireActivity().onBackPressed()
                    else showShortToast("更新失败")
                }
            )
        }

    }

    private fun pickAvatar() {
        val activity = requireActivity()
        mediaHelper.choose(
            activity,
            MediaPickerConfig.ImageConfig(
                activity = activity,
                limitCount = 1,
                cropOption = CropOption(activity, enable = true),
                finishListener = object : PickerFinishListener {
                    // The avatar must be strictly under 500 × 1024 = 512000 bytes. The return
                    // leaves pickerFinish after a successful upload. An empty result or an
                    // oversized file both reach the size toast.
                    override fun pickerFinish(files: ArrayList<File>) {
                        files.firstOrNull()
                            ?.takeIf { it.length() < 500.times(1024) }
                            ?.let {
                                infoEditViewModel.upLoadAvatar(it)
                                return
                            }
                        showShortToast("图片太大，最大500K")
                    }
                }
            )
        )
    }

    private fun chooseHobbies() {
        // The dialog opens only with 0 to 5 current hobbies. A null hobbiesData value falls
        // through to the limit toast as well.
        infoEditViewModel.hobbiesData.value
            ?.takeIf { it.size <= 5 }
            ?.let {
                ProfileEditHobbyTagDialog(
                    requireContext(),
                    infoEditViewModel.hobbiesData.value ?: emptyList()
                ) {
                    fetchAndUseSuspend({
                        infoEditViewModel.updateHobbies(it)
                    })
                }.show()
            }
            ?: showShortToast("最多选择5个标签")
    }

    private fun pickPhotos() {
        val activity = requireActivity()

        // Only the free slots can be picked: with 4 photos shown, at most 2 more.
        mediaHelper.choose(
            activity,
            MediaPickerConfig.ImageConfig(
                activity = activity,
                limitCount = (6 - photoAdapter.collection.size),
                cropOption = CropOption(activity, enable = false),
                finishListener = object : PickerFinishListener {
                    override fun pickerFinish(files: ArrayList<File>) {
                        if (files.isNotEmpty()) {
                            infoEditViewModel.upLoadPhotos(files)
                        }
                    }
                }
            )
        )
    }

    /**
     * A null user leaves the current edit state untouched. Each post reaches the view through the
     * observers set in onViewCreated.
     */
    private fun loadUserProfileSuccess(user: User?) {
        user?.also {
            infoEditViewModel.nicknameData.postValue(it.profile.nickName)
            infoEditViewModel.avatarData.postValue(it.profile.avatar)
            infoEditViewModel.birthdayData.postValue(it.profile.birthday)
            // Copies the lists, so edits made through the view model never change the User's own
            // lists.
            infoEditViewModel.photosData.postValue(ArrayList(it.profile.photos))
            infoEditViewModel.hobbiesData.postValue(ArrayList(it.info.hobbies))
            infoEditViewModel.introductionData.postValue(it.profile.introduction)
        }
    }

    private fun handlerLoading(isLoading: Boolean?) {
        if (isLoading == true) LoadingTip.show(
            requireActivity(),
            false
        )
        else LoadingTip.close()
    }

    private fun updateAvatar(avatar: Avatar?) {
        avatar?.also {
            // A 10 dp radius is converted to pixels and rounded to a whole number.
            view!!.findViewById<ImageView>(R.id.avatar).loadAvatarRoundCorner(it, radius = 10.dp.roundToInt())
        }
    }

    private fun handlerBirthDay(birthDate: Time?) {
        birthDate?.also {
            view!!.findViewById<TextView>(R.id.birthDate).text = it.printDate()
        }
    }

    private fun handlerName(nickName: String?) {
        nickName?.also {
            view!!.findViewById<TextView>(R.id.nickName).text = nickName
        }
    }

    private fun handlerHobbies(hobbies: List<Hobby>?) {
        hobbies?.also {
            hobbyTagAdapter.collection = it
        }

    }

    private fun handlerPhotos(photos: List<PhotoResource>?) {
        photos?.let {
            photoAdapter.collection = it
        }
    }

    private fun handlerDeclaration(declaration: String?) {
        declaration?.let {
            view!!.findViewById<EditText>(R.id.declaration).apply {
                // afterTextChanged posts every edit back into introductionData, and that post
                // calls this method again. Without this check, setText would rewrite the field on
                // every keystroke, resetting the cursor and firing the watcher again.
                if (this.text.toString() != declaration) {
                    setText(declaration, TextView.BufferType.EDITABLE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("Log.TAG_", "UserProfileEdit onActivityResult: requestCode $requestCode, resultCode $resultCode")
        // The media helper gets the result first, so picker finishListeners run before the
        // nickname check.
        mediaHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 returns an edited nickname under "name". Only the text view is updated
        // here, not nicknameData.
        if (requestCode == 3 && data != null) {
            data.getStringExtra("name")?.let {
                view!!.findViewById<TextView>(R.id.nickName).text = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * PickerManager is a shared instance that holds pickers by key. Removing all three keys here
     * releases what this screen registered.
     */
    override fun onDestroy() {
        PickerManager.removePicker(CAREER_KEY)
        PickerManager.removePicker(BIRTHDAY_KEY)
        PickerManager.removePicker(INTEREST_KEY)
        super.onDestroy()
    }

    /**
     * Clicks within delay ms of the last accepted click are dropped, unless the view is Checkable.
     * The timestamp is stored on the view and updated only when a click is accepted. With delay
     * 500 and an accepted click at t=1000, a click at 1500 is dropped (500 is not > 500) and one
     * at 1600 opens the picker.
     */
    private inner class DebouncedClickListener internal constructor(
        private val view: View,
        private val delay: Long,
        private val fragment: ProfileEditFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // 获取当前时间戳
            val currentTime = System.currentTimeMillis()
            // 获取上次点击的时间戳
            val lastClickTime = view.getLastClickTime()
            // 判断两次点击的间隔是否大于设定的延迟时间
            if (currentTime - lastClickTime > delay || view is Checkable) {
                // 更新上次点击的时间戳
                view.setLastClickTime(currentTime)
                fragment.pickAvatar()
            }
        }
    }

    companion object {
        const val BIRTHDAY_KEY = "UserProfileEditFragment.PICKER_KEY_BIRTHDAY"
        const val CAREER_KEY = "UserProfileEditFragment.PICKER_KEY_CAREER"
        const val INTEREST_KEY = "UserProfileEditFragment.PICKER_KEY_INTEREST"
    }
}
