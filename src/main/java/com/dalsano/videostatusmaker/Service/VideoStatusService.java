/*
 * Retrofit endpoint: GET effects?package=name returns the effect list wrapped in ResponseData's
 * data field.
 */
package com.dalsano.videostatusmaker.Service;

import com.dalsano.videostatusmaker.modals.EffectClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoStatusService {
    @GET("effects")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Query("package") String packageName);
}
