/*
 * Specializes AutoLoadedProperty for lists, defaulting to an empty list with auto-loading off and
 * passing the label "ListProperty" along.
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

class ListProperty<T>(
        defaultValue: List<T> = emptyList(),
        autoLoad:Boolean = false,
        initializer: () -> Either<Failure, List<T>>
): AutoLoadedProperty<List<T>>(defaultValue, autoLoad, "ListProperty",initializer)
