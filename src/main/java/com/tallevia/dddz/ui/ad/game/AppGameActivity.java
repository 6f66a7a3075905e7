/*
 * Hosts an embedded H5 game fragment under a toolbar. The toolbar's navigation button first walks
 * back through the game's own history and only then finishes the activity.
 */
package com.tallevia.dddz.ui.ad.game;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tallevia.dddz.ui.base.BaseActivity;
import com.mob.gamesdk.H5GameFragment;
import com.wta.YdbDev.jiuwei203483.R;


public final class AppGameActivity extends BaseActivity {

    public AppGameActivity() {
        super(R.layout.activity_app_game);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final H5GameFragment newInstance = H5GameFragment.newInstance();
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it exists before the
        // click listener can use it, and it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(androidx.navigation.ui.R.id.container, newInstance).commitNowAllowingStateLoss();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Navigate back inside the game page first, close the screen when there is no history left
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (newInstance.canGoBack()) {
                    newInstance.goBack();
                } else {
                    AppGameActivity.this.finish();
                }
            }
        });
    }
}
