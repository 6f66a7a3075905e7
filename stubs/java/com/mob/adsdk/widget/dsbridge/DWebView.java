/*
 * Stand-in for the ad SDK's JS bridge web view. Pages call native objects through
 * window._dsbridge.call(name, args): name is "namespace.method" (the namespace may be empty) and
 * args is JSON {"data": ..., "_dscbstub": callbackName}. The call goes to the object registered
 * in a_4 under the namespace, to its @JavascriptInterface method taking (Object) or
 * (Object, Callback); callback results are handed back to window[callbackName] in the page.
 */
package com.mob.adsdk.widget.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import ads.callback.Callback;

public class DWebView extends WebView {
    /** The native objects pages can call, by namespace. */
    protected final Map<String, Object> a_4 = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "_dsbridge");
    }

    /** Runs a page's call to a native method; the returned JSON holds its direct result. */
    @JavascriptInterface
    public String call(String name, String args) {
        JSONObject reply = new JSONObject();
        try {
            int dot = name.lastIndexOf('.');
            Object target = a_4.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            JSONObject input = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            Object data = input.opt("data");
            String callbackName = input.optString("_dscbstub", null);
            if (target == null) {
                return reply.put("code", -1).put("data", "no bridge for " + name).toString();
            }
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object result;
                if (types.length == 2 && types[1] == Callback.class && callbackName != null) {
                    result = method.invoke(target, data, new PageCallback(callbackName));
                } else if (types.length == 1) {
                    result = method.invoke(target, data);
                } else {
                    continue;
                }
                return reply.put("code", 0).put("data", result == null ? "" : result).toString();
            }
            return reply.put("code", -1).put("data", "no method " + name).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    /** Hands results to the page's callback; the complete result also removes it. */
    private final class PageCallback implements Callback<Object> {
        private final String name;

        PageCallback(String name) {
            this.name = name;
        }

        @Override
        public void onProgress(Object result) {
            send(result, false);
        }

        @Override
        public void onComplete(Object result) {
            send(result, true);
        }

        private void send(Object result, boolean complete) {
            String value = JSONObject.quote(String.valueOf(result));
            String script = "window." + name + "&&window." + name + "(" + value + ");"
                    + (complete ? "delete window." + name + ";" : "");
            main.post(() -> evaluateJavascript(script, null));
        }
    }
}
