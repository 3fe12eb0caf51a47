/*
 * Runs a screen for composing and publishing a tweet with text, photos, tag chips and a recorded
 * voice clip. The fragment shares a PubViewModel scoped to the hosting activity. It sends user
 * actions to that model (photo upload, voice upload, publish) and reacts to its LiveData streams
 * for loading, selected photos, publish result, voice upload state and failures. A bottom audio
 * panel shares space with the soft keyboard: its height follows the keyboard height reported by
 * KeyboardVisibilityObserver, which is saved in KeyBoardConfig. Result handlers post null back
 * after acting, so each value is handled once.
 */
package com.dalvabex.pt1.features.square

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setMaxLength
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.picture.CropOption
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.base.widgets.preview.ImagePreviewHelper
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.features.login.weidgt.AudioHelper
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.widget.PhotosView
import com.dalvabex.pt1.features.square.widget.PubAudioMakeControl
import com.dalvabex.pt1.features.square.widget.PubAudioMakeView
import com.dalvabex.pt1.util.KeyboardVisibilityObserver
import com.dalvabex.pt1.util.hideKeyboard
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class PubTweetFragment : BaseFragment(), PickerFinishListener, PubAudioMakeControl, KeyboardVisibilityObserver.KeyboardListener {

    override fun layoutId() = R.layout.fragment_pub_tweet

    lateinit var viewModel: PubViewModel

    @Inject
    lateinit var mediaHelper: MediaHelper

    @Inject
    lateinit var keyBoardConfig: KeyBoardConfig

    private var keyboardShown = false
    private var audioLayerShown = false

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var keyboardHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        // Scoped to requireActivity(), so every caller that asks the same activity for
        // PubViewModel gets this instance and its photo, tag and voice state.
        val model = ViewModelProviders.of(requireActivity(), viewModelFactory).get(PubViewModel::class.java)
        // The "tags" argument strings are appended to photoUrls, and initTagLayout renders that
        // list as the tag chips.
        arguments?.getStringArrayList("tags")?.let {
            model.photoUrls.addAll(it)
        }
        // The handlers below call requireView(), so they rely on these values being emitted only
        // while the fragment's view exists.
        observe(model.loadingController) { loadingHandler(it) }
        observe(model.selectPhotosLiveData) { newSelectPhotosHandler(it) }
        observe(model.pubResultLiveData) { pubTweetHandler(it) }
        observe(model.voiceUploadedLiveData) { voiceStateHandler(it) }
        observe(model.failureLiveData) { handleFailure(it) }
        viewModel = model
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContentInput()
        initPhotosView()
        initAudioView()
        initTagLayout()
        initClickListeners()
    }

    private fun pickPhotos(maxCount: Int) {
        // maxCount comes from PhotosView.canSelected, the number of slots still free. At zero or
        // below a toast is shown instead of opening the picker.
        if (maxCount < 1) showShortToast("超出最大选择数量")
        else mediaHelper.choose(requireActivity(), MediaPickerConfig.ImageConfig(requireActivity(),
                maxCount = maxCount, cropOption = CropOption(requireActivity()), pickerListener = this))
    }

    override fun pickerFinish(files: ArrayList<File>) {
        // The picker reports back here because pickerListener = this. The PhotosView grid is
        // refreshed later through selectPhotosLiveData, not here.
        viewModel.uploadPhotos(files)
    }

    private fun initAudioView() {
        // Registers the fragment as the audio view's PubAudioMakeControl, so recording events
        // arrive at startRecording, setHint and the other overrides below.
        requireView().findViewById<PubAudioMakeView>(R.id.audio).audioMakeListener = this
    }

    private fun initContentInput() {
        requireView().findViewById<EditText>(R.id.newContent).setMaxLength(viewModel.maxPhotoCount)
        // The counter reads "typed/limit", with the limit taken from viewModel.maxPhotoCount, the
        // same value passed to setMaxLength. With a limit of 140 and 12 characters typed it shows
        // "12/140".
        requireView().findViewById<TextView>(R.id.contentLength).text = "${requireView().findViewById<EditText>(R.id.newContent).text.length}/${viewModel.maxPhotoCount}"
        requireView().findViewById<EditText>(R.id.newContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed from the field's full text on every change, so paste and delete
                // update it the same way as typing.
                requireView().findViewById<TextView>(R.id.contentLength).text = "${requireView().findViewById<EditText>(R.id.newContent).text.length}/${viewModel.maxPhotoCount}"
            }
        })
        requireView().findViewById<EditText>(R.id.newContent).isFocusable = true
        requireView().findViewById<EditText>(R.id.newContent).isFocusableInTouchMode = true
        // Focus plus showSoftInput opens the keyboard on entry. When it appears, onKeyboardShown
        // sizes the audio panel to match and stores the height.
        requireView().findViewById<EditText>(R.id.newContent).requestFocus()
        val imm = requireView().findViewById<EditText>(R.id.newContent).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(requireView().findViewById<EditText>(R.id.newContent), 0)
    }

    private fun initPhotosView() {
        requireView().findViewById<PhotosView>(R.id.photos).apply {
            // The add tile opens the picker with the count PhotosView supplies. Tapping a photo
            // opens the preview with the whole list and the tapped index, and the edited list
            // comes back through onActivityResult.
            addCallBack = ::pickPhotos
            photoCallBack = { data, index ->
                ImagePreviewHelper.start(requireActivity(), index, ArrayList(data.map { PhotoResource(it) }), true)
            }
        }
    }

    private fun initTagLayout() {
        // The adapter wraps photoUrls directly. After a deletion the whole adapter is rebuilt
        // rather than notified.
        requireView().findViewById<TagFlowLayout>(R.id.tags).adapter = object : TagAdapter<String>(viewModel.photoUrls) {
            override fun getView(parent: FlowLayout, position: Int, tag: String): View {
                val tagView = View.inflate(requireContext(), R.layout.item_tag, null)
                val shapeDrawable = GradientDrawable()
                // Each chip gets its own outline drawable, with 11dp corners, a 1dp crimson stroke
                // and a white fill.
                shapeDrawable.cornerRadius = 11.dpToPx()
                shapeDrawable.setStroke(1.dpToPx().toInt(), resources.getColor(R.color.colorCrimson))
                shapeDrawable.setColor(resources.getColor(R.color.colorWhite))
                tagView.background = shapeDrawable
                tagView.findViewById<TextView>(R.id.tagText).text = tag
                // The first tag is fixed: it shows the icon, hides the delete mark, and the click
                // listener below ignores it.
                if (position == 0) {
                    tagView.findViewById<ImageView>(R.id.icon).setVisible()
                    tagView.findViewById<ImageView>(R.id.delete).setGone()
                } else {
                    tagView.findViewById<ImageView>(R.id.icon).setGone()
                    tagView.findViewById<ImageView>(R.id.delete).setVisible()
                }
                return tagView
            }
        }
        requireView().findViewById<TagFlowLayout>(R.id.tags).setOnTagClickListener { view, position, parent ->
            if (position != 0) {
                // Removes by value, so if two tags hold equal strings the first equal entry is
                // removed, which may not be the tapped one.
                viewModel.photoUrls.remove(viewModel.photoUrls[position])
                initTagLayout()
            }
            // Returning true reports the click as handled.
            true
        }
    }

    private fun initClickListeners() {
        KeyboardVisibilityObserver(requireActivity()).setListener(this)
        requireView().findViewById<ImageView>(R.id.showMakeAudio).setOnClickListener {
            // Set before hiding the keyboard, so onKeyboardHidden sees it and leaves the panel at
            // the keyboard's height instead of collapsing it.
            audioLayerShown = true
            if (keyboardShown) requireActivity().hideKeyboard()
            else {
                // -1 means no keyboard height has been recorded yet, so the panel falls back to
                // 270dp.
                val height = keyBoardConfig.getHeight()
                setAudioLayoutHeight(if (height == -1) 270.dpToPx().toInt() else height)
            }
        }
        requireView().findViewById<ImageView>(R.id.choosePic).setOnClickListener {
            pickPhotos(requireView().findViewById<PhotosView>(R.id.photos).canSelected)
        }
    }

    override fun onBackPressed(): Boolean {
        // While the audio panel is open, the first back press only collapses it. Otherwise
        // recording resources are released and the audio view is reset before returning true.
        return if (audioLayerShown) {
            audioLayerShown = false
            setAudioLayoutHeight(0)
            false
        } else {
            releaseRecording()
            requireView().findViewById<PubAudioMakeView>(R.id.audio).reset()
            true
        }
    }

    private fun newSelectPhotosHandler(photos: List<String>?) {
        photos ?: return
        // The emitted list only acts as a trigger; the grid is filled from
        // viewModel.getSelectedPhotos().
        requireView().findViewById<PhotosView>(R.id.photos).setPhotos(viewModel.getSelectedPhotos())
    }

    fun onKeyboardShownCompat(height: Int) {}

    /**
     * The keyboard takes over from the audio panel. The panel area is resized to the keyboard
     * height, and that height is saved so the panel can later open at the same size without the
     * keyboard.
     */
    override fun onKeyboardShown(height: Int) {
        keyboardShown = true
        audioLayerShown = false
        setAudioLayoutHeight(height)
        keyBoardConfig.setHeight(height)
    }

    /**
     * If the audio panel was requested, it keeps its current height and fills the space the
     * keyboard left. Otherwise it collapses to 0.
     */
    override fun onKeyboardHidden(height: Int) {
        keyboardShown = false
        if (!audioLayerShown) {
            audioLayerShown = false
            setAudioLayoutHeight(0)
        }
    }

    private fun setAudioLayoutHeight(height: Int) {
        // view is null once the view is destroyed, and the call then does nothing.
        // LinearLayout.LayoutParams is used, so the parent of audioLayout is expected to be a
        // LinearLayout.
        val constraintLayout = view?.findViewById<ConstraintLayout>(R.id.audioLayout)
        constraintLayout?.let {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            it.layoutParams = layoutParams
        }
    }

    // ------------------------------------------ AUDIO START ---------------------------------------------

    private fun voiceStateHandler(uploaded: Boolean?) {
        uploaded ?: return
        // Clears the loading state and resets the voice LiveData, so the toast is not shown again
        // when the value is observed a second time.
        viewModel.loadingController.postValue(null)
        viewModel.voiceUploadedLiveData.postValue(null)
        if (uploaded) showShortToast("录制成功") else showShortToast("录制失败，请重试")
    }

    private fun pubTweetHandler(pubPair: Pair<Boolean, Tweet?>?) {
        pubPair?.let {
            viewModel.loadingController.postValue(null)
            if (it.first) {
                showShortToast("发布成功")
                releaseRecording()
                requireView().findViewById<PubAudioMakeView>(R.id.audio).reset()
                // On success the new tweet is posted to the shared SharedTweetLiveData singleton
                // before the activity finishes.
                SharedTweetLiveData.instance.tweetLiveData.postValue(it.second)
                requireActivity().finish()
            } else showShortToast("发布失败")
            // Reset after both success and failure, so a later publish result is handled fresh.
            viewModel.pubResultLiveData.postValue(null)
        }
    }

    private fun releaseRecording() {
        audioHelper.release()
        // Both the task and the timer are cancelled and nulled, so calling this again is harmless.
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
    }

    override fun startRecording() {
        // Starting a new recording discards the voice URL from any earlier upload.
        viewModel.clearVoiceUrl()
    }

    override fun stopRecording() {
    }

    override fun startPlaying() {
        releaseRecording()
    }

    override fun stopPlaying() {
        releaseRecording()
    }

    override fun setDuration(duration: Int) {
        keyboardHeight = duration
    }

    override fun setHint(path: String) {
        // The path of the finished recording is uploaded together with a Period built from the
        // view's recordTime, and voiceStateHandler reports the outcome.
        viewModel.uploadVoice(Uri.fromFile(File(path)), Period.fromDuration(requireView().findViewById<PubAudioMakeView>(R.id.audio).recordTime))
    }

    override fun showProgress(progress: Int) {
    }

    override fun setLabel(label: String) {
        showShortToast(label)
    }

    fun onKeyboardHiddenCompat() {}

    private val audioHelper: AudioHelper by lazy {
        // Created on first use, which needs the fragment to be attached to an activity.
        AudioHelper(requireActivity())
    }

    // ------------------------------------------ AUDIO END ---------------------------------------------

    fun publish() {
        // Publishing is refused while a recording is in progress.
        if (audioHelper.isRecording) showShortToast("正在录制")
        else viewModel.publishTweet(requireView().findViewById<EditText>(R.id.newContent).text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 98: photo list returned from the image preview
        if (resultCode == 98) {
            data?.getParcelableArrayListExtra<PhotoResource>("ImagePreviewHelper.INTENT_KEY_PHOTO_LIST")?.let {
                // Posting the preview's list triggers newSelectPhotosHandler, which redraws the
                // photo grid.
                viewModel.selectPhotosLiveData.postValue(it.map { it.url })
            }
        } else mediaHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
