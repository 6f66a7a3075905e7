/*
 * Adapts an owner-producing Function0 into a ViewModelStore supplier for lazy view model creation.
 */
package com.tallevia.dddz.ui.emma;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProducer implements Function0<ViewModelStore> {
   public final Function0 ownerProducer;

   @Override
   public ViewModelStore invoke() {
      // The producer's result is cast to ViewModelStoreOwner, so it must supply one, and a
      // fragment must be attached when its store is read.
      ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
      return viewModelStore;
   }

   public ViewModelStoreProducer(Function0 ownerProducer) {
      this.ownerProducer = ownerProducer;
   }
}
