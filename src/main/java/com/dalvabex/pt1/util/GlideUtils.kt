package com.dalvabex.pt1.util

import android.content.Context
import com.dalvabex.pt1.base.GlideApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GlideUtils {

  /*
  * clear disk cache
  * This method could take a long time
  */
  fun clearDiskCache(context: Context) {
    // Glide requires disk cache clearing off the main thread, so it runs on IO.
    CoroutineScope(Dispatchers.IO).launch {
      context.applicationContext.run {
        GlideApp.get(this).clearDiskCache()
      }
    }
  }

  /*
 * clear lru memory Cache
 * */
  fun clearLruMemoryCache(context: Context) {
    // Glide requires clearMemory on the main thread. The application context keeps the caller from
    // being retained.
    CoroutineScope(Dispatchers.Main).launch {
      context.applicationContext.run {
        GlideApp.get(this).clearMemory()
      }
    }
  }
}
