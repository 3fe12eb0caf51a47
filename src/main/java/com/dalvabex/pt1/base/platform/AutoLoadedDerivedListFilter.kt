/*
 * Returns a new ArrayList of the items passing the predicate, order kept.
 */
package com.dalvabex.pt1.base.platform

private class AutoLoadedDerivedListFilter<T>(private val filter: (T) -> Boolean) : (List<T>) -> List<T> {
  override fun invoke(value: List<T>): List<T> {
    return value.filterTo(ArrayList()) {
      filter(it)
    }
  }
}
