/*
 * Holds one category as an int id and a set of strings covering name, image path, sequence,
 * status, show or hide value, advertise count and sub-category count, plus two flags. Both
 * constructors take every field except the flags. The eight-argument constructor also sets
 * subCatCount, while the seven-argument one leaves it at its default of "0". There is no
 * no-argument constructor, so every instance starts with these values supplied.
 */
package com.zalravio.uddoindiaadmin.model;

/**
 * holds the data of a category
 */
public class CategoryDetails {

    private int category_id ;
    private String name;
    private String imagepath;
    private String hideorshow;
    private String advertise_count;
    private String category_satus;
    private String Sequence;
    /**
     * Defaults to "0" so an object from the seven-argument constructor still returns a count
     * rather than null.
     */
    private String subCatCount="0";

    /**
     * Returns the boxed Boolean, which is null until setFlag is called, so unboxing it straight
     * into a boolean throws NullPointerException.
     */
    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * Public and boxed, so code can read or write it directly and it starts as null, not false.
     */
    public Boolean flag;
   /**
    * Package-private primitive, false until setSet is called.
    */
   boolean isSet;
    public String getSubCatCount() {
        return subCatCount;
    }

    public void setSubCatCount(String subCatCount) {
        this.subCatCount = subCatCount;
    }

    public String getAdvertise_count() {
        return advertise_count;
    }

    public void setAdvertise_count(String advertise_count) {
        this.advertise_count = advertise_count;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public String getCategory_satus() {
        return category_satus;
    }

    public void setCategory_satus(String category_satus) {
        this.category_satus = category_satus;
    }

    /**
     * Sequence is kept as text, so sorting by it compares strings: "10" comes before "9".
     */
    public String getSequence() {return Sequence;}

    public void setSequence(String sequence) {Sequence = sequence;}

    /**
     * Leaves subCatCount at "0" and both flags unset.
     */
    public CategoryDetails(int category_id, String name, String imagepath,String sequence,String category_satus,String hideorshow,String advertise_count) {
        this.category_id = category_id;
        this.name = name;
        this.imagepath = imagepath;
        this.Sequence= sequence;
        this.category_satus=category_satus;
        this.hideorshow = hideorshow;
        this.advertise_count = advertise_count;


    }
    /**
     * Same as the seven-argument constructor, but subCatCount takes the given value and may
     * replace the "0" default with null.
     */
    public CategoryDetails(int category_id, String name, String imagepath,String sequence,String category_satus, String hideorshow, String advertise_count,String subCatCount) {
        this.category_id = category_id;
        this.name = name;
        this.imagepath = imagepath;
        this.Sequence= sequence;
        this.category_satus=category_satus;
        this.hideorshow = hideorshow;
        this.advertise_count = advertise_count;
        this.subCatCount = subCatCount;

    }


    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getHideorshow() {
        return hideorshow;
    }

    public void setHideorshow(String hideorshow) {
        this.hideorshow = hideorshow;
    }


}
