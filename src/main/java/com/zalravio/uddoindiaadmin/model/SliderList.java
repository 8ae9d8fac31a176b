package com.zalravio.uddoindiaadmin.model;

/**
 * One home slider image: its server id and the uploaded file name.
 */
public class SliderList {

    private String id;
    private String imagepath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
