package com.zalravio.uddoindiaadmin.model;

/**
 * One audio entry of an advertisement; embadCode is the HTML embed code that plays it.
 * Every field starts as "", so an entry added on the phone, which has no server id yet, still
 * compares safely by id.
 */
public class AudioData {

    private String id = "";
    private String advertise_id = "";
    private String title = "";
    private String embadCode = "";
    private String place = "";
    private String language = "";
    private String duration = "";
    private String audio_status = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdvertise_id(String advertise_id) {
        this.advertise_id = advertise_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmbadCode() {
        return embadCode;
    }

    public void setEmbadCode(String embadCode) {
        this.embadCode = embadCode;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }
}
