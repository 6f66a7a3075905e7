/*
 * Selects the data LiveData of a DataState for switchMap in PersonalViewModel; the input must be a
 * DataState.
 */
package com.tallevia.dddz.ui.personal;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import app.state.DataState;

public final class ProfileDataFunction<I, O> implements Function {
    @Override
    public final LiveData apply(Object dataState) {
        return ((DataState) dataState).data;
    }
}
