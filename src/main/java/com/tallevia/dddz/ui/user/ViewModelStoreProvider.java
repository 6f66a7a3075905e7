/*
 * Resolves a ViewModelStore on demand. Each invoke asks the wrapped producer for its owner and
 * returns that owner's store. The producer's result must be a ViewModelStoreOwner, or the cast
 * throws.
 */
package com.tallevia.dddz.ui.user;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider implements Function0<ViewModelStore> {
    private final Function0 ownerProducer;

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        return viewModelStore;
    }

    public ViewModelStoreProvider(Function0 ownerProducer) {
        this.ownerProducer = ownerProducer;
    }
}
