package ads.manager;

import ads.util.LabelLookup;
import common.callback.ResultCallback;

/**
 * 向回调传递固定结果的任务
 */
public class EmptyResultTask implements Runnable {

    public final ResultCallback callback;

    @Override
    public void run() {
        this.callback.onResult(LabelLookup.get(""));
    }


    public EmptyResultTask(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
