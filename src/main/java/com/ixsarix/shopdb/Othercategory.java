/*
 * Holds one record of an id and four String fields, set through the five-argument constructor or
 * setters and returned unchanged, or null if never set.
 */
package com.ixsarix.shopdb;

public class Othercategory {
	private String id;
	private String bank;
	private String media;
	private String bond;
	private String petrolstations;
	
	
	public Othercategory(){}
	
	public Othercategory(String id, String bank, String media, String bond,String petrolstations) {
		// Arguments map to fields in declaration order, so a swapped pair compiles without error
		// and is stored in the wrong fields.
		this.id = id;
		this.bank = bank;
		this.media = media;
		this.bond = bond;
		this.petrolstations = petrolstations;
	}
	
	public void setId(String id){
		this.id = id;
	}
	public void setbank(String bank){
		this.bank = bank;
	}
	public void setmedia(String media){
		this.media = media;
	}
	public void setbond(String bond){
		this.bond = bond;
	}
	public void setpetrolstations(String petrolstations){
		this.petrolstations= petrolstations;
	}
	
	
	public String getId (){
		return this.id;
	}
	public String getbank(){
		return this.bank;
	}
	public String getmedia(){
		return this.media;
	}
	public String getbond(){
		return this.bond;
	}
	public String getpetrolstations(){
		return this.petrolstations;
	}

}
