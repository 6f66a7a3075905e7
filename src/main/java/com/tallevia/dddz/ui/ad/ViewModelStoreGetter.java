package com.tallevia.dddz.ui.ad;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the activity's ViewModelStore to ViewModelLazy when DrawFeedViewModel is first
 * requested.
 */
public final class ViewModelStoreGetter implements Function0<ViewModelStore> {
   public final ComponentActivity activity;

   @Override
   public ViewModelStore invoke() {
      ViewModelStore store = this.activity.getViewModelStore();
      return store;
   }

   public ViewModelStoreGetter(ComponentActivity activity) {
      this.activity = activity;
   }
}
