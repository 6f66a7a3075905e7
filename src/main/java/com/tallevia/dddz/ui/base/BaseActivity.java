/*
 * Shared base activity that intercepts two data-string intents and opens them in WebActivity
 * instead. It also treats the home menu item as a back press.
 */
package com.tallevia.dddz.ui.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.tallevia.dddz.ui.web.WebActivity;

import app.text.StringUtils;


public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void startActivity(Intent intent) {
        // A null intent, or one without data, gives a null string that matches neither name, so it
        // falls through to the normal launch.
        String dataString = intent == null ? null : intent.getDataString();
        // Agreement and privacy pages are opened in the in-app web view
        if (TextUtils.equals("fuwuxieyi.htm", dataString) || TextUtils.equals("yinsizhengce.htm", dataString)) {
            WebActivity.start(this, StringUtils.concat("http://pages.example/", dataString));
            // Returning here skips super, so the intent itself is never launched.
            return;
        }
        super.startActivity(intent);
    }

    public BaseActivity() {
    }

    public BaseActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        // Returning true marks the item as handled, so no other handler also acts on it.
        return true;
    }
}
