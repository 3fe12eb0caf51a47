/*
 * Finds the device's address by reverse-geocoding the last known position of each location
 * provider, then reports it. requestAndReportLocation asks for location permission and, on a
 * background coroutine, picks either the looked-up address or the zero-coordinate default. It
 * hands that address to reportAddress. reportAddress posts it as a Location to locationData, which
 * backs the location property. It then sends that Location with the current account and the
 * hide-location setting to beesAPI, and runs onFinish on the main thread whichever way the call
 * ends.
 */
package com.dalvabex.pt1.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.setting.SettingPrefs
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class LocationHelper(
    private val application: Context,
    private val login: Login,
    private val beesAPI: BeesAPI,
    private val setting: SettingPrefs
) {
    private val locationManager: LocationManager =
        application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Written with postValue from a background coroutine, so a read right after reporting may
     * still see the previous value.
     */
    val locationData: MutableLiveData<Location> = MutableLiveData()

    /**
     * Until an address has been posted, this falls back to Location.empty().
     */
    val location
        get() = locationData.value ?: Location.empty()

    private val enabledProviders: List<String>
        get() = locationManager.getProviders(false)

    /**
     * Takes the first provider, in the order returned, whose last known fix geocodes to at least
     * one address. One try covers the whole loop, so an exception from any provider or from the
     * geocoder ends the search and falls through to defaultAddress, as does running out of
     * providers.
     */
    @SuppressLint("MissingPermission")
    private fun findAddress(): Address {
        try {
            val providers = enabledProviders
            AppLog.logInfo("Log.TAG_", "get ${providers.size} providers: $providers")

            val geocoder = Geocoder(application, Locale.getDefault())
            for (provider in providers) {
                val lastKnownLocation = locationManager.getLastKnownLocation(provider)
                if (lastKnownLocation != null) {
                    val addressList = geocoder.getFromLocation(
                        lastKnownLocation.latitude,
                        lastKnownLocation.longitude,
                        1
                    )
                    addressList.firstOrNull()?.let {
                        AppLog.logInfo("Log.TAG_", "location provider $provider returns address: $it")
                        return it
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logDebug("Log.TAG_", "cannot get location: ${e.message}")
        }

        TalkingDataHelper.reportDebugMonitor("LocationHelper: 取不到位置信息")
        AppLog.logInfo("Log.TAG_", "location is empty")
        return defaultAddress
    }

    fun requestAndReportLocation(activity: FragmentActivity, onFinish: () -> Unit) {
        // Returns without asking for permission, and without calling onFinish, when the activity
        // is already destroyed.
        if (activity.isDestroyed) {
            return
        }
        if (!activity.isDestroyed)
            try {
                RxPermissions(activity)
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe { granted ->
                        CoroutineScope(Dispatchers.Default).launch {
                            // RxPermissions emits true only when both permissions are granted. The
                            // lookup runs on Dispatchers.Default to keep blocking geocoding off
                            // the main thread.
                            val address: Address

                            if (granted) {
                                address = findAddress()
                            } else {
                                TalkingDataHelper.reportDebugMonitor("LocationHelper: 未授权位置信息")
                                address = defaultAddress
                            }
                            reportAddress(address, onFinish)
                        }
                    }
            } catch (e: Exception) {
                // If the permission request throws, the failure is logged and reported and
                // onFinish is not called.
                AppLog.logDebug("Log.TAG_", "cannot get location: ${e.message}")
                TalkingDataHelper.reportIssue("LocationHelper.requestAndReportLocation", e.message ?: "", exception = e)
            }
    }

    /**
     * Missing address parts become empty strings, so defaultAddress yields a Location of three
     * empty strings with 0f, 0f coordinates.
     */
    private fun reportAddress(address: Address, onFinish: () -> Unit) {
        try {
            val city = address.adminArea ?: ""
            val region = address.locality ?: ""
            val subregion = address.subLocality ?: ""
            val lat = address.latitude
            val lng = address.longitude
            // Location receives longitude before latitude, each narrowed from Double to Float.
            val location =
                Location(city, region, subregion, lng.toFloat(), lat.toFloat())
            // Posted before the network call, so observers see the address whether or not the
            // upload succeeds.
            locationData.postValue(location)

            // The first handler gets a Failure and the second a Boolean, and both end by running
            // onFinish on the main thread.
            beesAPI.updateLocation(login.currentAccount, location, setting.isHideLocation)
                .subscribe({ failure: Failure ->
                    AppLog.logDebug("Log.TAG_", "update location failed: $failure")
                    CoroutineScope(Dispatchers.Main).launch {
                        onFinish()
                    }
                }, { success: Boolean ->
                    AppLog.logInfo("Log.TAG_", "update location success: $success")
                    CoroutineScope(Dispatchers.Main).launch {
                        onFinish()
                    }
                })
        }catch (e: Throwable){
            // A throw while building or sending the location is logged and reported, and onFinish
            // is not called from this path.
            AppLog.logDebug("Log.TAG_", "reportAddress exception: ${e.message}")
            TalkingDataHelper.reportIssue("LocationHelper", "exception on reportAddress: ${e.message}", exception = e)
        }
    }

    /**
     * Only the coordinates are set, both 0.0.
     */
    private val defaultAddress: Address = Address(Locale.getDefault()).apply {
        latitude = 0.0
        longitude = 0.0
    }
}
