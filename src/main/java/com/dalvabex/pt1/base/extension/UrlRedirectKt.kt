package com.dalvabex.pt1.base.extension

import okhttp3.d0
import okhttp3.f0

/**
 * Follows "Location" headers by hand, at most [maxRedirects] times.
 * Returns the url that no longer redirects.
 */
fun resolveRedirect(url: String, maxRedirects: Int = 5): String? {
    val clientBuilder = d0().q()
    clientBuilder.a(false)
    clientBuilder.b(false)
    val client = clientBuilder.a()

    var currentUrl = url
    var location: String? = null

    for (i in 0 until maxRedirects) {
        val requestBuilder = f0.a()
        requestBuilder.b(currentUrl)
        requestBuilder.c()
        val request = requestBuilder.a()
        val response = client.a(request).execute()

        location = response.a("Location")

        // A missing or blank Location header ends the chain, and the current url is the final one.
        if (location.isNullOrBlank()) {
            return currentUrl
        }
        currentUrl = location
    }
    // After maxRedirects hops, this is the last Location seen, which may still redirect. With
    // maxRedirects of 0 or less, this is null.
    return location
}
