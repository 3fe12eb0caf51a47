/*
 * Runs a subclass's run on Dispatchers.Default inside the caller's coroutine scope, turns any
 * thrown Exception into a Left failure, and hands the awaited result to onResult.
 */
package com.dalvabex.pt1.base.interactor

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 基于协程实现的用例
 */
@Deprecated("不再使用，改用BaseViewModel#fetchAndXxx系列函数实现类似功能")
abstract class UseCase<out Type, in Params> {

    private lateinit var job: Deferred<Either<Failure, Type>>

    /**
     * False until invoke has assigned job at least once; after that it reflects only the most
     * recent invocation.
     */
    val isCompleted: Boolean get() = this::job.isInitialized && job.isCompleted

    abstract suspend fun run(params: Params): Either<Failure, Type>

    suspend operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        coroutineScope {
            job = async(Dispatchers.Default) {
                try {
                    // 养成要求，UseCase不能抛出任何异常
                    run(params)
                } catch (e: Exception) {
                    // If the exception has no message, the text ends in "null".
                    Either.Left(Failure.BaseMessage("Meet Exception in UseCase: " + e.message))
                }
            }
            onResult(job.await())
        }
    }
}
