/*
 * Creates ViewModels from an injected class-to-Provider map, first by exact key, then by any
 * registered subclass of the requested class.
 */
package com.dalvabex.pt1.base.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>): ViewModelProvider.Factory {


    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = creators[modelClass]

        // The fallback takes the first assignable key in map iteration order; asking for ViewModel
        // itself returns whichever provider comes first.
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("Unknown ViewModel class " + modelClass)
        }

        // Provider failures are wrapped in RuntimeException; the unknown-class error above is
        // thrown before this block and stays unwrapped.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
