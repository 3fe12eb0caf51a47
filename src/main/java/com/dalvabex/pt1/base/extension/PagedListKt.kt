package com.dalvabex.pt1.base.extension

import androidx.paging.PagedList

/**
 * Pages of 20 items without placeholders, the first load being two pages.
 */
fun defaultPagedListConfig(): PagedList.Config = PagedList.Config.Builder()
    .setPageSize(20)
    .setInitialLoadSizeHint(40)
    .setEnablePlaceholders(false)
    .build()

fun defaultPagingConfig(): PagedList.Config = defaultPagedListConfig()
