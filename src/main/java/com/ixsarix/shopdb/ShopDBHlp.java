/*
 * Builds every query from a few SQL fragments and the CATEGORIES table, then runs it through
 * query. query opens the file read-only, copies each row into a String array and closes the file
 * again, while writes go through replace in read-write mode. A menu value is resolved to a known
 * column name before it enters the SQL text, and every other value is bound as a parameter. The
 * insert methods turn a model object into column values by reflecting over its fields.
 */
package com.ixsarix.shopdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsarix.macaushop.util.Constants;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Reads and updates the shop database (schema in src/main/sql/msdb.sql). It opens the file that
 * MainActivity copies from R.raw.msdb and Downloadpage replaces, by the same relative path they use
 * (on a phone the working directory is "/"), and only for the length of each call: the file may be
 * absent before the first copy and is replaced underneath. Nothing here creates the file or a table.
 */
public class ShopDBHlp {
	/**
	 * Joined with the file name and made absolute once, in the constructor.
	 */
	private static final String DATABASE_PATH = "data/data/com.ixsarix.macaushop/databases/";
	/**
	 * Prefix of every item photo URL that ITEM_PHOTO builds.
	 */
	private static final String PHOTO_URL = "http://203.0.113.10/MacauShop/shopphoto/";

	/**
	 * Per big type: its category table, its bigType id, the label Event_Cate and the bigType array
	 * give it, then pairs of a sub-type column (the model's field name, as the menus pass it, or
	 * "all") and the label the menus and search_detail lists show for it.
	 */
	private static final String[][] CATEGORIES = {
		{"foodcategory", Constants.bigtype_foodcate, "飲食", "all", "所有飲食", "restaurant", "酒樓",
			"noodle", "小吃面食", "teashop", "茶餐廳", "fastfood", "快餐", "chifood", "中餐", "westfood", "西餐",
			"bread", "面包甜點", "buffet", "自助餐", "japan", "日式", "thailand", "泰式", "coffee", "咖啡店/茶店",
			"hotpot", "火鍋/海鮮", "drink", "飲品", "portuguesa", "葡式", "otherfood", "更多飲食"},
		{"shoppingcategory", Constants.bigtype_shoppingcate, "購物", "all", "所有購物", "computer", "數碼/電腦",
			"cloth", "服裝", "shoe", "鞋/包", "furniture", "家具/電器", "stationery", "文具精品", "kidcloth", "童裝",
			"makeup", "護理/化粧品", "glass", "眼鏡", "petshop", "寵物", "supermarket", "超市/便利店",
			"foodandtea", "食品/茶酒", "jewellery", "珠寶/飾物", "medicine", "藥品", "sport", "體育/戶外",
			"cameradevice", "攝影器材", "baby", "母/嬰", "allgood", "日用百貨", "souvenir", "手信",
			"othershop", "更多購物"},
		{"entertaincategory", Constants.bigtype_entertaincate, "娛樂", "all", "所有娛樂", "casino", "賭場",
			"bar", "酒吧", "cinema", "電影院", "kalaok", "卡拉OK", "massage", "按摩/洗浴", "culture", "文化/遊樂",
			"cyberbar", "網吧", "club", "舞廳", "entertainplace", "娛樂場所", "otherentertain", "更多娛樂"},
		{"servicecategory", Constants.bigtype_servicecate, "服務", "all", "所有服務", "hotel", "酒店",
			"estate", "地產", "insurance", "保險", "proman", "專業人士", "remake", "修理", "healthy", "醫生及醫療",
			"beauty", "美容/剪髮", "education", "教育", "repair", "工程", "car", "汽車服務", "consultant", "顧問",
			"copy", "沖曬影印", "wedding", "婚禮", "travel", "旅遊", "otherservice", "更多服務"},
		{"othercategory", Constants.bigtype_othercate, "其他", "bank", "銀行", "media", "傳媒", "bond", "證券",
			"petrolstations", "油站"}};
	/**
	 * Indexes into CATEGORIES; their order must match the rows above.
	 */
	private static final int FOOD = 0, SHOPPING = 1, ENTERTAIN = 2, SERVICE = 3, OTHER = 4;

	/** A list row: 0 id, 1 name, 2 icon URL, 3 class label, 4 certified ("1"). */
	private static final String SHOP = "SELECT d.id, d.name, d.shopicon, d.character, d.certificate FROM datamain d ";
	/** A map pin: 0 id, 1 name, 2 phone (null, never ""), 3 t1, 4 t2. */
	private static final String PIN = "SELECT d.id, d.name, NULLIF(d.phoneNo, ''), d.t1, d.t2 FROM datamain d ";
	/**
	 * priority is cast so that it sorts as a number, 10 before 9, where text order would reverse
	 * them. id breaks ties, so the order is the same on every call.
	 */
	private static final String ORDER = " ORDER BY CAST(d.priority AS INTEGER) DESC, d.id";
	/**
	 * The keyword is bound three times, once for each column; like builds those three arguments.
	 */
	private static final String MATCH = " AND (d.name LIKE ? OR d.engName LIKE ? OR d.keyword LIKE ?)";
	/** Nearest first to the offsets (x, y), bound after the query's own values. */
	private static final String NEAR = " AND d.t1 <> '' AND d.t2 <> ''"
			+ " ORDER BY (d.t1 - ?) * (d.t1 - ?) + (d.t2 - ?) * (d.t2 - ?)";
	/**
	 * An event row: 0 title, 1 and 2 description (Event_detail shows 2 when 1 is not null), 3 and 4
	 * as given, 5 picture URL, 6 id.
	 */
	private static final String EVENT = "SELECT tittlename, description, description, %s, photoicon, id FROM eventcategory ";
	/**
	 * Builds the URL inside SQL with ||: prefix, shopid, folder, then ItemID_PhotoNumber.jpg. For
	 * example, shop 7, folder 2, item 15 and photo 3 end in 7/2/15_3.jpg.
	 */
	private static final String ITEM_PHOTO = "'" + PHOTO_URL + "' || shopid || '/' || folder || '/' || ItemID || '_' || PhotoNumber || '.jpg'";

	private final String path;

	public ShopDBHlp(Context context) {
		this(context, "msdb");
	}

	ShopDBHlp(Context context, String name) {
		// Only the absolute file path is kept; the Context is not stored.
		path = new File(DATABASE_PATH + name).getAbsolutePath();
	}

	/** Each call opens and closes the file itself, so there is nothing left open here. */
	public void close() {
	}

	private SQLiteDatabase open(int mode) {
		// This flag skips the locale collator setup, so the android_metadata table is neither read
		// nor created.
		return SQLiteDatabase.openDatabase(path, null, mode | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/** Runs a query and returns its rows as strings; a null value matches nothing. */
	private ArrayList<String[]> query(String sql, String... args) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// Checked before opening because rawQuery does not accept null bind values. For example,
		// getShopByID(null) gives an empty list without touching the file.
		if (Arrays.asList(args).contains(null)) {
			return rows;
		}
		SQLiteDatabase db = open(SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				// Every column is read with getString, so numbers come back as text and SQL NULL
				// comes back as null.
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
			cursor.close();
		} finally {
			// The database is closed even when the query throws, so no handle stays open on a file
			// that can be replaced underneath.
			db.close();
		}
		return rows;
	}

	private ArrayList<String[]> query(String sql, ArrayList<String> args) {
		// Lets callers build the arguments in placeholder order and pass them on as varargs.
		return query(sql, args.toArray(new String[args.size()]));
	}

	/** "all" and "全部商區" mean every area; any other value is a shop's area label. */
	private static String area(String area, ArrayList<String> args) {
		// These two values add neither a condition nor an argument.
		if (area.equals("all") || area.equals("全部商區")) {
			return "";
		}
		// The argument goes at the end of the list, so callers append this clause after every
		// earlier placeholder.
		args.add(area);
		return " AND d.smallArea = ?";
	}

	private static ArrayList<String> like(String keyword) {
		// Example: "tea" becomes "%tea%". A % or _ inside the keyword still acts as a LIKE
		// wildcard.
		String value = "%" + keyword + "%";
		return new ArrayList<String>(Arrays.asList(value, value, value));
	}

	/**
	 * The shops of the category table whose column is set ("all": the whole table); the column comes
	 * from CATEGORIES, and the caller closes the parenthesis after any further condition.
	 */
	private static String in(String[] cate, String column) {
		// cate[0] is a fixed table name and column is an entry of CATEGORIES, so only known names
		// enter the SQL text. A column holding '' or '0' counts as not set.
		return " AND d.id IN (SELECT id FROM " + cate[0]
				+ (column.equals("all") ? "" : " WHERE " + column + " NOT IN ('', '0')");
	}

	private ArrayList<String[]> categoryShop(int type, String bigtype, String keyword, String smallarea) {
		String[] cate = CATEGORIES[type];
		ArrayList<String> args = new ArrayList<String>();
		// Starts at the first sub-type column; stepping by 2 skips each label.
		int i = 3; // the column must be one of this category's, as it goes into the SQL text
		while (i < cate.length && !cate[i].equals(bigtype)) {
			i += 2;
		}
		if (i >= cate.length) {
			// An unknown menu value throws instead of silently matching nothing.
			throw new IllegalArgumentException("no category " + bigtype);
		}
		String sql = SHOP + "WHERE 1" + in(cate, cate[i]);
		// A chosen column with a keyword other than "all" also requires that column to contain the
		// keyword. For example, bigtype "cloth" and keyword "x" add "AND cloth LIKE ?" bound to
		// "%x%".
		if (!bigtype.equals("all") && !keyword.equals("all")) {
			sql += " AND " + cate[i] + " LIKE ?";
			args.add("%" + keyword + "%");
		}
		// Example: FOOD with column noodle, keyword all and area all gives SHOP + "WHERE 1 AND
		// d.id IN (SELECT id FROM foodcategory WHERE noodle NOT IN ('', '0'))" + ORDER, with no
		// arguments.
		return query(sql + ")" + area(smallarea, args) + ORDER, args);
	}

	public ArrayList<String[]> getFoodShop(String bigtype, String keyword, String smallarea) {
		return categoryShop(FOOD, bigtype, keyword, smallarea);
	}

	/** keyword is "all" or a sub-tab label that the category column must hold. */
	public ArrayList<String[]> getShoppingShop(String bigtype, String keyword, String smallarea) {
		return categoryShop(SHOPPING, bigtype, keyword, smallarea);
	}

	public ArrayList<String[]> getEntertainShop(String bigtype, String keyword, String smallarea) {
		return categoryShop(ENTERTAIN, bigtype, keyword, smallarea);
	}

	public ArrayList<String[]> getServiceShop(String bigtype, String keyword, String smallarea) {
		return categoryShop(SERVICE, bigtype, keyword, smallarea);
	}

	public ArrayList<String[]> getOtherShop(String bigtype, String keyword, String smallarea) {
		return categoryShop(OTHER, bigtype, keyword, smallarea);
	}

	/** Shops whose name, English name or keywords hold the keyword; none for an empty keyword. */
	public ArrayList<String[]> QucikSearch(String keyword) {
		return "".equals(keyword) ? new ArrayList<String[]>() : query(SHOP + "WHERE 1" + MATCH + ORDER, like(keyword));
	}

	/** As QucikSearch (an empty keyword: all), within an area and a category label; an unknown label filters nothing. */
	public ArrayList<String[]> DetailSearch(String keyword, String area, String type) {
		ArrayList<String> args = like(keyword);
		String sql = SHOP + "WHERE 1" + MATCH;
		for (String[] cate : CATEGORIES) {
			for (int i = 3; i < cate.length; i += 2) {
				// type is compared with the labels, not the column names. A matching label adds an
				// IN clause for its category, and every clause added must hold.
				if (cate[i + 1].equals(type)) {
					// Each clause is closed at once, since nothing more goes inside it.
					sql += in(cate, cate[i]) + ")";
				}
			}
		}
		// The area argument follows the three keyword arguments, matching the order of the
		// placeholders.
		return query(sql + area(area, args) + ORDER, args);
	}

	/** type: "all" or food, shopping, entertain, service, other; the best rated first. */
	public ArrayList<String[]> getHotShop(String type) {
		ArrayList<String> args = new ArrayList<String>();
		for (String[] cate : CATEGORIES) {
			// Example: "food" matches the foodcategory row and binds its bigType id. "all" matches
			// no row and leaves the list unfiltered.
			if (cate[0].equals(type + "category")) {
				args.add(cate[1]);
			}
		}
		return query(SHOP + (args.isEmpty() ? "" : "WHERE d.bigType = ?")
				+ " ORDER BY CAST(d.rate AS REAL) DESC, d.id", args);
	}

	public ArrayList<String[]> getShopByBranchID(String branchId) {
		return query(SHOP + "WHERE d.branchId = ?" + ORDER, branchId);
	}

	public ArrayList<String[]> getShopByID2(String shopId) {
		return query(SHOP + "WHERE d.id = ?", shopId);
	}

	/**
	 * The detail row: 0 id, 1 name, 2 English name, 3 phone, 4 address, 5 class label, 6 bigType,
	 * 7 smallType, 8 website, 9 message, 10 payment, 11 opening hours, 12 fax, 13 icon URL,
	 * 14 description, 15 branch id ("0": none), 16 photoNo, 17 keywords, 18 number of photo
	 * folders (the titles in whatsnew, null when none), 19 whatsnew, 20 certified ("1").
	 */
	public ArrayList<String[]> getShopByID(String id) {
		// Column 18 counts the commas in whatsnew and adds one, so "a,b,c" gives 3. An empty or
		// null whatsnew gives NULL because the CASE has no ELSE.
		return query("SELECT id, name, engName, phoneNo, address, character, bigType, smallType, website, message,"
				+ " paymethod, worktime, fax, shopicon, description, branchId, photoNo, keyword,"
				+ " CASE WHEN whatsnew <> '' THEN length(whatsnew) - length(replace(whatsnew, ',', '')) + 1 END,"
				+ " whatsnew, certificate FROM datamain WHERE id = ?", id);
	}

	private ArrayList<String[]> around(String select, String where, float x, float y, String... values) {
		// The query's own values come first, then x, x, y, y in the order of NEAR's placeholders.
		ArrayList<String> args = new ArrayList<String>(Arrays.asList(values));
		args.addAll(Arrays.asList(String.valueOf(x), String.valueOf(x), String.valueOf(y), String.valueOf(y)));
		// NEAR orders by squared distance, which ranks the same as true distance; for example, x
		// 4, y 3 and a shop at t1 5, t2 3 score 1. It adds its own AND and ORDER BY, so it must
		// come last, and "WHERE 1" lets every filter start with AND.
		return query(select + "WHERE 1" + where + NEAR, args);
	}

	/** x, y: latitude - 18.25 and longitude - 112.67, as t1 and t2 hold them. */
	public ArrayList<String[]> getaroundlist(float x, float y) {
		return around(SHOP, "", x, y);
	}

	public ArrayList<String[]> getaroundFoodlist(float x, float y) {
		// Binds the food category's bigType id from CATEGORIES.
		return around(SHOP, " AND d.bigType = ?", x, y, CATEGORIES[FOOD][1]);
	}

	public ArrayList<String[]> getaroundShoppinglist(float x, float y) {
		return around(SHOP, " AND d.bigType = ?", x, y, CATEGORIES[SHOPPING][1]);
	}

	public ArrayList<String[]> getaroundEntertainlist(float x, float y) {
		return around(SHOP, " AND d.bigType = ?", x, y, CATEGORIES[ENTERTAIN][1]);
	}

	public ArrayList<String[]> getaroundServicelist(float x, float y) {
		return around(SHOP, " AND d.bigType = ?", x, y, CATEGORIES[SERVICE][1]);
	}

	public ArrayList<String[]> getaroundOtherlist(float x, float y) {
		return around(SHOP, " AND d.bigType = ?", x, y, CATEGORIES[OTHER][1]);
	}

	public ArrayList<String[]> getaroundshop(float x, float y) {
		return around(PIN, "", x, y);
	}

	public ArrayList<String[]> getaroundshop2(float x, float y, String smalltype) {
		// The value is bound once and compared with both smallType columns, so a shop with it in
		// either column matches.
		return around(PIN, " AND ? IN (d.smallType, d.smallType2)", x, y, smalltype);
	}

	public ArrayList<String[]> getaroundshop3(float x, float y, String bigtype) {
		return around(PIN, " AND d.bigType = ?", x, y, bigtype);
	}

	public ArrayList<String[]> getmap(String shopid) {
		// The pin columns, for a single shop.
		return query(PIN + "WHERE d.id = ?", shopid);
	}

	/** The items of a photo folder: 0 ItemID, 1 cover photo URL, 2 name, 3 folder, 4 id. */
	public ArrayList<String[]> getitem(String shopid, String folder) {
		// Keeps only the rows whose PhotoNumber is 1, one cover per item; the cast lets "01" count
		// as well.
		return query("SELECT ItemID, " + ITEM_PHOTO + ", Name, folder, id FROM itemcategory"
				+ " WHERE shopid = ? AND folder = ? AND CAST(PhotoNumber AS INTEGER) = 1 ORDER BY ItemID", shopid, folder);
	}

	/** The photos of an item outside folder 1: 0 photo URL, 1 proportions, 2 photo URL. */
	public ArrayList<String[]> getitem2(String itemid) {
		// Selects the URL expression twice, so columns 0 and 2 hold the same URL. The cast orders
		// the photos numerically.
		return query("SELECT " + ITEM_PHOTO + ", phtoscale, " + ITEM_PHOTO + " FROM itemcategory"
				+ " WHERE ItemID = ? AND folder <> '1' ORDER BY CAST(PhotoNumber AS INTEGER)", itemid);
	}

	/** As getitem2, for an item of folder 1. */
	public ArrayList<String[]> getitem3(String itemid) {
		return query("SELECT " + ITEM_PHOTO + ", phtoscale, " + ITEM_PHOTO + " FROM itemcategory"
				+ " WHERE ItemID = ? AND folder = '1' ORDER BY CAST(PhotoNumber AS INTEGER)", itemid);
	}

	/** 0 name, 1 description. */
	public ArrayList<String[]> getitem4(String id) {
		return query("SELECT Name, Discription FROM itemcategory WHERE id = ?", id);
	}

	/** All events, newest first; 3 the shop's name, 4 when it runs. */
	public ArrayList<String[]> getevent() {
		// %s fills in columns 3 and 4 of EVENT; no argument is bound.
		return query(String.format(EVENT, "shopname, eventtime") + "ORDER BY updatetime DESC");
	}

	/** One event; 3 the shop's id, 4 its name. */
	public ArrayList<String[]> getevent2(String id) {
		return query(String.format(EVENT, "shopid, shopname") + "WHERE id = ?", id);
	}

	/** The events of a big type by its label (飲食, 購物, 娛樂, 服務); "全部" means all. */
	public ArrayList<String[]> getevent3(String smallarea) {
		for (String[] cate : CATEGORIES) {
			// Compares with the label in cate[2], so 購物 binds the shopping bigType id. 其他 also
			// matches a row, while any other value, 全部 included, falls through to every event.
			if (cate[2].equals(smallarea)) {
				return query(String.format(EVENT, "shopname, eventtime") + "WHERE bigType = ? ORDER BY updatetime DESC", cate[1]);
			}
		}
		return getevent();
	}

	/** Row 0 holds the newest update time in [1]; the count is the number of shops. */
	public ArrayList<String[]> getAllShopUpdateTime() {
		return query("SELECT id, updatetime FROM datamain ORDER BY updatetime DESC");
	}

	public ArrayList<String[]> getAllEventCateUpdateTime() {
		return query("SELECT id, updatetime FROM eventcategory ORDER BY updatetime DESC");
	}

	public ArrayList<String[]> getAllItemCateUpdateTime() {
		return query("SELECT id, updatetime FROM itemcategory ORDER BY updatetime DESC");
	}

	/** Each field of the record, by its name. */
	private static ContentValues values(Object record) {
		ContentValues values = new ContentValues();
		try {
			// getDeclaredFields covers only the class's own fields. Each field name becomes a
			// column name, so the model's fields must match the table's columns.
			for (Field field : record.getClass().getDeclaredFields()) {
				// Static fields such as constants are left out.
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					// The cast needs every instance field to be a String; any other type throws
					// ClassCastException.
					values.put(field.getName(), (String) field.get(record));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** Stores a record; one with the same id is replaced. */
	private void replace(String table, ContentValues values) {
		SQLiteDatabase db = open(SQLiteDatabase.OPEN_READWRITE);
		try {
			// replace deletes a row that conflicts on a unique key and then inserts; its result is
			// not used here.
			db.replace(table, null, values);
		} finally {
			db.close();
		}
	}

	public void insertDatamain(Datamain datamain) {
		replace("datamain", values(datamain));
	}

	public void insertfoodcate(Foodcategory food) {
		replace("foodcategory", values(food));
	}

	public void insertshoppingcate(Shoppingcategory shopping) {
		replace("shoppingcategory", values(shopping));
	}

	public void insertentertaincate(Entertaincategory entertain) {
		replace("entertaincategory", values(entertain));
	}

	public void insertservicecate(Servicecategory service) {
		replace("servicecategory", values(service));
	}

	public void insertothercate(Othercategory other) {
		replace("othercategory", values(other));
	}

	public void inserteventcate(eventcategory event) {
		replace("eventcategory", values(event));
	}

	/** Itemcategory has no update time, so the row gets the time it is stored. */
	public void insertitemcate(Itemcategory item) {
		ContentValues values = values(item);
		// Local time in yyyy-MM-dd HH:mm:ss, which sorts correctly as text, so these rows fit the
		// ORDER BY updatetime DESC of getAllItemCateUpdateTime.
		values.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		replace("itemcategory", values);
	}
}
