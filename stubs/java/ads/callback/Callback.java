/*
 * Stand-in for the ad SDK's JS bridge callback: progress results keep the page's callback, the
 * complete result is the last one.
 */
package ads.callback;

public interface Callback<T> {
    void onProgress(T result);

    void onComplete(T result);
}
