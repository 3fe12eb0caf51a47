/*
 * Lets a chat-room user search for music and play it through a mixing player, with a player bar, a
 * volume panel and a list of past queries. A submitted query is saved to the search service and
 * passed to a shared view model, whose results LiveData feeds renderResults and the list adapter.
 * The player's play-state LiveData is observed twice: once for the bottom player bar, which starts
 * and stops a progress-polling job, and once for the icon on the single list row marked as
 * current. Setup runs from onViewCreated after injection in onCreate, and the toolbar setup wires
 * the search input, history, list, player bar and volume bar in turn.
 */
package com.dalvabex.pt1.features.chatroom.music

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.support.agora.RtcMixingMusicPlayer
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.fetchAndUse
import kotlinx.android.synthetic.main.fragment_chat_room_music_search.*
import kotlinx.android.synthetic.main.item_chat_room_music_search.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomMusicSearchFragment : BaseFragment() {

    private lateinit var musicListAdapter: MusicListAdapter
    private var volumeBarVisible = false
    /**
     * True while the user drags the progress bar, so updateProgressDisplay leaves the thumb under
     * the finger instead of snapping it back to the player's position.
     */
    private var trackingProgress = false
    private val dataPage = DataCollection.Page.ChatRoomMusic
    /**
     * Lazy, so the system service is fetched only when the back button first needs to hide the
     * keyboard.
     */
    private val inputMethodManager: InputMethodManager by lazy {
        baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override val page: DataCollection.Page
        get() = dataPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, whose setup reads musicPlayer and musicSearchService; this
        // class never assigns those lateinit fields itself.
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initToolbar()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_chat_room_music_search
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * A null failure is ignored; otherwise the page shows its error state, the view model is reset
     * and the stored failure is cleared after it has been handled.
     */
    override fun handleFailure(failure: Failure?) {
        if (failure != null) {
            pageStateController.pageState = PageState.ERROR
            musicSearchViewModel.reset()

            musicSearchViewModel.clearFailure()
        }
    }

    lateinit var musicSearchService: MusicSearchService
    lateinit var musicSearchViewModel: ChatRoomMusicSearchViewModel
    lateinit var musicPlayer: RtcMixingMusicPlayer
    private var playerUpdateJob: Job? = null

    private fun initViewModel()
    {
        // Scoped to the activity, so the same view model instance is shared with anything else in
        // that activity and outlives this fragment's view.
        val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(ChatRoomMusicSearchViewModel::class.java)

        observe(viewModel.searchResults(), ::renderResults)
        observeFailure(viewModel.failureLiveData, ::handleFailure)
        // Playback errors only raise a toast; unlike search failures, they leave the page state
        // alone.
        observeFailure(musicPlayer.playErrorLiveData, ::handlePlayFailure)
        musicSearchViewModel = viewModel
    }

    lateinit var metaData: MetaData

    private fun initPlayerBar() {
        // Captured once here; the click listener's play branch uses this value, so if no track was
        // loaded at setup, pressing the button while stopped does nothing.
        val music = musicPlayer.music
        if (music != null) {
            musicPlayBarTitleView.text = musicPlayer.music?.title ?: ""
            musicPlayProgressView.max = musicPlayer.totalDurationInSeconds
            musicPlayProgressView.progress = musicPlayer.durationPlayedInSeconds
        }

        musicPlayBarControlButton.setOnClickListener{
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause()
            }
            else if (musicPlayer.isPaused()) {
                musicPlayer.resume()
            }
            else {
                if (music != null) {
                    // play runs in a standalone coroutine on the main dispatcher, not in a
                    // fragment-bound scope.
                    CoroutineScope(Dispatchers.Main).launch {
                        musicPlayer.play(music)
                    }
                }
            }
        }

        musicPlayProgressView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignores changes while stopped or empty, such as updateProgressDisplay resetting
                // the bar to 0.
                if (!musicPlayer.isPlaying() && !musicPlayer.isPaused()) {
                    return
                }

                // Only user drags seek; progress is in seconds because max is the track length in
                // seconds, e.g. dragging to 90 of 240 seeks to 1:30.
                if (fromUser) {
                    musicPlayer.setPosition(progress)
                    updateProgressDisplay()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                trackingProgress = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                trackingProgress = false
            }

        })

        musicPlaySettingButton.setOnClickListener {
            if (volumeBarVisible) {
                musicVolumeBarView.setGone()
                volumeBarVisible = false
            }
            else {
                musicVolumeBarView.setVisible()
                volumeBarVisible = true
            }
        }

        // updatePlayState also starts and stops the 200 ms progress polling.
        observe(musicPlayer.playStateLiveData, ::updatePlayState)
    }

    private fun initSearchHistory() {
        clearHistoryView.setOnClickListener {
            // Clears both the stored queries and the chips already on screen.
            musicSearchService.clearHistory()
            searchHistoryView.removeAllViews()
        }

        loadSearchHistory(historyLimit)
    }

    /**
     * Creates musicListAdapter, which renderResults later writes search results into.
     */
    private fun initSearchList() {
        recycleView.layoutManager = LinearLayoutManager(context)

        musicListAdapter = MusicListAdapter(musicPlayer)
        recycleView.adapter = musicListAdapter
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(requireContext().getDrawable(R.drawable.recycler_view_divider_1dp))
        recycleView.addItemDecoration(dividerItemDecoration)
        // Left empty; the adapter invokes it after every row button press, whichever branch ran.
        musicListAdapter.itemClickListener = { music ->

        }

        // Shows the already loaded track as the only row, so it can be controlled before any
        // search.
        val music = musicPlayer.music
        if (music != null) {
            musicListAdapter.collection = listOf(music)
        }

        // Keeps the current row's icon in step with the player; other rows refresh only when
        // rebound.
        observe(musicPlayer.playStateLiveData, musicListAdapter::updateInterestedItemView)
    }

    private fun initVolumeBar() {
        musicVolumeMeterView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

            // The slider value goes straight to the player as volume, and the label shows it as a
            // percentage.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                musicPlayer.adjustMusicVolume(progress)
                musicVolumeValueView.text = "${progress}%"
            }
        })

        // The listener is attached first, so setting the initial value may also call
        // adjustMusicVolume with the player's own volume.
        musicVolumeMeterView.progress = musicPlayer.volume
        musicVolumeValueView.text = "${musicPlayer.volume}%"
    }

    private fun initToolbar() {
        initSearchInput()

        toolbarTitle.text = "我的音乐"
        back.setOnClickListener {
            // Hides the keyboard only while the fragment is still attached.
            inputMethodManager.takeIf { isAdded }?.hideSoftInputFromWindow(searchInputView.windowToken, 0)
            requireActivity().onBackPressed()
        }

        initSearchHistory()
        initSearchList()
        initPlayerBar()
        initVolumeBar()
    }

    private fun initSearchInput() {
        initQueryListener()

        // Keeps the field expanded with a submit button, and strips the backgrounds of the
        // SearchView's internal plate views.
        searchInputView.setIconifiedByDefault(false)
        searchInputView.setSubmitButtonEnabled(true)
        searchInputView.requestFocus()
        searchInputView.findViewById<View>(R.id.search_plate).background = null
        searchInputView.findViewById<View>(R.id.submit_area).background = null
    }

    private var currentQuery = ""

    private fun initQueryListener() {
        searchInputView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Shows loading, persists and runs the search, remembers the query for later click
            // reports, then reloads history so the new query appears; returning true marks the
            // submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                pageStateController.pageState = PageState.LOADING
                musicSearchService.saveQuery(query)

                musicSearchViewModel.searchMusic(query)
                TalkingDataHelper.reportMusicQuery(query)
                currentQuery = query
                loadSearchHistory(historyLimit)

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning false leaves typing to SearchView's default handling; no search runs
                // per keystroke.
                return false
            }

        })
    }

    /**
     * Polls every 200 ms, about five refreshes a second, and the loop ends by itself once
     * isPlaying() turns false.
     */
    private fun startUpdatePlayerBar() {
        if (musicPlayer.music != null) {
            playerUpdateJob = launch {
                while (musicPlayer.isPlaying()) {
                    updateProgressDisplay()
                    delay(200)
                }
            }
        }
    }

    private fun stopUpdatePlayerBar() {
        playerUpdateJob?.cancel()
    }

    private fun updateProgressDisplay() {
        // A zero total length means nothing usable is loaded, so the labels are blanked and the
        // bar reset.
        if (musicPlayer.totalDurationInSeconds > 0) {
            musicPlayCurrentTimeView.text = formatProgress(musicPlayer.durationPlayedInSeconds, musicPlayer.totalDurationInSeconds)
            musicPlayTotalDurationView.text = musicPlayer.totalDurationInSeconds.formatDuration()

            if (!trackingProgress) {
                musicPlayProgressView.progress = musicPlayer.durationPlayedInSeconds
            }
        }
        else {
            musicPlayCurrentTimeView.text = ""
            musicPlayTotalDurationView.text = ""
            musicPlayProgressView.progress = 0
        }
    }

    private val historyLimit = 20

    /**
     * The callback clears the container before adding chips, so repeated loads replace the list
     * instead of appending duplicates.
     */
    private fun loadSearchHistory(numberOfItems: Int) {
        fetchAndUse (this, {
            musicSearchService.recentQueries(numberOfItems)}) { items: List<SearchQuery> ->
            searchHistoryView.removeAllViews()

            Log.d("Log.TAG_", "${items.size} history items loaded")

            items.forEach {
                val historyView = createHistoryView(it)
                searchHistoryView.addView(historyView)
            }
        }
    }

    /**
     * Null is ignored. An empty list shows the EMPTY state but leaves the previous results in the
     * adapter. The count hint is updated in both cases, e.g. 0 for no matches.
     */
    private fun renderResults(musics: List<Music>?) {
        if (musics != null) {
            if (musics.isNotEmpty()) {
                pageStateController.pageState = PageState.SUCCESS
                musicListAdapter.collection = musics
            } else {
                pageStateController.pageState = PageState.EMPTY
            }
            searchResultCountHintView.text = "搜索到相关歌曲" + musics.size + "首"
        }
    }

    /**
     * Tracks one row view, currentItemView, whose icon follows play-state changes.
     */
    private inner class MusicListAdapter(val musicPlayer: RtcMixingMusicPlayer) : BaseRecyclerViewAdapter<Music, MusicListAdapter.ViewHolder>() {
        private var currentItemView: View? = null

        inner class ViewHolder(itemView: View) : BaseViewHolder<Music>(itemView) {
            override fun bind(item: Music, itemClickListener: (Music) -> Unit, position: Int) {
                itemView.musicTitle.text = item.title
                itemView.musicAuthor.text = "- " + item.author
                // Rows are recycled, so a view marked current may be rebound to another song; it
                // is unmarked unless that song is the paused one.
                if (musicPlayer.isPlaying(item)) {
                    showPauseIcon(itemView.musicPlayControlButton)
                    currentItemView = itemView
                }
                else {
                    showPlayIcon(itemView.musicPlayControlButton)
                    if (currentItemView === itemView && !musicPlayer.isPaused(item)) {
                        currentItemView = null
                    }
                }

                itemView.musicPlayControlButton.setOnClickListener {
                    if (musicPlayer.isPlaying(item)) {
                        musicPlayer.pause()
                    }
                    else if (musicPlayer.isPaused(item)) {
                        musicPlayer.resume()
                    }
                    else {
                        // Stops any other track first and marks this row current before play, so
                        // the coming state changes update this row's icon.
                        musicPlayer.stop()
                        currentItemView = itemView
                        CoroutineScope(Dispatchers.Main).launch {
                            musicPlayer.play(item)
                        }
                        TalkingDataHelper.reportMusicClick(this@ChatRoomMusicSearchFragment.currentQuery, item.title)
                    }

                    itemClickListener(item)
                }
            }
        }

        /**
         * Only the current row changes: Playing shows the pause icon, while null, Stop and Paused
         * show the play icon.
         */
        fun updateInterestedItemView(state: RtcMixingMusicPlayer.PlayState?) {
            currentItemView?.let {
                when (state) {
                    null -> showPlayIcon(it.musicPlayControlButton)
                    RtcMixingMusicPlayer.PlayState.Stop -> showPlayIcon(it.musicPlayControlButton)
                    RtcMixingMusicPlayer.PlayState.Playing -> showPauseIcon(it.musicPlayControlButton)
                    RtcMixingMusicPlayer.PlayState.Paused -> showPlayIcon(it.musicPlayControlButton)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent.inflateView(R.layout.item_chat_room_music_search))
        }
    }

    private fun showPlayIcon(view: ImageView) {
        view.setImageResource(R.drawable.mic_btn_audio)
    }

    private fun showPauseIcon(view: ImageView) {
        view.setImageResource(R.drawable.mic_btn_pause)
    }

    private fun updatePlayState(state: RtcMixingMusicPlayer.PlayState?) {
        // A new track may have started, so the title and bar length are refreshed before polling
        // begins.
        val play = {
            showPauseIcon(musicPlayBarControlButton)

            musicPlayBarTitleView.text = musicPlayer.music?.title ?: ""
            musicPlayProgressView.max = musicPlayer.totalDurationInSeconds
            startUpdatePlayerBar()
        }
        when (state) {
            null -> showPlayIcon(musicPlayBarControlButton)
            // Stop cancels the polling job. Paused leaves the job alone, and its loop exits once
            // isPlaying() is false.
            RtcMixingMusicPlayer.PlayState.Stop -> {
                showPlayIcon(musicPlayBarControlButton)
                stopUpdatePlayerBar()
            }
            RtcMixingMusicPlayer.PlayState.Playing -> play()
            RtcMixingMusicPlayer.PlayState.Paused -> showPlayIcon(musicPlayBarControlButton)
        }
    }

    private fun handlePlayFailure(failure: Failure?) {
        // A failure with no message is dropped without any notice.
        failure?.message?.let {
            showShortToast(this, it)
        }
    }

    /**
     * Tapping a chip calls setQuery with submit set to true, which goes through onQueryTextSubmit,
     * so the query is saved again and the history is reloaded.
     */
    private fun createHistoryView(history: SearchQuery): View {
        val element = searchHistoryView.inflateView(R.layout.item_queried_keyword) as TextView

        val keyword = history.query
        element.text = keyword
        element.setOnClickListener {
            searchInputView.setQuery(keyword, true)
        }

        return element
    }
}
