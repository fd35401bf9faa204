/*
 * Holds one record of shop categories as plain text: an id plus one String per kind of goods, each
 * set either through the full constructor or through the matching setter and read back through its
 * getter. The class runs no logic of its own, and no value ties one field to another, so callers
 * decide what each text means and fill the fields in any order.
 */
package com.ixsarix.shopdb;

/**
 * Each field is a String reference that starts as null and keeps whatever it was last given, with
 * no trimming, parsing or checks.
 */
public class Shoppingcategory {
    /**
     * Kept apart from the category fields and handled by setId and getId, which, unlike the other
     * accessors, capitalize the first letter of the field name.
     */
    private String id;
    private String computer; // 電腦商品
    private String cloth;   //  服飾配件商品
    private String shoe; // 鞋類商品
    private String furniture; // 居家相關用品
    private String stationery; // 文具商品
    private String kidcloth; // 嬰幼兒服裝
    private String makeup; // 美妝保養商品
    private String glass; // 眼鏡商品
    private String petshop; // 寵物商品
    private String supermarket; // 超市商品
    private String foodandtea; // 食品或茶類
    private String jewellery; // 珠寶飾品
    private String medicine; // 保健食品
    private String sport; // 運動商品
    private String cameradevice; // 鐘錶和照相機攝影器材
    private String baby; // 嬰幼兒用品
    private String allgood; // 綜合賣場
    private String souvenir; // 紀念品
    private String othershop; // 其他

    /**
     * Leaves all twenty fields null, so a caller using this form must call the setters it needs
     * before reading any value back.
     */
    public Shoppingcategory( ){

    }

    /**
     * All twenty parameters are Strings matched by position, so passing two of them in swapped
     * order still compiles and silently stores each value in the other's field; the order here is
     * id, then computer through othershop as listed.
     */
    public Shoppingcategory(String id, String computer, String cloth, String shoe,
                            String furniture, String stationary, String kidcloth, String makeup,
                            String glass, String petshop, String supermarket, String foodandtea,
                            String jewellery, String medicine, String sport, String cameradevice,
                            String baby, String allgood, String souvenir, String othershop
    )
    {
        this.id = id;
        this.computer = computer;
        this.cloth =cloth;
        this.shoe = shoe;
        this.furniture = furniture;
        // The parameter spelled stationary is the one that fills the stationery field, so
        // getstationery returns this argument.
        this.stationery = stationary;
        this.kidcloth = kidcloth;
        this.makeup = makeup;
        this.glass = glass;
        this.petshop = petshop;
        this.supermarket = supermarket;
        this.foodandtea = foodandtea;
        this.jewellery = jewellery;
        this.medicine = medicine;
        this.sport = sport;
        this.cameradevice = cameradevice;
        this.baby = baby;
        this.allgood = allgood;
        this.souvenir = souvenir;
        this.othershop = othershop;


    }
    /**
     * Every setter in this class replaces the stored reference outright, and every getter hands
     * back that same reference; since String is immutable, sharing it lets no caller change
     * another's copy.
     */
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }

    /**
     * From here on, accessor names keep the field name in lower case after get or set, such as
     * getcomputer, and callers must use these exact spellings.
     */
    public void setcomputer(String computer){
        this.computer = computer;
    }
    public String getcomputer(){
        return computer;
    }

    public void setcloth(String cloth){
        this.cloth = cloth;
    }
    public String getcloth(){
        return cloth;
    }

    public void setshoe(String shoe){
        this.shoe = shoe;
    }
    public String getshoe(){
        return shoe;
    }

    public void setfurniture(String furniture){
        this.furniture = furniture;
    }
    public String getfurniture(){
        return furniture;
    }

    public void setstationery(String stationery){
        this.stationery = stationery;
    }
    public String getstationery(){
        return stationery;
    }

    public void setkidcloth(String kidcloth){
        this.kidcloth = kidcloth;
    }
    public String getkidcloth(){
        return kidcloth;
    }

    public void setmakeup(String makeup){
        this.makeup = makeup;
    }
    public String getmakeup(){
        return makeup;
    }

    public void setglass(String glass){
        this.glass = glass;
    }
    public String getglass(){
        return glass;
    }

    public void setpetshop(String petshop){
        this.petshop = petshop;
    }
    public String getpetshop(){
        return petshop;
    }

    public void setsupermarket(String supermarket){
        this.supermarket = supermarket;
    }
    public String getsupermarket(){
        return supermarket;
    }

    public void setfoodandtea(String foodandtea){
        this.foodandtea = foodandtea;
    }
    public String getfoodandtea(){
        return foodandtea;
    }

    public void setjewellery(String jewellery){
        this.jewellery = jewellery;
    }
    public String getjewellery(){
        return jewellery;
    }

    public void setmedicine(String medicine){
        this.medicine = medicine;
    }
    public String getmedicine(){
        return medicine;
    }

    public void setsport(String sport){
        this.sport = sport;
    }
    public String getsport(){
        return sport;
    }

    public void setcameradevice(String cameradevice){
        this.cameradevice = cameradevice;
    }
    public String getcameradevice(){
        return cameradevice;
    }

    public void setbaby(String baby){
        this.baby = baby;
    }
    public String getbaby(){
        return baby;
    }

    public void setallgood(String allgood){
        this.allgood = allgood;
    }
    public String getallgood(){
        return allgood;
    }

    public void setsouvenir(String souvenir){
        this.souvenir = souvenir;
    }
    public String getsouvenir(){
        return souvenir;
    }

    /**
     * Last pair of accessors; a value passed here as null stays null and is returned as null by
     * getothershop.
     */
    public void setothershop(String othershop){
        this.othershop = othershop;
    }
    public String getothershop(){
        return othershop;
    }





}
