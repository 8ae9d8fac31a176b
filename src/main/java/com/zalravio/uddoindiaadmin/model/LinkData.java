/*
 * Holds one link's id, name, description, status and sequence as strings, together with a list of
 * ImageData. Everything is set through the constructor and can be replaced through setters. Lists
 * are stored and returned by reference, never copied.
 */
package com.zalravio.uddoindiaadmin.model;

import java.util.ArrayList;

/**
 * holds the data of a link
 */
public class LinkData {
    String linkId, linkName, linkDesc, linkStatus;
    private String sequence;
    /**
     * The empty-list initializer is always overwritten by the constructor, so Images is null
     * whenever a null list is passed in.
     */
    ArrayList<ImageData> Images = new ArrayList<>();

    /**
     * Keeps the caller's list object, so later changes to it outside this class show up in
     * getImages.
     */
    public LinkData(String linkId, String linkName, String linkDesc, String linkStatus, ArrayList<ImageData> imageDatas, String sequence) {
        this.linkId = linkId;
        this.linkName = linkName;
        this.linkDesc = linkDesc;
        this.linkStatus = linkStatus;
        this.sequence = sequence;
        this.Images = imageDatas;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public ArrayList<ImageData> getImages() {
        return Images;
    }

    /**
     * Assigns the capitalized field Images directly, storing the reference without a copy.
     */
    public void setImages(ArrayList<ImageData> images) {
        Images = images;
    }
}
