/*
 * Mutable holder for one Advertise record. It keeps every value as a String exactly as set, two
 * lists and two boolean flags, and exposes each through a plain getter and setter. It does no
 * parsing, arithmetic or validation, so any link between the price, discount and final price
 * fields must come from whoever fills them.
 */
package com.zalravio.uddoindiaadmin.model;

import java.util.ArrayList;

public class Advertise {
    /**
     * Ids, counts, indexes, dates and amounts are all Strings, so a caller that needs a number
     * must parse it and handle null or bad text itself.
     */
    private String advId, advLink, Rs, advName, unit,
            linkCount, advTitle, adv_status,category_id,
            imagePath, advDate, indexForAdvList,
            indexNewColumn, advUserId, dbListid, dealerDisplayTo,
            displayTo, advRegiId, advCat_id, Rs_to, product_id,
            price_value, advPdf, advimg_id;
    /**
     * The price, discount, discounted price and final price are stored separately; no method here
     * derives one from another.
     */
    private String advPrice;
    private String advPriceUnit;
    private String advDiscount;
    private String advDiscountPrice;
    private String advFinalPrice;
    /**
     * Dealer price range, value and unit are likewise independent strings with no check that the
     * from value is below the to value.
     */
    private String advDealerPriceFrom;
    private String advDealerPriceTo;
    private String advDealerPriceValue;
    private String advDealerPriceUnit;

    /**
     * Starts as null until setImagePathList is called, so getImagePathList can return null.
     */
    private ArrayList<String> imagePathList;
    /**
     * Starts as an empty list, so getAudioData is non-null unless setAudioData is given null.
     */
    private ArrayList<AudioData> audioData = new ArrayList<>();

    /**
     * Package-private and false until set; no other field depends on it.
     */
    boolean visible;
    /**
     * Boolean flag reached through isSet and setSet; false by default.
     */
    boolean isSet;

    public String getAdvDiscount() {
        return advDiscount;
    }

    public void setAdvDiscount(String advDiscount) {
        this.advDiscount = advDiscount;
    }

    public String getAdvPrice() {
        return advPrice;
    }

    public void setAdvPrice(String advPrice) {
        this.advPrice = advPrice;
    }

    public String getAdvPriceUnit() {
        return advPriceUnit;
    }

    public void setAdvPriceUnit(String advPriceUnit) {
        this.advPriceUnit = advPriceUnit;
    }

    public String getAdvDiscountPrice() {
        return advDiscountPrice;
    }

    public void setAdvDiscountPrice(String advDiscountPrice) {
        this.advDiscountPrice = advDiscountPrice;
    }

    public String getAdvFinalPrice() {
        return advFinalPrice;
    }

    public void setAdvFinalPrice(String advFinalPrice) {
        this.advFinalPrice = advFinalPrice;
    }

    public String getAdvDealerPriceFrom() {
        return advDealerPriceFrom;
    }

    public void setAdvDealerPriceFrom(String advDealerPriceFrom) {
        this.advDealerPriceFrom = advDealerPriceFrom;
    }

    public String getAdvDealerPriceTo() {
        return advDealerPriceTo;
    }

    public void setAdvDealerPriceTo(String advDealerPriceTo) {
        this.advDealerPriceTo = advDealerPriceTo;
    }

    public String getAdvDealerPriceUnit() {
        return advDealerPriceUnit;
    }

    public void setAdvDealerPriceUnit(String advDealerPriceUnit) {
        this.advDealerPriceUnit = advDealerPriceUnit;
    }

    public String getAdvDealerPriceValue() {
        return advDealerPriceValue;
    }

    public void setAdvDealerPriceValue(String advDealerPriceValue) {
        this.advDealerPriceValue = advDealerPriceValue;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    /**
     * The index is held as text, not as an int position in any list.
     */
    public String getIndexForAdvList() {
        return indexForAdvList;
    }

    public void setIndexForAdvList(String indexForAdvList) {
        this.indexForAdvList = indexForAdvList;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvCat_id() {
        return advCat_id;
    }

    public void setAdvCat_id(String advCat_id) {
        this.advCat_id = advCat_id;
    }

    public String getAdvRegiId() {
        return advRegiId;
    }

    public void setAdvRegiId(String advRegiId) {
        this.advRegiId = advRegiId;
    }

    public String getDisplayTo() {
        return displayTo;
    }

    public void setDisplayTo(String displayTo) {
        this.displayTo = displayTo;
    }

    public String getDealerDisplayTo() {
        return dealerDisplayTo;
    }

    public void setDealerDisplayTo(String dealerDisplayTo) {
        this.dealerDisplayTo = dealerDisplayTo;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public String getAdvPdf() {
        return advPdf;
    }

    public void setAdvPdf(String advPdf) {
        this.advPdf = advPdf;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getIndexNewColumn() {
        return indexNewColumn;
    }

    public void setIndexNewColumn(String indexNewColumn) {
        this.indexNewColumn = indexNewColumn;
    }

    public String getDbListid() {
        return dbListid;
    }

    public void setDbListid(String dbListid) {
        this.dbListid = dbListid;
    }

    public String getRs_to() {
        return Rs_to;
    }

    /**
     * Assigns the capitalized field Rs_to directly, as setRs does for Rs.
     */
    public void setRs_to(String rs_to) {
        Rs_to = rs_to;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(String linkCount) {
        this.linkCount = linkCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<String> getImagePathList() {
        return imagePathList;
    }

    /**
     * Stores the given reference without copying; later changes to that list are shared with this
     * object.
     */
    public void setImagePathList(ArrayList<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public String getAdvUserId() {
        return advUserId;
    }

    public void setAdvUserId(String advUserId) {
        this.advUserId = advUserId;
    }

    public String getAdv_status() {
        return adv_status;
    }

    public void setAdv_status(String adv_status) {
        this.adv_status = adv_status;
    }

    public String getAdvimg_id() {
        return advimg_id;
    }

    public void setAdvimg_id(String advimg_id) {
        this.advimg_id = advimg_id;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getRs() {
        return Rs;
    }

    public void setRs(String rs) {
        Rs = rs;
    }

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getAdvDate() {
        return advDate;
    }

    public void setAdvDate(String advDate) {
        this.advDate = advDate;
    }

    /**
     * Returns the live list, so adding to it changes this object's audio data.
     */
    public ArrayList<AudioData> getAudioData() {
        return audioData;
    }

    /**
     * Replaces the initial empty list with the given reference, which may be null.
     */
    public void setAudioData(ArrayList<AudioData> audioData) {
        this.audioData = audioData;
    }
}
