/*
 * Supplies the activity's default ViewModelProvider factory to ViewModelLazy as a deferred
 * producer. The factory is read when the view model is first requested, not when the activity is
 * constructed.
 */
package com.tallevia.dddz.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryGetter implements Function0<ViewModelProvider.Factory> {
  public final ComponentActivity activity;

  @Override
  public ViewModelProvider.Factory invoke() {
    ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
    return factory;
  }

  public ViewModelFactoryGetter(ComponentActivity activity) {
    this.activity = activity;
  }
}
