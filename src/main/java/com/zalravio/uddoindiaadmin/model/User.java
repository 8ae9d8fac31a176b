/*
 * Carries one user's 25 text values between the server reply and the screens: a caller fills it
 * through the setters and reads it back through the getters, with nothing checked, trimmed or
 * converted on the way. No field has an initial value, so each one is null until its setter runs,
 * and a getter called earlier returns null; callers test for that before calling isEmpty or
 * similar methods on the result. Numbers, dates and ids are all kept as text.
 */
package com.zalravio.uddoindiaadmin.model;

/**
 * One registered user, filled from the server's user list. userInqStatus holds who receives
 * the user's inquiries.
 */
public class User {

    /**
     * Ids are text, so two users match only through equals on this value; == compares references
     * and can fail for equal ids.
     */
    private String userId;
    private String name;
    private String companyName;
    private String businessType;
    private String userName;
    private String sendOTPType;
    private String email;
    private String userContact;
    private String address;
    /**
     * A count held as text: to compute with it, Integer.parseInt turns "12" into 12 but throws
     * NumberFormatException on null, "" or any non-digit text, so the parse needs a guard.
     */
    private String userAdvCount;
    /**
     * Stored exactly as received; if it is shown through Utils.changeDateFormat, "2000-01-31
     * 10:00:00" becomes "31-01-2000 10:00:00", while null or any other layout comes back as "".
     */
    private String userDate;
    private String city;
    private String state;
    private String country;
    private String website;
    private String gstNo;
    private String panNo;
    private String aadharNo;
    private String profilePic;
    private String referdBy;
    private String status;
    private String userInqStatus;
    private String password;
    private String otherEmail;
    private String otherContactNo;

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the reference as passed, so passing null clears the id and getUserId then returns
     * null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSendOTPType() {
        return sendOTPType;
    }

    public void setSendOTPType(String sendOTPType) {
        this.sendOTPType = sendOTPType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the same text the setter stored, or null before then; no count is computed here.
     */
    public String getUserAdvCount() {
        return userAdvCount;
    }

    public void setUserAdvCount(String userAdvCount) {
        this.userAdvCount = userAdvCount;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getGstNo() {
        return gstNo;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getReferdBy() {
        return referdBy;
    }

    public void setReferdBy(String referdBy) {
        this.referdBy = referdBy;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any text is accepted; no set of allowed status values is enforced here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserInqStatus(String userInqStatus) {
        this.userInqStatus = userInqStatus;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOtherEmail() {
        return otherEmail;
    }

    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    public String getOtherContactNo() {
        return otherContactNo;
    }

    public void setOtherContactNo(String otherContactNo) {
        this.otherContactNo = otherContactNo;
    }
}
