/*
 * Uploads a file as a multipart request through Retrofit 1 over OkHttp, with no progress dialog.
 * Each constructor stores only its own fields and calls callRequest at once, which checks the
 * network and then runs processRequest. The driverProfile flag chooses between the two
 * RequestInterface calls. Every reply goes to the callback field, which reads the body into a
 * string for onSuccess or passes the RetrofitError to onFailure.
 */
package com.zalravio.uddoindiaadmin.apiservice;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;

import com.zalravio.uddoindiaadmin.interfaceclass.RequestInterface;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MultipartWebService {

    private ResponseListener responseListener;
    private Context context;
    /**
     * Only the fields given to the chosen constructor are set; the rest stay null for the life of
     * the object.
     */
    private String module, serviceName, userType, userId, mobileNo, transporterId, driverId, fName, lName,
            address, pincode, cityId, stateId, age, yearOfExp, verification, password, oldLicencePath;
    private TypedFile requestBody;
    /**
     * False by default; only the driver constructor sets it, and processRequest reads it to choose
     * the request.
     */
    private boolean driverProfile;

    /**
     * Profile image upload: userId and userType are forwarded in this order to
     * doMultiPartProfileImg along with the file.
     */
    public MultipartWebService(Context context, String module, String serviceName, String userId, String userType,
                               TypedFile requestBody, ResponseListener responseListener) {

        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.userId = userId;
        this.userType = userType;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        callRequest();
    }

    /**
     * Driver add or update: the fourteen String values after serviceName go to
     * doMultiDriverAddUpdate in this same order. Since they are all Strings, the compiler cannot
     * catch two swapped arguments.
     */
    public MultipartWebService(Context context, String module, String serviceName, String transporterId,
                               String driverId, String fName, String lName, String address, String pincode,
                               String cityId, String stateId, String age, String yearOfExp, String verification,
                               String mobileNo, String password, String oldLicencePath, TypedFile requestBody,
                               ResponseListener responseListener) {

        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.transporterId = transporterId;
        this.driverId = driverId;
        this.fName = fName;
        this.lName = lName;
        this.address = address;
        this.pincode = pincode;
        this.cityId = cityId;
        this.stateId = stateId;
        this.age = age;
        this.yearOfExp = yearOfExp;
        this.verification = verification;
        this.mobileNo = mobileNo;
        this.password = password;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        this.oldLicencePath = oldLicencePath;
        this.driverProfile = true;
        callRequest();
    }

    /**
     * File-only upload: userId and userType stay null, so this also goes through
     * doMultiPartProfileImg.
     */
    public MultipartWebService(Context context, String module, String serviceName, TypedFile requestBody,
                               ResponseListener responseListener) {

        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        callRequest();
    }

    private void callRequest() {
        new Utils();
        if (Utils.isNetworkAvailable(context)) {
            processRequest();
        } else {
            // As in BaseAPIService, no network is reported to the listener with a null argument.
            // Listeners must accept onFailure(null).
            responseListener.onFailure(null);
        }
    }

    private void processRequest() {

        OkHttpClient client = new OkHttpClient();
        // The read timeout here is 30 seconds, a third of the 90 used by BaseAPIService; the other
        // timeouts keep OkHttp's defaults.
        client.setReadTimeout(30, TimeUnit.SECONDS);
        RequestInterface requestInterface = new RestAdapter.Builder().setEndpoint(Constants.URL_BASE)
                .setClient(new OkClient(client)).build().create(RequestInterface.class);
        // Unlike the BaseAPIService log, this one puts a slash between the base, the module and
        // the service name; it affects only the log text.
        Utils.displayLog(getClass(), "URL : " + Constants.URL_BASE + "/" + module + "/" + serviceName);
        // The driver constructor sends its profile fields with the licence file. The others send
        // the file with userId and userType, which Retrofit leaves out when they are null.
        if (driverProfile) {
            requestInterface.doMultiDriverAddUpdate(module, serviceName, transporterId, driverId, fName, lName,
                    address, pincode, cityId, stateId, age, yearOfExp, verification, mobileNo, password,
                    oldLicencePath, requestBody, callback);
        } else {
            requestInterface.doMultiPartProfileImg(module, serviceName, userId, userType, requestBody, callback);
        }
    }

    final Callback<Response> callback = new Callback<Response>() {
        @Override
        public void success(Response response, Response rawResponse) {
            try {
                String output = getStringFromInputStream(response.getBody().in());
                Utils.displayLog(getClass(), "Response : " + output);
                responseListener.onSuccess(output);
            } catch (Exception e) {
                responseListener.onFailure(null);
                unableToProcessYourRequest();
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            try {
                Utils.displayLog(getClass(), "Request failed : " + retrofitError.getUrl() +
                        ", " + retrofitError.getMessage());
                Utils.displayLog(getClass(), "Request failed details : " +
                        getStringFromInputStream(retrofitError.getResponse()
                                .getBody().in()));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                unableToProcessYourRequest();
            }
            responseListener.onFailure(retrofitError);
        }
    };

    /**
     * Works the same as in BaseAPIService: UTF-8 lines are joined without terminators, and a read
     * error returns what was read so far.
     */
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    private void unableToProcessYourRequest() {
    }
}
