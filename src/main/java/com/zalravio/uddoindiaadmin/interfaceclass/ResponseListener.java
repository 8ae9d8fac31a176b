package com.zalravio.uddoindiaadmin.interfaceclass;

import retrofit.RetrofitError;

/**
 * listener that receives the result of a request
 */
public interface ResponseListener {
    /**
     * Gets the response body as a String.
     */
    void onSuccess(String response);
    /**
     * Gets Retrofit's error, which can be a network failure as well as an HTTP error status.
     */
    void onFailure(RetrofitError error);
}
