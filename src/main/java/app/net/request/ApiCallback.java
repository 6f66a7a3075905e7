package app.net.request;


import app.state.NetworkState;
import app.state.RefreshState;
import app.state.Status;

import com.tallevia.dddz.data.http.ApiResponse;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps each call outcome onto its owner's LiveData and finishes by posting a refresh status.
 */
public final class ApiCallback implements Callback {

    public final NetworkBoundResource owner;

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures carry no HTTP code, so the code is null and the status is ERROR;
        // responses that arrive use FAILED instead.
        String value = t.getMessage();
        if (value == null) {
            value = "unknown error";
        }
        owner.stateLiveData.postValue(new NetworkState(Status.ERROR, null, value, 2));
        owner.statusLiveData.postValue(RefreshState.error);
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(Call call, Response response) {
        NetworkState state;
        // Only a 2xx reply whose body has code 0 counts as success; a missing body, a nonzero code
        // or a non-2xx reply becomes FAILED.
        if (response.isSuccessful()) {
            ApiResponse value = (ApiResponse) response.body();
            if (value != null) {
                if (value.getCode() == 0) {
                    this.owner.stateLiveData.postValue(NetworkState.success);
                    Object newValue = value.getData();
                    // Equal values are skipped so observers do not fire again for unchanged data;
                    // setValue must run on the main thread.
                    if (!Objects.equals(this.owner.resultLiveData.getValue(), newValue)) {
                        this.owner.resultLiveData.setValue(newValue);
                    }
                    // Runs only on code 0, even when data is null.
                    this.owner.saveCallResult(value.getToken(), newValue);
                } else {
                    String message = value.getMsg();
                    if (message == null) {
                        message = "unknown error";
                    }
                    state = new NetworkState(Status.FAILED, value.getCode(), message);
                    this.owner.stateLiveData.postValue(state);
                }
            } else {
                state = new NetworkState(Status.FAILED, null, "unknown error");
                this.owner.stateLiveData.postValue(state);
            }
        } else {
            // The error body's text becomes the message; reading it consumes the body, and an
            // IOException's message stands in for it.
            ResponseBody errorBody = response.errorBody();
            String message = "unknown error";
            if (errorBody != null) {
                String text;
                try {
                    text = errorBody.string();
                } catch (IOException e) {
                    text = e.getMessage();
                }
                if (text != null) {
                    message = text;
                }
            }

            state = new NetworkState(Status.FAILED, response.code(), message);
            this.owner.stateLiveData.postValue(state);
        }

        // Posted for every received response, including FAILED ones, so refresh indicators stop
        // whatever the outcome.
        this.owner.statusLiveData.postValue(RefreshState.success);
    }

    public ApiCallback(NetworkBoundResource owner) {
        this.owner = owner;
    }
}
