/*
 * Holds shared category labels for food shops as public static strings, one per kind of eatery,
 * plus an instance counter that starts at zero.
 */
package com.ixsarix.macaushop;

public class FoodMenuUtil {

	public static String ITEM_CHIREASTURANT = "酒樓";
	public static String ITEM_NOODLE = "小吃面食";
	public static String ITEM_TEASHOP= "茶餐廳";
	public static String ITEM_WESTFOOD= "西餐";
	public static String ITEM_CHIFOOD= "中餐";
	public static String ITEM_DESSERT= "面包甜點";
	public static String ITEM_BUFFET="自助餐";
	public static String ITEM_JAPANFOOD="日本";
	public static String ITEM_FASTFOOD="快餐";
	public static String ITEM_HOTPOT="火鍋";
	public static String ITEM_COEFFE="咖啡店";
	public static String ITEM_OTHERFOOD="其他";
	
	public int count=0;
}
