package com.dalvabex.pt1.base.widgets.recyclerview

internal class RealInterceptorChain(private val interceptors: List<Interceptor>, private var item: Item, private var index: Int = 0) : Interceptor.Chain {

    // Hands the item to the interceptor at the current index with a chain that continues from the next one.
    override fun proceed(): Item {
        // Past the last interceptor, the chain ends and returns the item as it is.
        if (index == interceptors.size) return item

        val interceptor = interceptors[index]

        // Each step gets a new chain at index + 1, so no interceptor runs twice in one pass.
        val realChain = create(interceptors, item, index + 1)

        realChain.item = interceptor.intercept(realChain)

        return item
    }

    companion object {
        fun create(interceptorList: List<Interceptor>, item: Item, i: Int): RealInterceptorChain {
            return RealInterceptorChain(interceptorList, item, i)
        }
    }
}
