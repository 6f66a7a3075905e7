/*
 * Submits a phone-number application as soon as it is constructed; the base class handles the call
 * and publishes its outcome.
 */
package app.net.request;

import app.util.AppUtils;

import com.tallevia.dddz.data.http.ApiResponse;

import kotlin.Pair;

import retrofit2.Call;

public final class ApplyPhoneCall extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    public final String phone;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        // The phone number travels as a single-entry map keyed "applyPhone".
        return this.factory.service.saveAiMaApply(AppUtils.toMap(new Pair<>("applyPhone", this.phone)));
    }

    public ApplyPhoneCall(RequestFactory factory, String phone) {
        // Both fields must be set before super(), since the base constructor calls createCall(),
        // which reads them.
        this.factory = factory;
        this.phone = phone;
        super();
    }
}
