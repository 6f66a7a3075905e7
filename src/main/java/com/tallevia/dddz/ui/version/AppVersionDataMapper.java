/*
 * Returns the data field of an AppVersion DataState, cast unchecked to the output type; any other
 * input fails the cast.
 */
package com.tallevia.dddz.ui.version;

import androidx.arch.core.util.Function;

import app.state.DataState;

import com.tallevia.dddz.data.model.AppVersion;

public final class AppVersionDataMapper<I, O> implements Function<I, O> {

    @SuppressWarnings("unchecked")
    @Override
    public O apply(I input) {
        return (O) ((DataState<AppVersion>) input).data;
    }

}
