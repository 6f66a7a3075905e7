/*
 * Hands back the fragment given at construction on every invoke, so lazy code can reach that
 * fragment when needed.
 */
package com.tallevia.dddz.ui.user;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class OwnerProvider implements Function0<Fragment> {
    private final Fragment fragment;

    @Override
    public Fragment invoke() {
        return fragment;
    }

    public OwnerProvider(Fragment fragment) {
        this.fragment = fragment;
    }
}
