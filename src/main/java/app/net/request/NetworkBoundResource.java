/*
 * Runs one request per instance: the constructor marks it running, takes the Call from the
 * subclass's createCall(), and enqueues it with an ApiCallback that writes the outcome into the
 * three LiveData fields. Callers wrap those fields in a DataState through asResource(). Subclasses
 * may also override saveCallResult, which the callback invokes after a response whose code is 0.
 */
package app.net.request;

import androidx.annotation.MainThread;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.state.DataState;
import app.state.NetworkState;
import app.state.RefreshState;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

public abstract class NetworkBoundResource<ResultType> {

    /**
     * Receives the response data only when it differs, by equals, from the current value; the
     * callback sets it with setValue.
     */
    public final MediatorLiveData<ResultType> resultLiveData = new MediatorLiveData<>();

    public final MutableLiveData<NetworkState> stateLiveData = new MutableLiveData<>();

    public final MutableLiveData<RefreshState> statusLiveData = new MutableLiveData<>();

    public final DataState<ResultType> asResource() {
        return new DataState<>(this.resultLiveData, this.stateLiveData, this.statusLiveData, null, null, 24);
    }

    @MainThread
    public abstract Call<ApiResponse<ResultType>> createCall();

    /**
     * Does nothing by default. ApiCallback calls it with the response token and data, but only
     * after a code-0 response.
     */
    public void saveCallResult(String token, ResultType data) {
    }

    public NetworkBoundResource() {
        // createCall() runs here, so subclasses set their fields before calling super()
        this.statusLiveData.setValue(RefreshState.running);
        // Runs synchronously here, before enqueue, so the subclass's fields must already be set.
        Call<ApiResponse<ResultType>> it = this.createCall();
        this.stateLiveData.postValue(NetworkState.running);
        this.statusLiveData.postValue(RefreshState.running);
        // The request is asynchronous; ApiCallback holds this instance and posts results back into
        // its LiveData fields.
        it.enqueue(new ApiCallback(this));
    }
}
