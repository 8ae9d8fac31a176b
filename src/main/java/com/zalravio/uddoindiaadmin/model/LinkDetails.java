package com.zalravio.uddoindiaadmin.model;

import java.util.ArrayList;

/**
 * The "data" object of the dynamic link list reply, read by Gson; link_data is the list.
 */
public class LinkDetails {

    private ArrayList<LinkData> link_data;

    public ArrayList<LinkData> getLink_data() {
        return link_data;
    }
}
