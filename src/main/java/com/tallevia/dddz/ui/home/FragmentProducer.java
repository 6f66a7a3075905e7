/*
 * Hands back the same fragment on every invoke, so ViewModelStoreProducer can ask that fragment
 * for its ViewModelStore.
 */
package com.tallevia.dddz.ui.home;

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
