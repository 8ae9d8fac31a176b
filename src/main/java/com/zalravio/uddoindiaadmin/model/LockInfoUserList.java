/*
 * Holds the five text values of one lock-report row, set and read through plain accessors with no
 * checks or conversion; no field has an initial value, so each stays null until its setter runs.
 */
package com.zalravio.uddoindiaadmin.model;

/**
 * One row of the lock report: a user with the categories that are open to them.
 */
public class LockInfoUserList {

    /**
     * Kept as text like the other fields, so users are matched with equals rather than ==, which
     * compares references and can miss equal ids.
     */
    private String userid;
    private String username;
    private String comapnyname;
    private String category;
    private String location;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getComapnyname() {
        return comapnyname;
    }

    public void setComapnyname(String comapnyname) {
        this.comapnyname = comapnyname;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
