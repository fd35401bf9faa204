/*
 * An immutable value of three strings that MyfavDBHlp.insertfavshop stores as one row.
 */
package com.ixsarix.shopdb;

/**
 * A shop kept in the favourites: its id, name and icon URL.
 */
public class Favshop {
	private String id;
	private String name;
	private String shopicon;

	public Favshop(String id, String name, String shopicon) {
		this.id = id;
		this.name = name;
		this.shopicon = shopicon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getshopicon() {
		return shopicon;
	}
}
