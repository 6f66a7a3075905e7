/*
 * Stand-in for the news SDK's ad page overlay: an ad page with a skip button and a close button.
 */
package sdk.feed.core.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AdWebLayout extends FrameLayout {
    public final WebView webView;
    public final Button skipButton;
    public final Button closeButton;
    public Runnable skipCallback;
    public Runnable finishCallback;

    public AdWebLayout(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        skipButton = new Button(context);
        skipButton.setText("跳过");
        skipButton.setOnClickListener(v -> skipCallback.run());
        closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> finishCallback.run());
        buttons.addView(skipButton);
        buttons.addView(closeButton);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
