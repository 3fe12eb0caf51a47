package com.dalvabex.pt1.features.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.base.widgets.picture.CropOption
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.base.widgets.preview.ImagePreviewHelper
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Violation
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.square.widget.PhotosView
import com.dalvabex.pt1.util.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ReportFragment : BaseFragment(), PickerFinishListener {
    override fun layoutId() = R.layout.fragment_report

    private lateinit var reportViewModel: ReportViewModel
    private lateinit var violationListAdapter: ViolationListAdapter
    lateinit var mediaHelper: MediaHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // The ViewModel is scoped to the activity, so its state is shared with it rather than
        // owned by this fragment.
        reportViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory)[ReportViewModel::class.java]
        reportViewModel.apply {
            observe(this.violationsLiveData, ::loadViolationsSuccess)
            observe(this.reportSuccessLiveData, ::reportResult)
            observe(this.selectPhotosLiveData, ::newSelectPhotosHandler)
            observe(this.loadingController, ::loadingControllerHandler)
            observeFailure(this.failureLiveData, ::handleFailure)
            reportViewModel = this
        }

        // The activity must be started with INTENT_KEY_REPORT_TYPE, because the non-null cast
        // fails if that extra is absent.
        reportViewModel.violationType = baseActivity.intent.getSerializableExtra("INTENT_KEY_REPORT_TYPE") as ViolationType
        reportViewModel.targetId = baseActivity.intent.getStringExtra("INTENT_KEY_REPORT_ID")

        logInfo(
            "Log.TAG_PROFILE",
            "report type = ${reportViewModel.violationType}" +
                    ", target id = ${reportViewModel.targetId}"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The request code comes from the PhotosView add callback and is passed on, so
     * mediaHelper.onActivityResult can match the result.
     */
    private fun pickPhotos(requestCode: Int) {
        val ctx = requireActivity()
        mediaHelper.choose(
            ctx, MediaPickerConfig.ImageConfig(
                ctx,
                requestCode = requestCode,
                cropOption = CropOption(ctx),
                pickerFinishListener = this
            )
        )
    }

    // Send img data to ViewModel
    override fun pickerFinish(files: ArrayList<File>) {
        reportViewModel.uploadPhotos(files)
    }

    private fun loadViolationsSuccess(violations: List<Violation>?) {
        violations?.let {
            CoroutineScope(Dispatchers.Main).launch {
                violationListAdapter.setCollection(it)
            }
        }
    }

    private fun newSelectPhotosHandler(photos: List<String>?) {
        photos?.let {
            requireView().findViewById<PhotosView>(R.id.photos).setPhotos(it)
        }
    }

    private fun reportResult(result: Boolean?) {
        result?.let {
            // Only a true result closes the screen. False or null leaves the form in place.
            if (it) {
                Toast.makeText(context!!, "提交成功！", Toast.LENGTH_SHORT).show()
                reportViewModel.reset()
                close()
                baseActivity.finish()
            }
        }
    }

    private fun loadingControllerHandler(show: Boolean?) {
        // A null value is ignored and leaves the loading tip as it is.
        show ?: return
        if (show) LoadingTip.show(requireActivity(), true)
        else LoadingTip.dismiss()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.toolbarTitle).text = "举报"

        violationListAdapter = ViolationListAdapter()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.violationList)
        mRecyclerView.adapter = violationListAdapter
        violationListAdapter.setViewClickListener { view, violation ->
            val cb = view.findViewById<CheckBox>(R.id.tagSelector)
            // The checkbox state is read at click time. Unchecking clears the choice, so at most
            // one violation is held.
            if (cb.isChecked) reportViewModel.violation = violation
            else reportViewModel.violation = null
            logInfo("Log.TAG_PROFILE", "report violation = ${reportViewModel.violation}")
        }

        // Checks run in order (category, description, then at least one photo), and only the first
        // failure is shown. A description of only spaces passes the empty check.
        requireView().findViewById<Button>(R.id.reportButton).setOnClickListener {
            if (reportViewModel.violation == null) {
                Toast.makeText(context!!, "还没有选择类别！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val description = requireView().findViewById<EditText>(R.id.description).text.toString()
            if (description.isEmpty()) {
                Toast.makeText(context!!, "请输入描述！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (reportViewModel.selectPhotosLiveData.value.isNullOrEmpty()) {
                Toast.makeText(context!!, "请最少选择一张图片！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            reportViewModel.submitReport(description)
        }

        requireView().findViewById<PhotosView>(R.id.photos).also {
            it.setAddCallBack { r -> pickPhotos(r) }
            it.setPhotoCallBack { p, index ->
                ImagePreviewHelper.start(
                    requireActivity(),
                    index,
                    ArrayList(p.map { i -> PhotoResource(i) }),
                    true
                )
            }
        }

        // Violations are loaded only after the adapter exists, because loadViolationsSuccess
        // writes into violationListAdapter.
        reportViewModel.loadViolations()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 98 carries the photo list back from the preview screen and replaces the
        // current selection; every other result is handed to mediaHelper.
        if (resultCode == 98) {
            val list =
                data?.getParcelableArrayListExtra<PhotoResource>("ImagePreviewHelper.INTENT_KEY_PHOTO_LIST")
            list?.let {
                // Only the urls are kept. The photos observer then redraws PhotosView from this
                // list.
                reportViewModel.selectPhotosLiveData.postValue(it.map { r -> r.url })
            }
        } else mediaHelper.onActivityResult(requestCode, resultCode, data)
    }
}
