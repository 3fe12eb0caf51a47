/*
 * Runs queued items strictly one at a time: dequeueNext hands the head to the Consumer and sets
 * running, and the consumer must call release afterward to clear running and pull the next item.
 * The queue list also serves as the lock for running.
 */
package com.dalvabex.pt1.base.platform

import androidx.lifecycle.MutableLiveData

abstract class SerialQueue<T> {
    private var running = false

    open fun onQueueEmpty(){

    }
    abstract val consumer:Consumer<T>
    val queue: MutableList<T> = mutableListOf()
    val loading = MutableLiveData<Boolean>()
    fun dequeueNext() {
        // The item is taken under the lock but consumed outside of it
        val next = synchronized(queue) {
            // An item is already in flight, so this call takes nothing.
            if (running) return
            if (queue.isEmpty()) {
                consumer.onEmpty()
                return
            }
            running = true
            queue.removeAt(0)
        }
        consumer.consume(next)
    }

    fun queue(params:T, showLoading: Boolean = true, index: Int = -1){
        synchronized(queue){
            // Index -1, or any index on an empty queue, appends; otherwise the item is inserted at
            // that position.
            if (index == -1 || queue.size<=0) {
                queue.add(params)
            } else {
                queue.add(index, params)
            }
            if(showLoading)loading.value = true
        }
    }

    fun clear(){
        synchronized(queue){
            running = false
            if(queue.isNotEmpty()) {
                queue.clear()
                consumer.onEmpty()
            }
        }
    }

    abstract inner class Consumer<T>{
        abstract fun consume(t: T)
        abstract fun onEmpty()
        fun release(){
            synchronized(queue){
                running = false
                if(queue.isEmpty()){
                    onEmpty()
                    return
                }
            }
            dequeueNext()
        }
    }
}
