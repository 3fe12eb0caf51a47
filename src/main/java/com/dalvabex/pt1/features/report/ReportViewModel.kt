/*
 * Holds the state for filing a report: the violation types loaded from the API, the uploaded photo
 * URLs chosen for the report, and whether the last submission succeeded. Photos go through
 * upLoadFile, which uploads files asynchronously and appends the returned URLs to the selection.
 * report then sends the violation, target id, description and those URLs for the current account.
 * On success it sets reportSuccessLiveData and logs the violation type to TalkingData. targetId,
 * violationType and violation must all be assigned before report is called.
 */
package com.dalvabex.pt1.features.report

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Violation
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.aliyun.DataCategory
import com.dalvabex.pt1.support.aliyun.OSSHelper
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import java.io.File

class ReportViewModel(private val login: Login, private val umbrellaAPI: UmbrellaAPI, private val ossHelper: OSSHelper) : BaseViewModel() {

    lateinit var targetId: String
    lateinit var violationType: ViolationType
    var violation: Violation? = null

    val violationsLiveData = MutableLiveData<List<Violation>>()
    val reportSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * Only this class writes it; each finished upload appends its URLs to the existing selection.
     */
    var selectPhotosLiveData = MutableLiveData<List<String>>()
        private set

    fun getViolations() {
        fetchAndShow({
            umbrellaAPI.getViolations()
        }, { handleViolations(it) })
    }

    /**
     * Clearing the success flag to null stops an observer from seeing a previous report's success
     * again.
     */
    override fun reset() {
        super.reset()
        reportSuccessLiveData.value = null
    }


    /**
     * Does nothing unless logged in. Otherwise it copies violationType and targetId onto violation
     * before sending, so violation must be non-null here.
     */
    fun report(des: String) {
        if (login.isLoggedIn()) {
            violation!!.violationType = violationType

            violation!!.remark = targetId
            // photos are taken at the time the report is submitted
            val pics = selectPhotosLiveData.value ?: emptyList()
            fetchAndShow({
                umbrellaAPI.sendReport(
                    login.currentAccount,
                    violation!!,
                    des,
                    pics
                )
            }, { handleReport(it) })
        }
    }

    private fun handleViolations(list: List<Violation>) {
        violationsLiveData.value = list
    }


    private fun handleReport(unit: Unit) {
        reportSuccessLiveData.value = true
        TalkingDataHelper.reportReport(violationType)
    }


    /**
     *  add selected photos after upload success
     */
    private fun addSelectedPhotos(list: ArrayList<Pair<String, Int>>) {
        // Sorting by each pair's index keeps URLs in file order even if uploads finish out of
        // order; for example, (b,1),(a,0) appends a and then b.
        if (list.size > 1) {
            list.sortWith(PairSecondComparator())
        }
        val selected = ArrayList(selectPhotosLiveData.value ?: emptyList())
        loadingController.postValue(false)
        selected.addAll(list.map { it.first })
        selectPhotosLiveData.postValue(selected)
    }

    fun upLoadFile(files: ArrayList<File>) {
        loadingController.postValue(true)
        try {
            ossHelper.uploadAsync(
                DataCategory.REPORT_PICTURE,
                files.map { Uri.fromFile(it) }) { urls: List<Pair<PhotoResource, Int>> ->
                loadingController.postValue(false)
                addSelectedPhotos(
                    ArrayList(urls.map {
                        Pair(
                            it.first.url,
                            it.second
                        )
                    })
                )
                // The difference is the number of uploads that returned no URL; for example, 3
                // files with 2 URLs puts 1 in the failure message.
                if (files.size - urls.size > 0) {
                    triggerFailure(Failure.CustomFailure("有${files.size - urls.size}张照片上传失败！"))
                }
            }
        } catch (e: Exception) {
            loadingController.postValue(false)

        }
    }

    /**
     * Orders Pairs by their second value, which must be an Int, or the casts fail.
     */
    class PairSecondComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Pair<*, *>).second as Int, (o2 as Pair<*, *>).second as Int)
        }

    }
}
