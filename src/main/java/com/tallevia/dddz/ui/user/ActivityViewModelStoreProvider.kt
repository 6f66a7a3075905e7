/*
 * A function object whose every call reads the activity's viewModelStore at that moment, rather
 * than holding a store captured at construction.
 */
package com.tallevia.dddz.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies ViewModelLazy with this activity's store, which scopes the view model to the activity.
 */
class ActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
