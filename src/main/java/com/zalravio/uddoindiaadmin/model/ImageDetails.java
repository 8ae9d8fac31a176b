package com.zalravio.uddoindiaadmin.model;

/**
 * One page of an advertisement's image pager: the image file name (or a video id when type
 * says so), its title, description and PDF link. Every field starts as "" because the pages
 * call isEmpty, contains and split on them.
 */
public class ImageDetails {

    private String image = "";
    private String title = "";
    private String desc = "";
    private String pdfLink = "";
    private String type = "";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
