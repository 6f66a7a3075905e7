/*
 * Wraps a fixed fragment as a Kotlin no-argument function, so ViewModelStoreProducer can get the
 * owner whose store holds the view model.
 */
package com.tallevia.dddz.ui.personal;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class FragmentProducer implements Function0<Fragment> {
    public final Fragment fragment;

    public FragmentProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return this.fragment;
    }
}
