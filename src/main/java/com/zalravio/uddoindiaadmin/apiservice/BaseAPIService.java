/*
 * Sends one JSON POST per object through Retrofit 1 over OkHttp and hands the reply text to a
 * ResponseListener. The constructor checks the network, may show a ProgressDialog, then calls
 * processRequest. processRequest builds a fresh adapter on Constants.URL_BASE and sends params as
 * a UTF-8 application/json body with the callback field. The callback closes the dialog when
 * isShowProgress is set, turns the body into a string with getStringFromInputStream, and reports
 * onSuccess or onFailure.
 */
package com.zalravio.uddoindiaadmin.apiservice;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalravio.uddoindiaadmin.R;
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
import retrofit.mime.TypedByteArray;

public class BaseAPIService {

    private Context context;
    private ResponseListener responseListener;
    private boolean isShowProgress = false;
    private ProgressDialog pd;

    /**
     * The request starts inside the constructor, so creating the object is the call; the reply
     * arrives later through the listener.
     */
    public BaseAPIService(Context context, String module, String serviceName, String params,
                          ResponseListener responseListener, boolean isShowProgress) {
        this.context = context;
        this.responseListener = responseListener;
        this.isShowProgress = isShowProgress;
        new Utils();
        // With no network nothing is sent, and the listener hears of it through onFailure(null).
        if (Utils.isNetworkAvailable(context)) {
            if (isShowProgress) {
                showProgressBar();
            }
            processRequest(module, serviceName, params);
        } else {
            responseListener.onFailure(null);
        }
    }

    private void processRequest(String module, String serviceName, String params) {

        Utils.displayLog(getClass(), "Json : " + params);
        OkHttpClient client = new OkHttpClient();
        // Only the read timeout is set, allowing 90 seconds between reads of the reply; connect
        // and write timeouts keep OkHttp's defaults.
        client.setReadTimeout(90, TimeUnit.SECONDS);
        RequestInterface requestInterface = new RestAdapter.Builder().setEndpoint(Constants.URL_BASE).setClient(new OkClient(
                client)).build().create(RequestInterface.class);
        Utils.displayLog(getClass(), "URL : " + Constants.URL_BASE + module + serviceName);

        try {
            // A failed encoding or a null params string ends in the catch below, which only closes
            // the dialog if one is shown.
            requestInterface.doRequest(module, serviceName, new TypedByteArray("application/json",
                    params.getBytes("UTF-8")), callback);
        } catch (Exception e) {
            e.printStackTrace();
            unableToProcessRequest();
        }
    }

    private void showProgressBar() {
        try {
            // Any exception from building or showing the dialog is swallowed, so the request is
            // still sent without it.
            pd = new ProgressDialog(context, R.style.MyTheme);
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        } catch (Exception e) {

        }
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor calls processRequest.
     */
    final Callback<Response> callback = new Callback<Response>() {

        @Override
        public void success(Response response, Response rawResponse) {
            try {
                if (isShowProgress) {
                    pd.dismiss();
                }
                String output = getStringFromInputStream(response.getBody().in());
                Utils.displayLog(getClass(), "Response : " + output);
                responseListener.onSuccess(output);
            } catch (Exception e) {
                unableToProcessRequest();
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            try {
                if (isShowProgress) {
                    pd.dismiss();
                }
                Utils.displayLog(getClass(), "Request failed : " + retrofitError.getUrl() + ", " +
                        retrofitError.getMessage());
                Utils.displayLog(getClass(), "Request failed details : " + getStringFromInputStream
                        (retrofitError.getResponse()
                                .getBody().in()));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                unableToProcessRequest();
                responseListener.onFailure(retrofitError);
            }
        }
    };

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with their terminators dropped,
     * so "a\nb" yields "ab". An IOException mid-read returns the text read so far, and the reader
     * is closed either way.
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

    private void unableToProcessRequest() {
        if (isShowProgress) {
            pd.dismiss();
        }
    }
}
