package com.zalravio.uddoindiaadmin.model;

import java.io.Serializable;

/**
 * One image of a dynamic link, read by Gson from the "image_name" and "imageId" keys.
 * Serializable so a list of them can travel in an Intent extra.
 */
public class ImageData implements Serializable {

    private String image_name;
    private String imageId;

    public String getImage_name() {
        return image_name;
    }

    public String getImageId() {
        return imageId;
    }
}
