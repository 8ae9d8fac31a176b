package com.zalravio.uddoindiaadmin.model;

/**
 * Reply of the slider upload calls, read by Retrofit's Gson converter from a top-level "code".
 * A numeric code is read as its text, so 200 gives "200".
 */
public class Retrofitresponce {

    private String code;

    public String getCode() {
        return code;
    }
}
