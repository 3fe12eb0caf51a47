package com.dalvabex.pt1.base.extension

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Follows "Location" headers by hand, at most [maxRedirects] times.
 * Returns the url that no longer redirects.
 */
fun resolveRedirect(url: String, maxRedirects: Int = 5): String? {
    val clientBuilder = OkHttpClient().newBuilder()
    clientBuilder.followRedirects(false)
    clientBuilder.followSslRedirects(false)
    val client = clientBuilder.build()

    var currentUrl = url
    var location: String? = null

    for (i in 0 until maxRedirects) {
        val requestBuilder = Request.Builder()
        requestBuilder.url(currentUrl)
        requestBuilder.head()
        val request = requestBuilder.build()
        val response = client.newCall(request).execute()

        location = response.header("Location")
        response.close()

        // A missing or blank Location header ends the chain, and the current url is the final one.
        if (location.isNullOrBlank()) {
            return currentUrl
        }
        currentUrl = java.net.URL(java.net.URL(currentUrl), location).toString()
    }
    // After maxRedirects hops, this is the last Location seen (resolved against the url that sent
    // it), which may still redirect. With maxRedirects of 0 or less, this is null.
    return if (location == null) null else currentUrl
}
