/*
 * Returns a ViewModelStore on demand by invoking the wrapped producer and casting its result to
 * ViewModelStoreOwner. In PersonalScreenFragment, that owner is the fragment itself.
 */
package com.tallevia.dddz.ui.personal;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    public final Function0 ownerProducer;

    public ViewModelStoreProducer(Function0 producer) {
        this.ownerProducer = producer;
    }

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        return viewModelStore;
    }
}
