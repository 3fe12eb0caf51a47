/*
 * Derives, from the source list, only items that are instances of the given class, in order.
 */
package com.dalvabex.pt1.base.platform

class AutoLoadedDerivedByTypeListProperty<T, V : Any>(
  sourceProperty: AutoLoadedProperty<List<T>>,
  typeClass: Class<V>
) :
  DerivedProperty<List<T>, List<V>>(
    sourceProperty = sourceProperty,
    transform = { items ->
      items.filterIsInstance(typeClass)
    })
