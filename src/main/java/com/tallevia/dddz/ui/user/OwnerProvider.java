package com.tallevia.dddz.ui.user;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the same fragment on every call; it serves as the owner whose ViewModelStore is used.
 */
public final class OwnerProvider extends Lambda<Fragment> implements Function0<Fragment> {
    private final Fragment fragment;

    @Override
    public Fragment invoke() {
        return fragment;
    }

    public OwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
