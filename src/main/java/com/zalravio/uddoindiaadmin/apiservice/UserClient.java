/*
 * Declares the Retrofit 2 multipart POST calls for cover images and advertisement PDFs; each path
 * is relative and resolves against the base URL of the Retrofit instance that creates this
 * interface. Text fields go as RequestBody parts named by their annotation, and a file goes as an
 * unnamed MultipartBody.Part that carries its own form name and filename. The first four methods
 * return a Call that runs on execute or enqueue. The last three return an RxJava Observable that
 * sends the request when subscribed. Retrofit 2 leaves out any part whose argument is null.
 */
package com.zalravio.uddoindiaadmin.apiservice;

import com.zalravio.uddoindiaadmin.model.Retrofitresponce;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds a proxy that implements these methods; the interface holds no state, so one
 * instance can be reused for every request.
 */
public interface UserClient {

    /**
     * Sends a single file part; the reply is turned into Retrofitresponce by whichever converter
     * the Retrofit instance has.
     */
    @Multipart
    @POST("add_slider.php")
    Call<Retrofitresponce> addCoverImageAPI(@Part MultipartBody.Part photo);

    /**
     * Sends the same kind of file part as addCoverImageAPI, plus a slider_id text part.
     */
    @Multipart
    @POST("update_slider.php")
    Call<Retrofitresponce> UpdateCoverImageAPI(@Part MultipartBody.Part photo,@Part("slider_id") RequestBody slider_id);


    /**
     * Sends seven text parts and the PDF file to uploadadvpdf.php. The raw ResponseBody is
     * returned unparsed, so the caller reads it and must close it. Each text part gets a form-data
     * header with its annotated name and the RequestBody's own media type.
     */
    @Multipart
    @POST("uploadadvpdf.php")
    Call<ResponseBody> uploadPdf(@Part("id") RequestBody id, @Part("adv_id") RequestBody advId,
                                 @Part("reg_id") RequestBody regId,@Part("category_id") RequestBody category_id,
                                 @Part("advtype") RequestBody advtype,@Part("title") RequestBody title,
                                 @Part("description") RequestBody description,@Part MultipartBody.Part pdf);

    /**
     * Uses the same path and parts as uploadPdf, but without advtype and without a file part, so
     * only six text fields are sent.
     */
    @Multipart
    @POST("uploadadvpdf.php")
    Call<ResponseBody> uploadPdfDetails(@Part("id") RequestBody id,
                                        @Part("adv_id") RequestBody advId,
                                        @Part("reg_id") RequestBody regId,
                                        @Part("category_id") RequestBody category_id,
                                        @Part("title") RequestBody title,
                                        @Part("description") RequestBody description

    );

    /**
     * Sends 22 text parts and the PDF to update_pdf.php. The part names mix camelCase and
     * snake_case and are sent exactly as written. Wrapping the body in Response means a non-2xx
     * status arrives through onNext with its code, and onError is left for network failures. Each
     * subscription sends the request again.
     */
    @Multipart
    @POST("update_pdf.php")
    Observable<Response<ResponseBody>> updateadvpdf(@Part("regId") RequestBody regId,
                                                     @Part("advId") RequestBody advId,
                                                     @Part("catId") RequestBody catId,
                                                     @Part("product_id") RequestBody product_id,
                                                     @Part("advTitle") RequestBody advTitle,
                                                     @Part("advDescription") RequestBody advDescription,
                                                     @Part("links") RequestBody links,
                                                     @Part("price") RequestBody price,
                                                     @Part("adv_unit") RequestBody adv_unit,
                                                     @Part("discount") RequestBody discount,
                                                     @Part("display_to") RequestBody display_to,
                                                     @Part("dealer_price_from") RequestBody dealer_price_from,
                                                     @Part("dealer_price_to") RequestBody dealer_price_to,
                                                     @Part("dealer_price_unit") RequestBody dealer_price_unit,
                                                     @Part("dealer_price_value") RequestBody dealer_price_value,
                                                     @Part("dealer_price_display_to") RequestBody dealer_price_display_to,
                                                     @Part("final_price") RequestBody final_price,
                                                     @Part("is_admin") RequestBody is_admin,
                                                     @Part("show_checkbox") RequestBody show_checkbox,
                                                     @Part("show_price") RequestBody show_price,
                                                     @Part("image1") RequestBody image1,
                                                     @Part("audio_data") RequestBody audio_data,
                                                     @Part MultipartBody.Part pdf);

    /**
     * Uses the same path and the same 22 text parts as updateadvpdf, in the same order, but with
     * no file part. A field added to one list needs adding to the other for both requests to stay
     * alike.
     */
    @Multipart
    @POST("update_pdf.php")
    Observable<Response<ResponseBody>> updateadvwithoutpdf(@Part("regId") RequestBody regId,
                                                    @Part("advId") RequestBody advId,
                                                    @Part("catId") RequestBody catId,
                                                    @Part("product_id") RequestBody product_id,
                                                       @Part("advTitle") RequestBody advTitle,
                                                       @Part("advDescription") RequestBody advDescription,
                                                       @Part("links") RequestBody links,
                                                       @Part("price") RequestBody price,
                                                       @Part("adv_unit") RequestBody adv_unit,
                                                       @Part("discount") RequestBody discount,
                                                       @Part("display_to") RequestBody display_to,
                                                       @Part("dealer_price_from") RequestBody dealer_price_from,
                                                       @Part("dealer_price_to") RequestBody dealer_price_to,
                                                       @Part("dealer_price_unit") RequestBody dealer_price_unit,
                                                       @Part("dealer_price_value") RequestBody dealer_price_value,
                                                       @Part("dealer_price_display_to") RequestBody dealer_price_display_to,
                                                       @Part("final_price") RequestBody final_price,
                                                       @Part("is_admin") RequestBody is_admin,
                                                       @Part("show_checkbox") RequestBody show_checkbox,
                                                       @Part("show_price") RequestBody show_price,
                                                       @Part("image1") RequestBody image1,
                                                       @Part("audio_data") RequestBody audio_data);


    /**
     * Posts to advertise_pdf.php with the updateadvpdf parts minus advId, which is 21 text parts
     * and the PDF. It returns the same Response-wrapped Observable, so subscribing twice uploads
     * twice.
     */
    @Multipart
    @POST("advertise_pdf.php")
    Observable<Response<ResponseBody>> uploadadvpdf(@Part("regId") RequestBody regId,
                                                     @Part("catId") RequestBody catId,
                                                     @Part("product_id") RequestBody product_id,
                                                     @Part("advTitle") RequestBody advTitle,
                                                     @Part("advDescription") RequestBody advDescription,
                                                     @Part("links") RequestBody links,
                                                     @Part("price") RequestBody price,
                                                     @Part("adv_unit") RequestBody adv_unit,
                                                     @Part("discount") RequestBody discount,
                                                     @Part("display_to") RequestBody display_to,
                                                     @Part("dealer_price_from") RequestBody dealer_price_from,
                                                     @Part("dealer_price_to") RequestBody dealer_price_to,
                                                     @Part("dealer_price_unit") RequestBody dealer_price_unit,
                                                     @Part("dealer_price_value") RequestBody dealer_price_value,
                                                     @Part("dealer_price_display_to") RequestBody dealer_price_display_to,
                                                     @Part("final_price") RequestBody final_price,
                                                     @Part("is_admin") RequestBody is_admin,
                                                     @Part("show_checkbox") RequestBody show_checkbox,
                                                     @Part("show_price") RequestBody show_price,
                                                     @Part("image1") RequestBody image1,
                                                     @Part("audio_data") RequestBody audio_data,
                                                     @Part MultipartBody.Part pdf);
}
