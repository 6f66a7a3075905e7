/*
 * Supplies a ViewModelStore by invoking the owner producer and asking the result for its store.
 * HomeScreenFragment's view-model lazy finds its store this way.
 */
package com.tallevia.dddz.ui.home;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    public final Function0 ownerProducer;

    public ViewModelStoreProducer(Function0 ownerProducer) {
        this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
        // The produced object must implement ViewModelStoreOwner, or the cast throws
        // ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        return viewModelStore;
    }

}
