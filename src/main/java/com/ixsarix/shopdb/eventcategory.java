/*
 * Holds one event record as nineteen text fields: ids and names for the event and its shop, photo,
 * address and keyword text, a rate, certificate details, update details, a status and an event
 * time. Values arrive through the full constructor or the setters and leave through the getters,
 * with nothing converted or checked on the way.
 */
package com.ixsarix.shopdb;

/**
 * Every field, including ones such as rate, certificateDeadline, updatetime and eventtime, is a
 * String, so any number or time they hold stays as text; parsing or comparing them is up to the
 * caller.
 */
public class eventcategory {
    private String id;
    private String tittlename;
    private String longtittlename;
    private String bigType;
    private String description;
    private String shopid;
    private String shopname;
    private String photoicon;
    private String photoNo;
    private String address;
    private String keyword;
    /**
     * Kept as text, so a value such as 4.5 is stored exactly as written and is never checked as a
     * number here.
     */
    private String rate;
    private String certificate;
    /**
     * No date handling happens here; comparing this value to a current time needs the caller to
     * parse it first.
     */
    private String certificateDeadline;
    private String certificateLv;
    private String updatetime;
    private String updateMen;
    private String status;
    private String eventtime;

    /**
     * Leaves every field null; getters return null for any field not yet set.
     */
    public eventcategory( ){

    }

    /**
     * Nineteen String parameters matched by position, from id through eventtime in the order
     * listed; since all share one type, two swapped arguments still compile and land in each
     * other's fields.
     */
    public eventcategory(String id, String tittlename, String longtittlename,
                         String bigType, String description, String shopid, String shopname,
                         String photoicon, String photoNo, String address, String keyword,
                         String rate, String certificate, String certificateDeadline,
                         String certificateLv,String updatetime, String updateMen, String status,
                         String eventtime
    )
    {
        // Each argument is stored as the same reference passed in, null included, with no trimming
        // or defaults.
        this.id = id;
        this.tittlename = tittlename;
        this.longtittlename = longtittlename;
        this.bigType = bigType;
        this.description = description;
        this.shopid = shopid;
        this.shopname = shopname;
        this.photoicon = photoicon;
        this.photoNo = photoNo;
        this.address = address;
        this.keyword = keyword;
        this.rate = rate;
        this.certificate = certificate;
        this.certificateDeadline = certificateDeadline;
        this.certificateLv = certificateLv;
        this.updatetime = updatetime;
        this.updateMen = updateMen;
        this.status = status;
        this.eventtime = eventtime;

    }
    /**
     * Each setter in this class overwrites its field with the given reference, and each getter
     * returns it unchanged, so the last value set wins.
     */
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }

    public void setTittlename(String tittlename){
        this.tittlename = tittlename;
    }
    public String getTittlename(){
        return tittlename;
    }

    public void setLongtittlename(String longtittlename){
        this.longtittlename = longtittlename;
    }
    public String getLongtittlename(){
        return longtittlename;
    }

    public void setBigType(String bigType){
        this.bigType = bigType;
    }
    public String getBigType(){
        return bigType;
    }

    public void setDescription(String description){
        this.description = description;
    }
    public String getDescription(){
        return description;
    }

    public void setShopid(String shopid){
        this.shopid = shopid;
    }
    public String getShopid(){
        return shopid;
    }

    public void setShopname(String shopname){
        this.shopname = shopname;
    }
    public String getShopname(){
        return shopname;
    }

    public void setPhotoicon(String photoicon){
        this.photoicon = photoicon;
    }
    public String getPhotoicon(){
        return photoicon;
    }

    public void setPhotoNo(String photoNo){
        this.photoNo = photoNo;
    }
    public String getPhotoNo(){
        return photoNo;
    }

    public void setAddress(String address){
        this.address = address;
    }
    public String getAddress(){
        return address;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    public String getKeyword(){
        return keyword;
    }

    public void setRate(String rate){
        this.rate = rate;
    }
    public String getRate(){
        return rate;
    }

    public void setCertificate(String certificate){
        this.certificate = certificate;
    }
    public String getCertificate(){
        return certificate;
    }

    public void setCertificateDeadline(String certificateDeadline){
        this.certificateDeadline = certificateDeadline;
    }
    public String getCertificateDeadline(){
        return certificateDeadline;
    }

    public void setCertificateLv(String certificateLv){
        this.certificateLv = certificateLv;
    }
    public String getCertificateLv(){
        return certificateLv;
    }

    /**
     * These one-line setters behave like the others: they store the reference as given, with no
     * check that the text is a valid time, person or status.
     */
    public void setUpdatetime(String updatetime){ this.updatetime = updatetime;
    }
    public String getUpdatetime(){
        return updatetime;
    }

    public void setUpdateMen(String updateMen){ this.updateMen = updateMen;
    }
    public String getUpdateMen(){
        return updateMen;
    }

    public void setStatus(String status){ this.status = status;
    }
    public String getStatus(){
        return status;
    }

    /**
     * Last pair of accessors; a null passed here makes getEventtime return null.
     */
    public void setEventtime(String eventtime){
        this.eventtime = eventtime;
    }
    public String getEventtime(){
        return eventtime;
    }




}
