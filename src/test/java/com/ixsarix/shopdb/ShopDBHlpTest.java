package com.ixsarix.shopdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsarix.macaushop.Ui;
import com.ixsarix.macaushop.json.DataMainJson;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop queries on a fresh copy of the bundled msdb, placed where MainActivity copies it. */
@RunWith(RobolectricTestRunner.class)
public class ShopDBHlpTest {
	private static final File MSDB = new File("data/data/com.ixsarix.macaushop/databases/msdb");
	private Context context;
	private ShopDBHlp db;

	@Before
	public void copyBundle() throws Exception {
		context = RuntimeEnvironment.getApplication();
		MSDB.delete();
		db = new ShopDBHlp(context);
		assertFalse(MSDB.exists());
		Ui.freshMsdb();
	}

	private static String ids(ArrayList<String[]> rows) {
		StringBuilder ids = new StringBuilder();
		for (String[] row : rows) {
			ids.append(ids.length() == 0 ? "" : ",").append(row[0]);
		}
		return ids.toString();
	}

	@Test
	public void categoryListsFilterByColumnSubTabAndArea() {
		ArrayList<String[]> all = db.getFoodShop("all", "all", "all");
		assertEquals(21, all.size());
		assertEquals(all.size(), db.getFoodShop("all", "all", "全部商區").size());
		String[] first = all.get(0);
		assertEquals("1001", first[0]);
		assertEquals("金龍酒樓", first[1]);
		assertEquals("http://203.0.113.10/MacauShop/shopphoto/1001/1001_icon.jpg", first[2]);
		assertEquals("酒樓", first[3]);
		assertEquals("1", first[4]);
		assertEquals("1001,1002", ids(db.getFoodShop("restaurant", "all", "all")));
		assertEquals("1002", ids(db.getFoodShop("restaurant", "all", "氹仔區")));
		assertEquals("1009,1010", ids(db.getFoodShop("bread", "all", "all")));
		assertEquals("1101,1102", ids(db.getShoppingShop("computer", "手機設備", "all")));
		assertEquals("1101", ids(db.getShoppingShop("computer", "影音器材", "all")));
		assertEquals("1206", ids(db.getEntertainShop("entertainplace", "all", "all")));
		assertEquals("", ids(db.getServiceShop("hotel", "all", "氹仔區")));
		assertEquals("1401", ids(db.getOtherShop("bank", "all", "all")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aColumnOutsideTheCategoryIsRefused() {
		db.getFoodShop("name FROM datamain --", "all", "all");
	}

	@Test
	public void searchByKeywordAreaAndCategoryLabel() {
		assertEquals("1302", ids(db.QucikSearch("醫療")));
		assertEquals("1003", ids(db.QucikSearch("Sakura")));
		assertEquals("1105", ids(db.QucikSearch("金行")));
		assertEquals("1002", ids(db.DetailSearch("酒樓", "氹仔區", "酒樓")));
		assertEquals("1003,1011,1051", ids(db.DetailSearch("", "新口岸區", "所有飲食")));
		assertEquals("1003", ids(db.DetailSearch("", "全部商區", "日式")));
		assertEquals(29, db.DetailSearch("", "全部商區", "所有購物").size());
		assertEquals(21, db.DetailSearch("", "全部商區", "超市/便利店").size());
		assertEquals("1404", ids(db.DetailSearch("", "全部商區", "證券")));
	}

	@Test
	public void nearbyShopsComeNearestFirst() {
		float x = 22.1557f - 18.25f, y = 113.5558f - 112.67f; // beside 金光電影院 in Taipa
		ArrayList<String[]> near = db.getaroundlist(x, y);
		assertEquals(66, near.size());
		assertTrue(ids(near).startsWith("1203,1106,1002,1202,"));
		assertEquals("1002", db.getaroundFoodlist(x, y).get(0)[0]);
		String[] pin = db.getaroundshop3(x, y, "d0993e94a4fc633c5f506c6814504862").get(0);
		assertEquals("1203", pin[0]);
		assertEquals("28821203", pin[2]);
		assertEquals(x, Float.valueOf(pin[3]), 0.001f);
		assertNull(db.getmap("1206").get(0)[2]);
		assertEquals("1001", ids(db.getaroundshop2(x, y,
				"44506d0d982a8ba5e804dfaf34c11fa5f9b6429db65431298cd4ffae33b9cd07")).split(",")[0]);
	}

	@Test
	public void detailRowLeadsToBranchesAndPhotoFolders() {
		String[] shop = db.getShopByID("1001").get(0);
		assertEquals("金龍酒樓", shop[1]);
		assertEquals("28331001", shop[3]);
		assertEquals("酒樓", shop[5]);
		assertEquals("http://203.0.113.10/MacauShop/shopphoto/1001/1001_icon.jpg", shop[13]);
		assertEquals("2", shop[18]);
		assertEquals("招牌菜,環境", shop[19]);
		assertEquals("1", shop[20]);
		assertEquals("0", db.getShopByID("1003").get(0)[15]);
		assertNull(db.getShopByID("1003").get(0)[18]);
		assertEquals("1001,1002", ids(db.getShopByBranchID(shop[15])));
		assertEquals(0, db.getShopByID2(null).size());

		ArrayList<String[]> folder1 = db.getitem("1001", "1");
		assertEquals("501,502", ids(folder1));
		assertEquals("燒鵝", folder1.get(0)[2]);
		assertEquals("1", folder1.get(0)[3]);
		ArrayList<String[]> photos = db.getitem3(folder1.get(0)[0]);
		assertEquals(2, photos.size());
		assertEquals("http://203.0.113.10/MacauShop/shopphoto/1001/1/501_2.jpg", photos.get(1)[2]);
		assertEquals(0, db.getitem2(folder1.get(0)[0]).size());
		assertEquals("皮脆肉嫩的招牌燒鵝。", db.getitem4(folder1.get(0)[4]).get(0)[1]);
		assertEquals(2, db.getitem2(db.getitem("1001", "2").get(0)[0]).size());
	}

	@Test
	public void eventsListByLabelAndLeadToTheirShop() {
		assertEquals(5, db.getevent().size());
		assertEquals(5, db.getevent3("全部").size());
		ArrayList<String[]> food = db.getevent3("飲食");
		assertEquals(2, food.size());
		assertEquals("2005", food.get(0)[6]);
		assertEquals("2001", food.get(1)[6]);
		String[] event = db.getevent2("2001").get(0);
		assertEquals("點心半價", event[0]);
		assertEquals("1001", event[3]);
		assertEquals("金龍酒樓", event[4]);
		assertEquals("2001", event[6]);
		assertNull(db.getevent2("2003").get(0)[1]);
	}

	@Test
	public void aSyncedRecordReplacesTheStoredOne() {
		int shops = db.getAllShopUpdateTime().size();
		DataMainJson.getDataMainJson("{\"a\":{\"id\":\"1001\",\"name\":\"金龍大酒樓\",\"branchId\":\"0\","
				+ "\"bigType\":\"b1bbe3137d85d2371496fb36435fe8a0\",\"updatetime\":\"2013-07-01 10:00:00\","
				+ "\"objects\":{\"id\":\"1001\",\"japan\":\"1\"}}}", db);
		assertEquals(shops, db.getAllShopUpdateTime().size());
		assertEquals("2013-07-01 10:00:00", db.getAllShopUpdateTime().get(0)[1]);
		assertEquals("金龍大酒樓", db.getShopByID("1001").get(0)[1]);
		assertEquals("1003,1001", ids(db.getFoodShop("japan", "all", "all")));
		assertEquals("1002", ids(db.getFoodShop("restaurant", "all", "all")));
	}
}
