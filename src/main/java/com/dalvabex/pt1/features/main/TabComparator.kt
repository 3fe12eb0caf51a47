package com.dalvabex.pt1.features.main

class TabComparator<T> : Comparator<T>
{

    /**
     * Orders by c() ascending; the casts throw ClassCastException if T is not a tab.
     */
    override fun compare(o1: T, o2: T): Int
    {
        return compareValues((o1 as com.flyco.tablayout.listener.CustomTabEntity).c(), (o2 as com.flyco.tablayout.listener.CustomTabEntity).c())
    }
}
