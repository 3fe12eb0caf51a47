package com.dalvabex.pt1.base.platform

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.dalvabex.pt1.base.extension.defaultPagedListConfig
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseDataSourceViewModel<T, out F : DataSource.Factory<Int, T>> : BasePageStateViewModel() {
    val factory by lazy { createFactory() }

    private val pageListConfig: PagedList.Config = defaultPagedListConfig()
    private val pool: ExecutorService = Executors.newFixedThreadPool(3)
    // Work handed over after onCleared (a late page asking for the next one) is dropped instead of
    // being rejected with an exception on the main thread.
    private val executor: Executor = Executor { command -> if (!pool.isShutdown) pool.execute(command) }

    /**
     * Built once on first access. refresh() invalidates the current DataSource, and the builder
     * then asks the same factory for a new one.
     */
    val pagedListLiveData: LiveData<PagedList<T>> by lazy {
        LivePagedListBuilder(factory, pageListConfig)
            .setFetchExecutor(executor).build()
    }

    abstract fun createFactory(): F

    override fun refresh() {
        // Does nothing until the first PagedList has been delivered, since value is still null
        // then.
        pagedListLiveData.value?.dataSource?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        pool.shutdown()
    }
}
