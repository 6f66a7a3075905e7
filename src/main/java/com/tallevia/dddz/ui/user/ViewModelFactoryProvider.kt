/*
 * Supplies a ComponentActivity's default view model factory lazily, as a function that
 * ViewModelLazy invokes.
 */
package com.tallevia.dddz.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
