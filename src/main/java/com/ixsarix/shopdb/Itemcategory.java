/*
 * Holds one item record carrying a shopid alongside its own id and ItemID: eleven String fields
 * besides id, set through the twelve-argument constructor or setters. Nothing is parsed or
 * checked, so price, rate and PhotoNumber are text that callers must convert themselves.
 */
package com.ixsarix.shopdb;

public class Itemcategory {

	/**
	 * id and ItemID are separate fields; nothing here keeps them equal or unique.
	 */
	private String id;
	private String shopid;
	private String ItemID;
	private String Name;
	private String Discription;
	private String PhotoNumber;
	private String price;
	private String rate	;
	private String paymentmethood;
	private String comment;
	private String folder;
	private String phtoscale;
	
	
	public Itemcategory(){}
	
	public Itemcategory(String id, String shopid, String ItemID, String Name, String Discription,
			String PhotoNumber, String price, String rate, String paymentmethood, String comment,
			String folder, String phtoscale) {
		
		// Arguments are stored in declaration order; all twelve are Strings, so a misordered call
		// compiles and stores values in the wrong fields.
		this.id = id;
		this.shopid = shopid;
		this.ItemID = ItemID;
		this.Name = Name;
		this.Discription = Discription;
		this.PhotoNumber = PhotoNumber;
	    this.price = price;
		this.rate = rate;
		this.paymentmethood = paymentmethood;
		this.comment = comment;
		this.folder = folder;
		this.phtoscale = phtoscale;
	}
	
	public void setId(String id){
		this.id = id;
	}
	public void setshopid(String shopid){
		this.shopid = shopid;
	}
	public void setItemID(String ItemID){
		this.ItemID = ItemID;
	}
	public void setName(String Name){
		this.Name = Name;
	}
	public void setDiscription(String Discription){
		this.Discription=Discription;
	}
	public void setPhotoNumber (String PhotoNumber){
		this.PhotoNumber = PhotoNumber;
	}
	public void setprice (String price){
		this.price = price;
	}
	public void setrate (String rate){
		this.rate = rate;
	}
	public void setpaymentmethood(String paymentmethood){
		this.paymentmethood=paymentmethood;
	}	
	public void setcomment(String comment){
		this.comment = comment;
	}
	public void setfolder(String folder){
		this.folder = folder;
	}
	/**
	 * The parameter name differs from the field's, but the value still goes to phtoscale.
	 */
	public void setphtoscale(String phscale){
		this.phtoscale = phscale;
	}
	
	
	
	/**
	 * Getter names match the field spellings, e.g. getDiscription and getpaymentmethood, so
	 * callers must use them exactly.
	 */
	public String getId(){
		return this.id;
	}
	public String getshopid(){
		return this.shopid;
	}
	public String getItemID(){
		return this.ItemID;
	}
	public String getName(){
		return this.Name;
	}
	public String getDiscription(){
		return this.Discription;
	}
	public String getPhotoNumber(){
		return this.PhotoNumber;
	}
	public String getprice (){
		return this.price;
	}
	public String getrate(){
		return this.rate;
	}
	public String getpaymentmethood(){
		return this.paymentmethood;
	}
	public String getcomment (){
		return this.comment;
	}
	public String getfolder(){
		return this.folder;
	}
	public String getphtoscale(){
		return this.phtoscale;
	}
	
}
