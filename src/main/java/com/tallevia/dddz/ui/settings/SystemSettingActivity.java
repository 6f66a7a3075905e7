/*
 * Builds the system settings screen and wires the toolbar, the version check, two agreement pages,
 * cache clearing and logout to click handlers. Most clicks go through one ClickListener: its
 * integer action picks the behaviour, and the activity is passed as its target. Cache clearing
 * deletes the cache directories, then asks SystemSettingViewModel to run its request. The observer
 * registered in onCreate shows loading while that request is running, and hides it with a toast on
 * success. The view model is created lazily from this activity's own store and default factory
 * through StoreProducer and FactoryProducer.
 */
package com.tallevia.dddz.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.tallevia.dddz.App;
import com.tallevia.dddz.ui.dialog.WarningDialogFragment;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.tallevia.dddz.ui.version.AppVersionActivity;
import com.tallevia.dddz.ui.web.WebActivity;
import com.google.android.material.button.MaterialButton;
import com.wta.YdbDev.jiuwei203483.R;

import app.state.NetworkState;
import app.util.AppUtils;

import java.io.File;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import java.util.Objects;
import kotlin.jvm.internal.Reflection;
import kotlin.io.FilesKt;

public final class SystemSettingActivity extends
		AppVersionActivity {

	/**
	 * The view model is created only on the first getViewModel call. The store producer ties it to
	 * this activity's ViewModelStore, so the same instance is reused across configuration changes.
	 */
	private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(
			SystemSettingViewModel.class), new StoreProducer(
			this),
			new FactoryProducer(
					this));

	public SystemSettingActivity() {
		super(R.layout.system_setting_activity);
	}

	final SystemSettingViewModel getViewModel() {
		return (SystemSettingViewModel) viewModel
				.getValue();
	}

	@Override
	public boolean isShowLoading() {
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		((Toolbar) findViewById(R.id.toolbar))
				.setNavigationOnClickListener(new ClickListener(0,
						this));
		((TextView) findViewById(
				R.id.text_item_check_version))
				.setOnClickListener(new ClickListener(1,
								this));
		((TextView) findViewById(R.id.text_item_yhxy))
				.setOnClickListener(new ClickListener(2,
						this));
		((TextView) findViewById(R.id.text_item_ysxy))
				.setOnClickListener(new ClickListener(3,
						this));
		// Only the running and success states are acted on; any other state changes nothing here.
		// The observer is bound to this activity's lifecycle, so it stops receiving updates once
		// the activity is destroyed.
		getViewModel().getClearCacheState().observe(this,
				(Observer<NetworkState>) o -> {
					NetworkState state = (NetworkState) o;
					if (Objects.equals(state,
							NetworkState.running)) {
						showLoading();
					} else if (Objects.equals(state,
							NetworkState.success)) {
						hideLoading();
						AppUtils.showToast("清理完成");
					}
				});
		((TextView) findViewById(
				R.id.text_item_clear_cache))
				.setOnClickListener(new ClickListener(4,
								this));
		((MaterialButton) findViewById(R.id.btn_logout))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public final void onClick(View view) {
						WarningDialogFragment dialog = new WarningDialogFragment("您确定要退出吗?", false, 2, null);
						dialog.setConfirmButtonClickListener(new View.OnClickListener()  {

							@Override
							public final void onClick(View view1) {
								// Clears the stored token, which SplashActivity.next reads when it
								// chooses between the main screen and the login screen.
								App.getInstance().setToken(null);
								dialog.dismiss();
								Intent intent = new Intent(SystemSettingActivity.this, LoginActivity.class);
								// CLEAR_TASK together with NEW_TASK removes every activity in the
								// current task, so pressing back from the login screen cannot
								// return to settings.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						});
						dialog.show(getSupportFragmentManager(), null);
					}
				});
	}

	/**
	 * Keeps the parent's handling of this hook and adds a toast after it.
	 */
	@Override
	public void onCurrentIsLatestVersion() {
		super.onCurrentIsLatestVersion();
		AppUtils.showToast("当前版本已经是最新版本");
	}

	// Shared click handler, the action index selects what a click does
	public static final class ClickListener implements
			View.OnClickListener {

		/**
		 * 0 goes back, 1 checks the version, 2 and 3 open the two agreement pages in WebActivity,
		 * and 4 clears the cache. Any other value falls into the final branch.
		 */
		public final int action;

		/**
		 * Every branch casts this to SystemSettingActivity, so it must be one.
		 */
		public final Object target;

		public ClickListener(int i,
				Object obj) {
			this.action = i;
			this.target = obj;
		}

		@Override
		public final void onClick(View view) {
			int i = this.action;
			if (i == 0) {
				((SystemSettingActivity) this.target)
						.onBackPressed();
			} else if (i == 1) {
				((SystemSettingActivity) this.target)
						.checkVersion();
			} else if (i == 2) {
				WebActivity.start((SystemSettingActivity) target, "http://www.service-site.example/fuwuxieyi.htm");
			} else if (i == 3) {
				WebActivity.start((SystemSettingActivity) target, "http://www.service-site.example/yinsizhengce.htm");
			} else if (i == 4) {
				// Deletes the internal cache directory itself, not only its contents, on the
				// thread that delivers the click. The Boolean result of deleteRecursively is not
				// used.
				SystemSettingActivity systemSettingActivity = (SystemSettingActivity) this.target;
				FilesKt.deleteRecursively(systemSettingActivity.getCacheDir());
				File externalCacheDir = systemSettingActivity
						.getExternalCacheDir();
				// getExternalCacheDir returns null when shared storage is unavailable, and then
				// only the internal cache is deleted.
				if (externalCacheDir != null) {
					FilesKt.deleteRecursively(externalCacheDir);
				}
				((SystemSettingActivity) this.target)
						.getViewModel().clearCache();
			} else {
				throw null;
			}
		}
	}

	/**
	 * Gives ViewModelLazy the activity's default factory.
	 */
	public static final class FactoryProducer implements Function0<ViewModelProvider.Factory> {

		public final ComponentActivity activity;

		public FactoryProducer(
				ComponentActivity componentActivity) {
			this.activity = componentActivity;
		}

		@Override
		public ViewModelProvider.Factory invoke() {
			// Called by ViewModelLazy only when the model is first created.
			return this.activity.getDefaultViewModelProviderFactory();
		}
	}

	/**
	 * Supplies the activity's ViewModelStore, so the lazily created model is kept in and cleared
	 * with that store.
	 */
	public static final class StoreProducer implements Function0<ViewModelStore> {

		public final ComponentActivity activity;

		public StoreProducer(
				ComponentActivity componentActivity) {
			this.activity = componentActivity;
		}

		@Override
		public ViewModelStore invoke() {
			return this.activity.getViewModelStore();
		}
	}
}
