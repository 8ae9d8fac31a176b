package com.zalravio.uddoindiaadmin.model;

/**
 * One extra image (or embedded video) of an advertisement. advFullFileName is the whole stored
 * PDF name and pdf_link the part after its last "$"; adv_video holds the row type ("video" or
 * "image") and adv_imageIndex the server's sort index. Every field starts as "" because the
 * list calls isEmpty and contains on them.
 */
public class AdvUserOwnImage {

    private String id = "";
    private String cat_id = "";
    private String reg_id = "";
    private String title = "";
    private String image = "";
    private String desc = "";
    private String advFullFileName = "";
    private String pdf_link = "";
    private String adv_id = "";
    private String adv_video = "";
    private String adv_imageIndex = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getReg_id() {
        return reg_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAdvFullFileName() {
        return advFullFileName;
    }

    public void setAdvFullFileName(String advFullFileName) {
        this.advFullFileName = advFullFileName;
    }

    public String getPdf_link() {
        return pdf_link;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_video() {
        return adv_video;
    }

    public void setAdv_video(String adv_video) {
        this.adv_video = adv_video;
    }

    public String getAdv_imageIndex() {
        return adv_imageIndex;
    }

    public void setAdv_imageIndex(String adv_imageIndex) {
        this.adv_imageIndex = adv_imageIndex;
    }
}
