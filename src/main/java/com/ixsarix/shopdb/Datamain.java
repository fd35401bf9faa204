/*
 * Carries one shop record as thirty-four String fields, with no behaviour beyond storing and
 * returning them. A record is built either all at once through the full constructor, or empty and
 * then filled field by field through the setters. No value is parsed, checked or copied, so nulls
 * and any text pass through as given. Every getter returns exactly what was last stored, or null
 * if nothing was.
 */
package com.ixsarix.shopdb;

/**
 * Instances are mutable and unsynchronized, so sharing one across threads needs outside locking.
 */
public class Datamain {

	/**
	 * id is stored as given; nothing here enforces uniqueness, so two objects may share one.
	 */
	private String id;
	private String branchId;
	private String name;
	private String engName;
	private String phoneNo;
	private String address;
	/**
	 * bigType is plain text; nothing here ties it to the bigtype keys in Constants.
	 */
	private String bigType;
	private String smallType;
	private String smallType2;
	private String t1;
	private String t2;
	private String bigArea;
	private String smallArea ; 
	private String website;
	private String description;
	private String paymethod;
	private String worktime;
	private String fax;
	/**
	 * Like rate and photoNo below, priority is kept as text, so any numeric use needs parsing by
	 * the caller, which fails on null or non-digit values; compared as text, "10" sorts before
	 * "9".
	 */
	private String priority;
	private String message;
	/**
	 * shopicon is stored as given; no host rewriting like Constants.url is applied here.
	 */
	private String shopicon;
	private String photoNo;
	private String keyword;
	private String rate;
	private String certificate;
	/**
	 * certificateDeadline and updatetime are strings with no format enforced here, so any date
	 * ordering must come from the caller's own parsing.
	 */
	private String certificateDeadline;
	private String certificateLv;
	private String updatetime;
	private String updateMen;
	private String character;
	private String whatsnew;
	private String status;
	private String backup1;
	private String backup2;
	
	// Empty constructor
	public Datamain(){
		
	}
	// constructor
	public Datamain(String id, String branchId, String name, String engName, String phoneNo, String address,
			String bigType, String smallType, String smallType2, String t1, String t2, String bigArea,
			String smallArea, String website, String description, String paymethod, String worktime, String fax,
			String priority, String message, String shopicon, String photoNo, String keyword, String rate,
			String certificate, String certificateDeadline, String certificateLv, String updatetime, String updateMen,
			String character, String whatsnew, String status, String backup1, String backup2){
		
		// Arguments are assigned in the same order as the field declarations, so a caller must
		// pass all thirty-four positionally; swapping two adjacent strings compiles without error
		// and silently stores them in the wrong fields.
		this.id = id;
		this.branchId = branchId;
		this.name = name;
		this.engName = engName;
		this.phoneNo = phoneNo;
		this.address = address;
		this.bigType = bigType;
		this.smallType = smallType;
		this.smallType2 = smallType2;
		this.t1 = t1;
		this.t2 = t2;
		this.bigArea= bigArea;
		this.smallArea = smallArea;
		this.website = website;
		this.description = description;
		this.paymethod = paymethod;
		this.worktime = worktime;
		this.fax = fax;
		this.priority = priority;
		this.message = message;
		this.shopicon = shopicon;
		this.photoNo = photoNo;
		this.keyword = keyword;
		this.rate = rate;
		this.certificate = certificate;
		this.certificateDeadline = certificateDeadline;
		this.certificateLv = certificateLv;
		this.updatetime = updatetime;
		this.updateMen = updateMen;
		this.character = character;
		this.whatsnew = whatsnew;
		this.status = status;
		this.backup1 = backup1;
		this.backup2 = backup2;
   
	}
	//set
	public void setId(String id){
		// Setter names keep the field's own case after set (setbranchId, setengName), except setId
		// and setName; callers and any reflection lookup must use these exact spellings.
		this.id = id;
	}
	public void setbranchId (String branchId){
		this.branchId = branchId;
	}
	public void setName (String name){
		this.name = name;
	}
	public void setengName (String engName){
		this.engName = engName;
	}
	public void setphoneNo(String phoneNo){
		this.phoneNo = phoneNo;
	}
	public void setaddress (String address){
		this.address = address;
	}
	public void setbigType (String bigType){
		this.bigType = bigType;
	}
	public void setsmallType (String smallType){
		this.smallType = smallType;
	}
	public void setsmallType2 (String smallType2){
		this.smallType2 = smallType2;
	}
	public void sett1 (String t1){
		this.t1 = t1;
	}
	public void sett2 (String t2){
		this.t2 = t2;
	}
	public void setbigArea (String bigArea){
		this.bigArea = bigArea;
	}
	public void setsmallArea (String smallArea){
		this.smallArea = smallArea;
	}	
	public void setwebsite (String website){
		this.website = website;
	}
	public void setdescription (String description){
		this.description = description;
	}
	public void setpaymethod (String paymethod){
		this.paymethod = paymethod;
	}
	public void setworktime (String worktime){
		this.worktime = worktime;
	}
	public void setfax(String fax){
		this.fax = fax;
	}
	public void setpriority(String priority){
		this.priority = priority;
	}
	public void setmessage(String message){
		this.message = message;
	}
	public void setshopicon(String shopicon){
		this.shopicon = shopicon;
	}
	public void setphotoNo(String photoNo){
		this.photoNo = photoNo;
	}
	public void setkeyword(String keyword){
		this.keyword = keyword;
	}
	public void setrate(String rate){
		this.rate = rate;
	}
	public void setcertificate(String certificate){
		this.certificate = certificate;
	}	
	public void setcertificateDeadline(String certificateDeadline){
		this.certificateDeadline = certificateDeadline;
	}		
	public void setcertificateLv(String certificateLv){
		this.certificateLv =  certificateLv;
	}
	public void setupdatetime(String updatetime){
		this.updatetime = updatetime;
	}
	public void setupdateMen(String updateMen){
		this.updateMen = updateMen;
	}
	public void setcharacter(String character){
		this.character = character;
	}
	public void setwhatsnew(String whatsnew){
		this.whatsnew = whatsnew;
	}
	public void setstatus(String status){
		this.status = status;
	}
	public void setbackup1(String backup1){
		this.backup1 = backup1;
	}
	public void setbackup2(String backup2){
		this.backup2 = backup2;
	}
	
	// get
	public String getId(){
		// Getters follow the same spelling as the setters, e.g. getbranchId pairs with
		// setbranchId, and each returns the stored reference itself.
		return this.id;
	}
	public String getbranchId (){
		return this.branchId;
	}
	public String getName(){
		return this.name;
	}
	public String getengName(){
		return this.engName;
	}
	public String getphoneNo (){
		return this.phoneNo;
	}
	public String getaddress(){
		return this.address;
	}
	public String getbigType(){
		return this.bigType;
	}
	public String getsmallType(){
		return this.smallType;
	}
	public String getsmallType2(){
		return this.smallType2;
	}
	public String gett1 (){
		return this.t1;
	}
	public String gett2(){
		return this.t2;
	}
	public String getbigArea(){
		return this.bigArea;
	}
	public String getsmallArea(){
		return this.smallArea;
	}
	public String getwebsite(){
		return this.website;
	}
	public String getdescription(){
		return this.description;
	}
	public String getpaymethod (){
		return this.paymethod;
	}
	public String getworktime(){
		return this.worktime;
	}
	public String getfax(){
		return this.fax;
	}
	public String getpriority(){
		return this.priority;
	}
	public String getmessage(){
		return this.message;
	}
	public String getshopicon(){
		return this.shopicon;
	}
	public String getphotoNo(){
		return this.photoNo;
	}
	public String getkeyword(){
		return this.keyword;
	}
	public String getrate (){
		return this.rate;
	}
	public String getcertificate (){
		return this.certificate;
	}
	public String getcertificateDeadline(){
		return this.certificateDeadline;
	}
	public String getcertificateLv(){
		return this.certificateLv;
	}
	public String getupdatetime (){
		return this.updatetime;
	}
	public String getupdateMen(){
		return this.updateMen;
	}
	public String getcharacter(){
		return this.character;
	}
	public String getwhatsnew(){
		return this.whatsnew;
	}
	/**
	 * status is free text; no allowed values are checked, so setstatus accepts any string.
	 */
	public String getstatus(){
		return this.status;
	}
	public String getbackup1(){
		return this.backup1;
	}
	public String getbackup2(){
		return this.backup2;
	}
}
