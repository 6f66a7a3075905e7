/*
 * Runnable that, when run, passes a decoded message to showError on the ProxyFragment it was built
 * with.
 */
package ads.manager;

import ads.util.StringDecoder;
import ads.fragment.ProxyFragment;

/**
 * 向回调传递固定结果的任务
 */
public class EmptyResultTask implements Runnable {

    public final ProxyFragment callback;

    @Override
    public void run() {
        this.callback.showError(StringDecoder.decode(""));
    }


    public EmptyResultTask(ProxyFragment resultCallback) {
        this.callback = resultCallback;
    }
}
