package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

/**
 * An AutoLoadedProperty holding a list, empty until its loader first succeeds.
 */
open class AutoLoadedListProperty<T>(
    defaultValue: List<T> = listOf(),
    loader: () -> Either<Failure, List<T>>
) : AutoLoadedProperty<List<T>>(defaultValue, loader = loader)
