/*
 * Maps each source item by getId; for duplicate keys the later item wins.
 */
package com.dalvabex.pt1.base.platform

class AutoLoadedDerivedMapProperty<K, V>(
    sourceProperty: AutoLoadedProperty<List<V>>,
    getId: (V)->K
) :
    DerivedProperty<List<V>, Map<K, V>>(
        sourceProperty = sourceProperty,
        transform = { items ->
            items.associateBy(getId)
        })
