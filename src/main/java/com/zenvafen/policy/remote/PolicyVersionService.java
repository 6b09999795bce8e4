/*
 * Retrofit API with one call: a GET of "version", relative to the base URL, that emits the parsed
 * PolicyVersionResponse.
 */
package com.zenvafen.policy.remote;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PolicyVersionService {
    @GET("version")
    Observable<PolicyVersionResponse> getCurrentPolicyVersion();
}
