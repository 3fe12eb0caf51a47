package com.dalvabex.pt1.features.setting.verify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import kotlinx.android.synthetic.main.fragment_authentication.*
import java.io.File
import javax.inject.Inject

/**
 * 实名核验
 */
class AuthenticationFragment : BaseFragment() {

    lateinit var viewModel: AuthenticationViewModel

    @Inject
    lateinit var navigator: Navigator

    @Inject lateinit var mediaHelper: MediaHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens before onViewCreated, so mediaHelper is ready when initView sets the
        // click listeners.
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is created here, not in onCreate, so viewModel must not be read before
        // onViewCreated; initView runs after it for that reason.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AuthenticationViewModel::class.java)

        observe(viewModel.frontalImageUrl) { frontalImageHandler(it) }
        observe(viewModel.backImageUrl) { backImageHandler(it) }

        observe(viewModel.loadingController, this::loadingHandler)
        observe(viewModel.frontalUploaded) { uploadFrontalStateHandler(it) }
        observe(viewModel.backUploaded) { uploadBackStateHandler(it) }
        observe(viewModel.verifyDone) { submitStateHandler(it) }

        observe(viewModel.failureLiveData, this::handleFailure)

        initView()
    }

    override fun layoutId(): Int = R.layout.fragment_authentication

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picker results arrive through this callback, so it must reach mediaHelper or
        // pickerFinish never runs for either image.
        mediaHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun frontalImageHandler(url: String?) {
        url?.let {
            frontalView.setImage(url)
        }
    }

    private fun backImageHandler(url: String?) {
        url?.let {
            backView.setImage(url)
        }
    }

    /**
     * Null means no result yet; only false shows a toast, and true stays silent.
     */
    private fun uploadFrontalStateHandler(status: Boolean?) {
        status?.let {
            if (!it) {
                showShortToast("图片上传失败")
            }
        }
    }

    private fun uploadBackStateHandler(status: Boolean?) {
        status?.let {
            if (!it) {
                showShortToast("图片上传失败")
            }
        }
    }

    /**
     * Only true acts, closing the screen through a back press; null and false do nothing here.
     */
    private fun submitStateHandler(status: Boolean?) {
        status?.let {
            if (it) {
                showShortToast("提交成功")
                this.activity?.onBackPressed()
            }
        }
    }

    private fun initView() {
        frontalView.setOnClickListener {
            mediaHelper.choose(requireActivity(), MediaPickerConfig.ImageConfig(context!!, pickerFinishListener = object: PickerFinishListener {
                override fun pickerFinish(files: ArrayList<File>) {
                    // Only the first picked file is uploaded; the picker must return at least one
                    // file.
                    viewModel.pickFrontalImage(files[0])
                    // The view stays empty until frontalImageUrl emits a non-null url.
                    frontalView.showEmptyState()

                }
            }))
        }

        backView.setOnClickListener {
            mediaHelper.choose(requireActivity(), MediaPickerConfig.ImageConfig(context!!, pickerFinishListener = object: PickerFinishListener {
                override fun pickerFinish(files: ArrayList<File>) {
                    viewModel.pickBackImage(files[0])
                    backView.showEmptyState()
                }
            }))
        }

        // Field text is passed as typed, with no checks in this class.
        submit.setOnClickListener {
            val name = nameContent.text.toString()
            val cardNumber = cardNumberContent.text.toString()
            val phoneNumber = phone.text.toString()
            viewModel.updateVerify(name, cardNumber, phoneNumber)
        }
    }
}
