/*
 * Holds one food-category record: an id plus fifteen String fields, built through the
 * sixteen-argument constructor or the no-argument one followed by setters. Nothing is parsed,
 * validated or copied, so each getter returns exactly the reference last stored, or null.
 */
package com.ixsarix.shopdb;

public class Foodcategory {

	/**
	 * id is stored as given; nothing here keeps it unique or non-null.
	 */
	private String id;
    private String restaurant;
    private String noodle;
    private String teashop;
    private String fastfood;
    private String chifood;
    private String westfood;
    private String bread;
    private String buffet;
    private String japan;
    private String thailand;
    private String coffee;
    private String hotpot;
    private String drink;
    private String portuguesa;
    /**
     * otherfood is an ordinary field like the rest; nothing here makes it a fallback when the
     * others are empty.
     */
    private String otherfood;
	
	
	
	public Foodcategory(){}
	
	public Foodcategory(String id, String restaurant, String noodle, String teashop, String fastfood, String chifood,
			String westfood, String bread, String buffet, String japan, String thailand, String coffee,
			 String hotpot, String drink, String portuguesa, String otherfood) {
		// Arguments are assigned in declaration order; with sixteen String parameters, two swapped
		// arguments compile and land in the wrong fields without any error.
		this.id = id;
		this.restaurant = restaurant;
		this.noodle = noodle;
		this.teashop = teashop;
		this.fastfood = fastfood;
		this.chifood = chifood;
	    this.westfood = westfood;
		this.bread = bread;
		this.buffet = buffet;
		this.japan = japan;
		this.thailand = thailand;
		this.coffee = coffee;
		this.hotpot = hotpot;
		this.drink = drink;
		this.portuguesa= portuguesa;
		this.otherfood = otherfood;
	}
	
	/**
	 * Setter names keep the field's lowercase spelling after set, e.g. setchifood and sethotpot;
	 * only setId capitalizes.
	 */
	public void setId(String id){
		this.id = id;
	}
	public void setrestaurant(String restaurant){
		this.restaurant = restaurant;
	}
	public void setnoodle(String noodle){
		this.noodle = noodle;
	}
	public void setteashop(String teashop){
		this.teashop = teashop;
	}
	public void setfastfood (String fastfood){
		this.fastfood = fastfood;
	}
	public void setchifood (String chifood){
		this.chifood = chifood;
	}
	public void setwestfood (String westfood){
		this.westfood = westfood;
	}
	public void setbread (String bread){
		this.bread = bread;
	}
	public void setbuffet(String buffet){
		this.buffet=buffet;
	}
	public void setjapan(String japan){
		this.japan = japan;
	}	
	public void setthailand(String thailand){
		this.thailand = thailand;
	}
	public void setcoffee(String coffee){
		this.coffee = coffee;
	}
	public void sethotpot(String hotpot){
		this.hotpot = hotpot;
	}
	public void setdrink(String drink){
		this.drink =drink;
	}
	public void setportuguesa(String portuguesa){
		this.portuguesa =portuguesa;
	}
	public void setotherfood(String otherfood){
		this.otherfood = otherfood;
	}
	
	
	
	/**
	 * Getters mirror those spellings, e.g. getportuguesa; code that walks every category must call
	 * each of the fifteen getters by name, since there is no collection or lookup by name here.
	 */
	public String getId(){
		return this.id;
	}
	public String getrestaurant(){
		return this.restaurant;
	}
	public String getnoodle(){
		return this.noodle;
	}
	public String getteashop(){
		return this.teashop;
	}
	public String getfastfood(){
		return this.fastfood;
	}
	public String getchifood (){
		return this.chifood;
	}
	public String getwestfood(){
		return this.westfood;
	}
	public String getbread(){
		return this.bread;
	}
	public String getbuffet(){
		return this.buffet;
	}
	public String getjapan (){
		return this.japan;
	}
	public String getthailand(){
		return this.thailand;
	}
	public String getcoffee(){
		return this.coffee;
	}
	public String gethotpot(){
		return this.hotpot;
	}
	public String getdrink(){
		return this.drink;
	}
	public String getportuguesa(){
		return this.portuguesa;
	}
	public String getotherfood(){
		return this.otherfood;
	}
	
}
