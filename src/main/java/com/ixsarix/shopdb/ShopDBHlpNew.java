/*
 * Points the shop database helper at the database named msdbnew instead of its default one,
 * passing only that name to the superclass, which does all the work.
 */
package com.ixsarix.shopdb;

import android.content.Context;

/**
 * ShopDBHlp on msdbnew, the fresh copy of R.raw.msdb that MainActivity compares with msdb by its
 * number of shops (getAllShopUpdateTime).
 */
public class ShopDBHlpNew extends ShopDBHlp {
	public ShopDBHlpNew(Context context) {
		super(context, "msdbnew");
	}
}
