/*
 * Declares the HTTP endpoints as a Retrofit interface, and Retrofit generates the implementation
 * from the annotations. Three POST methods take a module and a service name that fill the two path
 * segments of the URL, and each hands the raw Response to a Callback without blocking the caller.
 * The one GET method blocks and returns the Response directly to the calling thread.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

/**
 * Retrofit interface describing the HTTP requests of the app
 */
public interface RequestInterface {

    /**
     * Sends every driver field as its own text part and the licence image as a file part;
     * old_driving_license goes as text next to the new file.
     */
    @Multipart
    @POST("/{module}/{serviceName}")
    public void doMultiDriverAddUpdate(@Path("module") String module, @Path("serviceName") String serviceName,
                                       @Part("transporter_id") String transporter_id,
                                       @Part("driver_id") String driver_id,
                                       @Part("driver_first_name") String driver_first_name,
                                       @Part("driver_last_name") String driver_last_name,
                                       @Part("address") String address,
                                       @Part("pincode") String pincode,
                                       @Part("city_id") String city_id,
                                       @Part("state_id") String state_id,
                                       @Part("age") String age,
                                       @Part("year_of_experience") String year_of_experience,
                                       @Part("verification") String verification,
                                       @Part("mobile_no") String mobile_no,
                                       @Part("password") String password,
                                       @Part("old_driving_license") String old_driving_license,
                                       @Part("driving_license") TypedFile driving_license,
                                       Callback<Response> cb);

    /**
     * Posts the TypedInput unchanged as the request body, so the caller chooses its content type
     * and encoding.
     */
    @POST("/{module}/{serviceName}")
    public void doRequest(@Path("module") String module, @Path("serviceName") String serviceName,
                          @Body TypedInput body,
                          Callback<Response> response);

    /**
     * Multipart upload of one profile image file with user_id and user_type sent as text parts.
     */
    @Multipart
    @POST("/{module}/{serviceName}")
    public void doMultiPartProfileImg(@Path("module") String module, @Path("serviceName") String serviceName,
                                      @Part("user_id") String user_id,
                                      @Part("user_type") String user_type,
                                      @Part("profile_image") TypedFile file,
                                      Callback<Response> cb);

    /**
     * Synchronous, so it blocks until the reply arrives and must not run on the Android main
     * thread; appId fills the {path} segment and rawCmdParams becomes the cmd query parameter.
     */
    @GET("/{path}")
    public Response doRequest(@Path("path") String appId, @Query("cmd") String rawCmdParams);
}
