/*
 * Holds one entertainment-category record: an id plus ten String fields, filled either through the
 * eleven-argument constructor or field by field after the no-argument one. Values are stored and
 * returned unchanged, with no parsing or null checks.
 */
package com.ixsarix.shopdb;

public class Entertaincategory {
	/**
	 * id is a plain string; uniqueness is not checked here.
	 */
	private String id;
	private String casino;
	private String bar;
	private String cinema;
	private String kalaok;
	private String massage;
	private String culture;
	private String cyberbar;
	private String club;
	private String entertainplace;
	private String otherentertain;
	
	
	public Entertaincategory(){}
	
	public Entertaincategory(String id, String casino, String bar, String cinema, String kalaok,
			String massage, String culture, String cyberbar, String club, String entertainplace,
			 String otherentertain) {
		// Parameters map positionally to fields in declaration order; all are Strings, so a
		// misordered call still compiles.
		this.id = id ;
		this.casino = casino;
		this.bar = bar;
		this.cinema = cinema;
		this.kalaok = kalaok;
	    this.massage = massage;
		this.culture = culture;
		this.cyberbar = cyberbar;
		this.club = club;
		this.entertainplace = entertainplace;
		this.otherentertain = otherentertain;	
	}
	
	/**
	 * Setters and getters use the lowercase field name after set or get, e.g. setkalaok and
	 * getkalaok, except for the Id pair.
	 */
	public void setId(String id){
		this.id = id;
	}
	public void setcasino(String casino){
		this.casino = casino;
	}
	public void setbar(String bar){
		this.bar = bar;
	}
	public void setcinema (String cinema){
		this.cinema = cinema;
	}
	public void setkalaok (String kalaok){
		this.kalaok = kalaok;
	}
	public void setmassage (String massage){
		this.massage = massage;
	}
	public void setculture (String culture){
		this.culture = culture;
	}
	public void setcyberbar (String cyberbar){
		this.cyberbar = cyberbar;
	}
	public void setclub (String club){
		this.club =  club;
	}
	public void setentertainplace (String entertainplace){
		this.entertainplace = entertainplace;
	}	
	public void setotherentertain(String otherentertain){
		this.otherentertain =  otherentertain;
	}
	
	
	/**
	 * Each getter returns null for a field that was never assigned.
	 */
	public String getId (){
		return this.id;
	}
	public String getcasino(){
		return this.casino;
	}
	public String getbar(){
		return this.bar;
	}
	public String getcinema(){
		return this.cinema;
	}
	public String getkalaok(){
		return this.kalaok;
	}
	public String getmassage (){
		return this.massage;
	}
	public String getculture(){
		return this.culture;
	}
	public String getcyberbar(){
		return this.cyberbar;
	}
	public String getclub(){
		return this.club;
	}
	public String getentertainplace(){
		return this.entertainplace;
	}
	public String getotherentertain(){
		return this.otherentertain;
	}

}
