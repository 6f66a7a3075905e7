/*
 * Reacts to network-state changes on the apply screen, with one class serving two LiveData streams
 * and choosing its behaviour by the kind given at construction. Both kinds toggle the fragment's
 * loading indicator and report failures. Kind 0 also navigates to the success destination when the
 * request succeeds, while kind 1 disables the apply button when it fails.
 */
package com.tallevia.dddz.ui.emma;

import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

import app.state.NetworkState;
import app.util.AppUtils;

import java.util.Objects;

/**
 * Kind 0 observes the apply request state, kind 1 the apply check state.
 */
public final class ApplyObserver<T> implements Observer {
   public final int kind;
   /**
    * Held as Object and cast to EmmaApplyFragment on every use, so any other type fails with
    * ClassCastException on the first change.
    */
   public final Object fragment;

   @Override
   public final void onChanged(Object value) {
      switch (this.kind) {
         case 0: {
            NetworkState status = (NetworkState) value;
            // Objects.equals lets a null state fall through to the error branch.
            if (Objects.equals(status, NetworkState.running)) {
               ((EmmaApplyFragment) this.fragment).showLoading();
            } else if (Objects.equals(status, NetworkState.success)) {
               ((EmmaApplyFragment) this.fragment).hideLoading();
               FragmentKt.findNavController((EmmaApplyFragment) this.fragment).navigate(R.id.action_emma_apply_to_success);
            } else {
               ((EmmaApplyFragment) this.fragment).hideLoading();
               AppUtils.showError((EmmaApplyFragment) this.fragment, status);
            }
            return;
         }
         case 1: {
            NetworkState status = (NetworkState) value;
            if (Objects.equals(status, NetworkState.running)) {
               ((EmmaApplyFragment) this.fragment).showLoading();
            } else if (Objects.equals(status, NetworkState.success)) {
               ((EmmaApplyFragment) this.fragment).hideLoading();
            } else {
               ((EmmaApplyFragment) this.fragment).hideLoading();
               Button btn_apply = (MaterialButton) ((EmmaApplyFragment) this.fragment).getView().findViewById(R.id.btn_apply);
               // A failed check leaves the button disabled, and the success branch never
               // re-enables it.
               btn_apply.setEnabled(false);
               AppUtils.showError((EmmaApplyFragment) this.fragment, status);
            }
            return;
         }
         default:
            throw null;
      }
   }

   public ApplyObserver(int kind, Object fragment) {
      this.kind = kind;
      this.fragment = fragment;
   }
}
