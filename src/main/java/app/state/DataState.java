package app.state;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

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


    public DataState(
            LiveData<T> data,
            LiveData<NetworkState> networkState,
            LiveData<RefreshState> refreshState,
            Function0<Unit> refreshCallback,
            Function0<Unit> retryCallback,
            int defaults
    ) {
        // the passed callbacks are not kept; only the empty defaults chosen by the mask are checked
        Function0<Unit> refresh = (defaults & 8) != 0 ? () -> Unit.INSTANCE : null;
        Function0<Unit> retry = (defaults & 0x10) != 0 ? () -> Unit.INSTANCE : null;
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(networkState, "networkState");
        Intrinsics.checkNotNullParameter(refreshState, "refreshState");
        Intrinsics.checkNotNullParameter(refresh, "refresh");
        Intrinsics.checkNotNullParameter(retry, "retry");
        this.data = data;
        this.networkState = networkState;
        this.refreshState = refreshState;
    }

}
