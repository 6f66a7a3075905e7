/*
 * Hosts the navigation graph behind a toolbar and keeps a custom title view in step with the
 * current destination. It listens to the NavController and pushes each destination's label through
 * setTitle.
 */
package com.tallevia.dddz.ui.emma;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.tallevia.dddz.ui.base.BaseActivity;
import com.wta.YdbDev.jiuwei203483.R;

public final class EmmaActivity extends BaseActivity implements NavController.OnDestinationChangedListener {
    public EmmaActivity() {
        super(R.layout.emma_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        // The listener is also called at once for the current destination, so the start
        // destination's label reaches the custom title view after the toolbar is set up.
        ActivityKt.findNavController(this, R.id.nav_host_fragment)
                .addOnDestinationChangedListener(this);
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        CharSequence title = destination.getLabel();
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Clearing the framework title keeps the action bar from drawing the label beside the
        // custom text_title view. A null label leaves that view empty.
        super.setTitle(null);
        TextView text_title = findViewById(R.id.text_title);
        text_title.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Home ends the whole activity instead of popping the navigation back stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
