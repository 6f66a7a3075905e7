/*
 * Returns the data field of a DataState input, cast unchecked to the caller's output type.
 */
package com.tallevia.dddz.ui.user;

import androidx.arch.core.util.Function;

import app.state.DataState;

public final class ForgotDataMapper<I, O> implements Function<I, O> {

    @SuppressWarnings("unchecked")
    @Override
    public O apply(I input) {
        return (O) ((DataState<String>) input).data;
    }

}
