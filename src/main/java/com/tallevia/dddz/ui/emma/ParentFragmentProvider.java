/*
 * Supplies a fixed fragment to code that expects a Kotlin Function0, returning the fragment it was
 * constructed with on each call.
 */
package com.tallevia.dddz.ui.emma;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class ParentFragmentProvider implements Function0<Fragment> {
   public final Fragment fragment;

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }

   public ParentFragmentProvider(Fragment fragment) {
      this.fragment = fragment;
   }
}
