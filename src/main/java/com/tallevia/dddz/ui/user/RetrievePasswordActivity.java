/*
 * Hosts the password-recovery navigation graph in a toolbar-based screen and mirrors each
 * destination's label into a custom title view. The activity listens to its NavController, and
 * each destination change routes the label through the overridden setTitle.
 */
package com.tallevia.dddz.ui.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.tallevia.dddz.ui.base.BaseActivity;
import com.wta.YdbDev.jiuwei203483.R;

public final class RetrievePasswordActivity extends BaseActivity implements NavController.OnDestinationChangedListener {
    public RetrievePasswordActivity() {
        super(R.layout.retrieve_password_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        ActivityKt.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener(this);
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        CharSequence label = destination.getLabel();
        setTitle(label);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the whole activity rather than popping the navigation back
            // stack, so it leaves from any destination.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Clearing the built-in title keeps the label from showing twice; a null destination label
        // leaves the custom view empty.
        super.setTitle((CharSequence) null);
        TextView textView = (TextView) findViewById(R.id.text_title);
        textView.setText(title);
    }
}
