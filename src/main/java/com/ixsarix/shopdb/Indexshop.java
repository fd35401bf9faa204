/*
 * A read-only value of two strings, exposed only through its two getters.
 */
package com.ixsarix.shopdb;

/**
 * A home slideshow entry: the shop's id and the slide's picture URL.
 */
public class Indexshop {
	private String id;
	private String photo;

	public String getId() {
		return id;
	}

	public String getphoto() {
		return photo;
	}
}
