/*
 * Pulls the data LiveData out of a DataState, for use with Transformations.switchMap.
 */
package com.tallevia.dddz.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import app.state.DataState;

public final class AlertDataMapper implements Function {
   @Override
   public final LiveData apply(Object it) {
      return ((DataState) it).data;
   }
}
