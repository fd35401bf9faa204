/*
 * Turns a JSON object of keyed entries into a list of Itemcategory models, one per value, by
 * passing each value's text to the shared Gson instance.
 */
package com.ixsarix.macaushop.json;

import com.ixsarix.macaushop.util.GsonUtil;
import com.ixsarix.shopdb.Itemcategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCateJson {

	public static List<Itemcategory> getItemJson(String json) {
		List<Itemcategory> list = new ArrayList<Itemcategory>();
		try {
			if (json != null && json.length() > 0 && !json.equals("[]")) {
				JSONObject job1 = new JSONObject(json);
				Iterator ite = job1.keys();
				while (ite.hasNext()) {
					JSONObject job2 = job1.getJSONObject(ite.next().toString());
					Itemcategory model = GsonUtil.getInstance().fromJson(job2.toString(),
							Itemcategory.class);
					list.add(model);
					ite.remove();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list is empty for null, empty or "[]" input. After a JSONException it holds only the
		// entries mapped before the failure.
		return list;
	}
}
