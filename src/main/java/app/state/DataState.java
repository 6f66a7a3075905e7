/*
 * Bundles three LiveData streams: the business value, the network loading state and the
 * pull-to-refresh state. The holder only keeps the references it is given.
 */
package app.state;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/***
 * LiveData 模板类封装
 */
public class DataState<T> {

    /**
     * 业务数据
     */
    public final LiveData<T> data;
    /**
     * 网络访问加载状态
     */
    public final LiveData<NetworkState> networkState;
    /**
     * 下拉刷新状态
     */
    public final LiveData<RefreshState> refreshState;


    /**
     * The three LiveData arguments are stored as given with no null check, so a null argument
     * stays null in the field.
     */
    public DataState(
            LiveData<T> data,
            LiveData<NetworkState> networkState,
            LiveData<RefreshState> refreshState,
            Function0<Unit> refreshCallback,
            Function0<Unit> retryCallback,
            int defaults
    ) {
        // the passed callbacks and the defaults mask are not kept
        this.data = data;
        this.networkState = networkState;
        this.refreshState = refreshState;
    }

}
