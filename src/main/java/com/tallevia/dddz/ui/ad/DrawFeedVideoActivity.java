/*
 * Hosts DrawFeedVideoFragment under a toolbar. Tapping the toolbar asks for confirmation, and
 * confirming opens MainActivity and finishes this screen.
 */
package com.tallevia.dddz.ui.ad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.dddz.ui.MainActivity;
import com.wta.YdbDev.jiuwei203483.R;

import app.util.AppUtils;

public final class DrawFeedVideoActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.actiivty_draw_feed_video);
    Toolbar toolbar = findViewById(R.id.toolbar);
    // Listens on the whole toolbar, not only its navigation icon.
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Not cancelable, so a back press or an outside tap cannot dismiss it; the user must pick
        // a button, and the negative one only closes the dialog.
        new AlertDialog.Builder(DrawFeedVideoActivity.this).setMessage("观看视频可获取收益确认要离开吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            AppUtils.openActivity(DrawFeedVideoActivity.this, MainActivity.class);
            DrawFeedVideoActivity.this.finish();
          }
        }).setNegativeButton("取消", CancelClickListener.INSTANCE).setCancelable(false).show();
      }
   });
   // commitNowAllowingStateLoss adds the fragment synchronously and does not throw if state was
   // already saved.
   getSupportFragmentManager().beginTransaction().add(androidx.navigation.ui.R.id.container, new DrawFeedVideoFragment()).commitNowAllowingStateLoss();
  }
}
