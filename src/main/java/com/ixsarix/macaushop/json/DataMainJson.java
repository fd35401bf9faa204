/*
 * Stores each record of a JSON object whose values are per-record objects into ShopDBHlp. Every
 * value is saved whole as a Datamain. Its nested "objects" member is then mapped by Gson to one of
 * five category classes, picked by matching its "bigType" string against the Constants values.
 * That category is inserted through the matching db method. Nothing is returned; results appear
 * only in the database.
 */
package com.ixsarix.macaushop.json;

import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.macaushop.util.GsonUtil;
import com.ixsarix.shopdb.Datamain;
import com.ixsarix.shopdb.Entertaincategory;
import com.ixsarix.shopdb.Foodcategory;
import com.ixsarix.shopdb.Othercategory;
import com.ixsarix.shopdb.Servicecategory;
import com.ixsarix.shopdb.ShopDBHlp;
import com.ixsarix.shopdb.Shoppingcategory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMainJson {

	public static void getDataMainJson(String json, ShopDBHlp db) {
		try {
			// Null input, an empty string or a literal "[]" counts as nothing to store, so no
			// insert happens.
			if (json != null && json.length() > 0 && !json.equals("[]")) {
				JSONObject job1 = new JSONObject(json);
				Iterator ite = job1.keys();
				while (ite.hasNext()) {
					JSONObject job2 = job1.getJSONObject(ite.next().toString());
					// getString here and getJSONObject below throw JSONException if an entry lacks
					// "bigType" or "objects". The catch then ends the whole loop, and entries
					// already inserted stay in the database.
					String bigType = job2.getString("bigType");
					JSONObject category = job2.getJSONObject("objects");
					Datamain datagson = GsonUtil.getInstance().fromJson(job2.toString(), Datamain.class);
					db.insertDatamain(datagson);
					// A bigType that matches none of the five constants still leaves the Datamain
					// row inserted above, but adds no category row.
					if (Constants.bigtype_shoppingcate.equals(bigType)) {
						// json得到更新数据
						Shoppingcategory shopping = GsonUtil.getInstance().fromJson(category.toString(),
								Shoppingcategory.class);
						db.insertshoppingcate(shopping);

					} else if (Constants.bigtype_servicecate.equals(bigType)) {
						Servicecategory service = GsonUtil.getInstance().fromJson(category.toString(),
								Servicecategory.class);
						db.insertservicecate(service);
					} else if (Constants.bigtype_othercate.equals(bigType)) {
						Othercategory other = GsonUtil.getInstance().fromJson(category.toString(),
								Othercategory.class);
						db.insertothercate(other);
					} else if (Constants.bigtype_foodcate.equals(bigType)) {
						Foodcategory food = GsonUtil.getInstance().fromJson(category.toString(),
								Foodcategory.class);
						db.insertfoodcate(food);
					} else if (Constants.bigtype_entertaincate.equals(bigType)) {
						Entertaincategory entertain = GsonUtil.getInstance().fromJson(
								category.toString(), Entertaincategory.class);
						db.insertentertaincate(entertain);
					}
					ite.remove();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
