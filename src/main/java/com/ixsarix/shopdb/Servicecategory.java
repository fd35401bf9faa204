/*
 * Holds one service-category record: an id plus fifteen String fields, filled by the
 * sixteen-argument constructor or by setters. Values pass through unchanged with no parsing or
 * null checks, so each getter returns what was last stored, or null.
 */
package com.ixsarix.shopdb;

public class Servicecategory {

	/**
	 * id is stored as given; nothing here enforces uniqueness or non-null.
	 */
	private String id;
	private String hotel;
	private String estate;
	private String insurance;
	private String proman;
	private String remake;
	private String healthy;
	private String beauty;
	private String education;
	private String repair;
	private String car;
	private String consultant;
	private String copy;
	private String wedding;
	private String travel;
	private String otherservice;
	
	
	public Servicecategory(){}
	
	public Servicecategory(String id, String hotel, String estate, String insurance, String proman,
			String remake, String healthy, String beauty, String education, String repair, String car,
			String consultant, String copy, String wedding, String travel, String otherservice) {
		// Parameters map to fields in declaration order; with sixteen Strings, swapped arguments
		// compile and are silently stored in the wrong fields.
		this.id = id;
		this.hotel = hotel;
		this.estate = estate;
		this.insurance = insurance;
		this.proman = proman;
		this.remake = remake;
	    this.healthy = healthy;
		this.beauty = beauty;
		this.education = education;
		this.repair = repair;
		this.car = car;
		this.consultant = consultant;
		this.copy = copy;
		this.wedding = wedding;
		this.travel = travel;
		this.otherservice = otherservice;
	
	}
	
	/**
	 * Setter names take the lowercase field name after set, e.g. sethotel and setproman; setId is
	 * the only capitalized one.
	 */
	public void setId(String id){
		this.id = id;
	}
	public void sethotel(String hotel){
		this.hotel = hotel;
	}
	public void setestate(String estate){
		this.estate = estate;
	}
	public void setinsurance(String insurance){
		this.insurance = insurance;
	}
	public void setproman(String proman){
		this.proman = proman;
	}
	public void setremake (String remake){
		this.remake = remake;
	}
	public void sethealthy(String healthy){
		this.healthy = healthy;
	}
	public void setubeauty(String beauty){
		// This setter is spelled setubeauty while its getter is getbeauty, so callers writing the
		// beauty field must use setubeauty.
		this.beauty = beauty;
	}
	public void seteducation(String education){
		this.education=education;
	}	
	public void setrepair(String repair){
		this.repair = repair;
	}
	public void setcar(String car){
		this.car = car;
	}
	public void setconsultant(String consultant){
		this.consultant = consultant;
	}
	public void setcopy(String copy){
		this.copy = copy;
	}
	public void setwedding(String wedding){
		this.wedding = wedding;
	}
	public void settravel(String travel){
		this.travel = travel;
	}
	public void setotherservice(String  otherservice){
		this.otherservice = otherservice;
	}
	
	
	
	/**
	 * Getters mirror the field names, e.g. getotherservice; there is no lookup by name, so code
	 * walking all fifteen categories must call each getter.
	 */
	public String getId(){
		return this.id;
	}
	public String gethotel (){
		return this.hotel;
	}
	public String getestate(){
		return this.estate;
	}
	public String getinsurance (){
		return this.insurance;
	}
	public String getproman(){
		return this.proman;
	}	
	public String getremake(){
		return this.remake;
	}
	public String gethealthy(){
		return this.healthy;
	}
	public String getbeauty(){
		return this.beauty;
	}
	public String geteducation(){
		return this.education;
	}
	public String getrepair(){
		return this.repair;
	}
	public String getcar(){
		return this.car;
	}
	public String getconsultant(){
		return this.consultant;
	}
	public String getcopy() {
		return this.copy;
	}
	public String getwedding(){
		return this.wedding;
	}
	public String gettravel(){
		return this.travel;
	}
	public String getotherservice(){
		return this.otherservice;
	}

}
