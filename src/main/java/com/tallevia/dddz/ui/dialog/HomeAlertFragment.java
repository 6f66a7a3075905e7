/*
 * Shows a promotional image at most once per calendar day and closes itself after a countdown.
 * show records the time of display in the app config. onViewCreated loads the image with Glide and
 * starts a Chronometer countdown. AlertClickListener handles taps: the image opens href and the
 * button dismisses.
 */
package com.tallevia.dddz.ui.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tallevia.dddz.App;
import com.wta.YdbDev.jiuwei203483.R;

import com.bumptech.glide.Glide;

public final class HomeAlertFragment extends DialogFragment {
    private final String imageUrl;
    /**
     * Seconds left on the countdown, decremented once per chronometer tick.
     */
    private int time = 10;
    final String href;

    public HomeAlertFragment(String imageUrl, String href) {
        super();
        this.imageUrl = imageUrl;
        this.href = href;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.AppHomeAlertDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // optionalFitCenter scales the image to fit inside the view without cropping.
        Glide.with(this).load(imageUrl).optionalFitCenter().into((ImageView)getView().findViewById(R.id.image_alert));
        ((ImageView)getView().findViewById(R.id.image_alert)).setOnClickListener(new AlertClickListener(0, this));
        ((Chronometer)getView().findViewById(R.id.chronometer)).setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public final void onChronometerTick(Chronometer it) {
                // With time starting at 10, the ticks show 10s down to 1s; the eleventh tick finds
                // 0, stops the chronometer and dismisses.
                if (time == 0) {
                    ((Chronometer)getView().findViewById(R.id.chronometer)).stop();
                    dismiss();
                }
                int i = time;
                time = i - 1;
                it.setText(i + "s关闭");
            }
        });
        ((Chronometer)getView().findViewById(R.id.chronometer)).start();
        ((ImageButton)getView().findViewById(R.id.btn_cancel)).setOnClickListener(new AlertClickListener(1, this));

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        SharedPreferences config = App.getInstance().getConfig();
        // A missing key yields 0, the epoch, which is never today, so the first call shows the
        // alert; after that the stored timestamp suppresses further shows until the date changes.
        if (!DateUtils.isToday(config.getLong("home_alert_date", 0))) {
            super.show(manager, tag);
            // The timestamp is written only when the alert is actually shown.
            config.edit().putLong("home_alert_date", System.currentTimeMillis()).apply();
        }
    }

}
