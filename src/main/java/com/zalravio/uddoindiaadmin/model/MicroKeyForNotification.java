/*
 * Same fields and behaviour as MicroKeyDisplayData: three strings and a check flag that is false
 * until set.
 */
package com.zalravio.uddoindiaadmin.model;

/**
 * holds the data of a micro key for notifications
 */
public class MicroKeyForNotification {

    /**
     * Nothing here ties mkIndex to mkSequnce; either may be null until its setter runs.
     */
    private String mkIndex, mkSequnce, mkName;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMkIndex() {
        return mkIndex;
    }

    public void setMkIndex(String mkIndex) {
        this.mkIndex = mkIndex;
    }

    public String getMkSequnce() {
        return mkSequnce;
    }

    public void setMkSequnce(String mkSequnce) {
        this.mkSequnce = mkSequnce;
    }

    public String getMkName() {
        return mkName;
    }

    public void setMkName(String mkName) {
        this.mkName = mkName;
    }
}
