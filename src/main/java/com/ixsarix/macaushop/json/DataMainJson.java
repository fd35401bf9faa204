package com.ixsarix.macaushop.json;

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
			if (json != null && json.length() > 0 && !json.equals("[]")) {
				JSONObject job1 = new JSONObject(json);
				Iterator ite = job1.keys();
				while (ite.hasNext()) {
					JSONObject job2 = job1.getJSONObject(ite.next().toString());
					String bigType = job2.getString("bigType");
					JSONObject obj1 = job2.getJSONObject("objects");
					Datamain datagson = GsonUtil.getInstance().fromJson(job2.toString(), Datamain.class);
					db.insertDatamain(datagson);
					if ("37255f7fbe77280ba77367be53f2407c".equals(bigType)) {
						// json得到更新数据
						Shoppingcategory shopping = GsonUtil.getInstance().fromJson(obj1.toString(),
								Shoppingcategory.class);
						db.insertfoodtype(shopping);

					} else if ("83dca2eccb7924b6c2067c1af3efcef7".equals(bigType)) {
						Servicecategory service = GsonUtil.getInstance().fromJson(obj1.toString(),
								Servicecategory.class);
						db.insertfoodsearch(service);
					} else if ("3cb6fed77d1015f34df3932e35599a75".equals(bigType)) {
						Othercategory other = GsonUtil.getInstance().fromJson(obj1.toString(),
								Othercategory.class);
						db.insertfoodpay(other);
					} else if ("b1bbe3137d85d2371496fb36435fe8a0".equals(bigType)) {
						Foodcategory food = GsonUtil.getInstance().fromJson(obj1.toString(),
								Foodcategory.class);
						db.insertfoodshoplink(food);
					} else if ("d0993e94a4fc633c5f506c6814504862".equals(bigType)) {
						Entertaincategory entertain = GsonUtil.getInstance().fromJson(
								obj1.toString(), Entertaincategory.class);
						db.insertfoodpay(entertain);
					}
					ite.remove();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
