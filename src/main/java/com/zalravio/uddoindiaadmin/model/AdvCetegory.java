/*
 * Mutable holder for four text values: an id, a title, an image path and a status, each exposed
 * through its own getter and setter.
 */
package com.zalravio.uddoindiaadmin.model;

public class AdvCetegory {
    private String cate_id;
    private String cetegory_title;
    private String image_path;
    /**
     * Kept as the raw string it was given; no check limits it to particular status values.
     */
    private String category_status;


    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCetegory_title() {
        return cetegory_title;
    }

    public void setCetegory_title(String cetegory_title) {
        this.cetegory_title = cetegory_title;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
