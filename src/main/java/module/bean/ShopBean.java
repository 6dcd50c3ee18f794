/*
 * Holds one shop's profile and figures as a flat set of fields, covering address, images and
 * location through business hours, fees and today's inpour amount and order count. It also holds
 * one DiscountBean and a list of ShopTypeBean. No method does more than read or write a field, so
 * related fields are never kept in step. goods_cat_ids and goods_cat_ids_str, shop_kind and
 * shop_kind_str, and take_types and available_take_types are each set on their own.
 */
package module.bean;

import java.util.List;

public class ShopBean {

    private String address;
    private List<ShopTypeBean> available_take_types;
    private String avatar;
    /**
     * avg_score and month_order are Strings rather than numbers. Any arithmetic or sorting on them
     * needs parsing by the caller, and an unset one is null rather than 0.
     */
    private String avg_score;
    /**
     * business_start and business_end are ints that the class never compares, so it holds an end
     * before the start as readily as the reverse.
     */
    private int business_end;
    private int business_start;
    /**
     * can_withdrawal, meal_fee, start_price and today_inpour_amount are doubles starting at 0.0,
     * and their setters accept negatives or any other double unchanged.
     */
    private double can_withdrawal;
    private String contact_phone;
    /**
     * cook_time is an int, and this class fixes no unit or range for it.
     */
    private int cook_time;
    private DiscountBean deduct;
    private String description;
    /**
     * distance is stored, not computed; nothing here derives it from lat and lon.
     */
    private double distance;
    private String goods_cat_ids_str;
    /**
     * id and shop_id are two separate ints. Neither setter touches the other, so they may differ,
     * or one may stay 0.
     */
    private int id;
    /**
     * in_business and is_business are separate int values with no link kept between them.
     */
    private int in_business;
    private int is_business;
    private double lat;
    private double lon;
    private double meal_fee;
    private String month_order;
    private String name;
    private int shop_id;
    private String shop_kind_str;
    private double start_price;
    private double today_inpour_amount;
    private int today_inpour_order;
    /**
     * The image and take-type lists start as null. They are stored as the caller's reference and
     * returned unchanged, so any edit to a returned list shows up in this bean.
     */
    private List<String> business_images;
    private List<String> dining_images;
    private List<String> take_types;
    private String region_name;

    /**
     * goods_cat_ids holds boxed Integer values, so the list may contain null elements, which throw
     * a NullPointerException when unboxed to int.
     */
    private List<Integer> goods_cat_ids;
    private String shop_kind;

    public String getAddress() {
        return address;
    }

    public List<ShopTypeBean> getAvailable_take_types() {
        return available_take_types;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public int getBusiness_end() {
        return business_end;
    }

    public List<String> getBusiness_images() {
        return business_images;
    }

    public int getBusiness_start() {
        return business_start;
    }

    public double getCan_withdrawal() {
        return can_withdrawal;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public int getCook_time() {
        return cook_time;
    }

    public DiscountBean getDeduct() {
        return deduct;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDining_images() {
        return dining_images;
    }

    public double getDistance() {
        return distance;
    }

    public List<Integer> getGoods_cat_ids() {
        return goods_cat_ids;
    }

    public String getGoods_cat_ids_str() {
        return goods_cat_ids_str;
    }

    public int getId() {
        return id;
    }

    public int getIn_business() {
        return in_business;
    }

    public int getIs_business() {
        return is_business;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getMeal_fee() {
        return meal_fee;
    }

    public String getMonth_order() {
        return month_order;
    }

    public String getName() {
        return name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_kind() {
        return shop_kind;
    }

    public String getShop_kind_str() {
        return shop_kind_str;
    }

    public double getStart_price() {
        return start_price;
    }

    public List<String> getTake_types() {
        return take_types;
    }

    public double getToday_inpour_amount() {
        return today_inpour_amount;
    }

    public int getToday_inpour_order() {
        return today_inpour_order;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvailable_take_types(List<ShopTypeBean> available_take_types) {
        this.available_take_types = available_take_types;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setBusiness_end(int business_end) {
        this.business_end = business_end;
    }

    public void setBusiness_images(List<String> business_images) {
        this.business_images = business_images;
    }

    public void setBusiness_start(int business_start) {
        this.business_start = business_start;
    }

    public void setCan_withdrawal(double can_withdrawal) {
        this.can_withdrawal = can_withdrawal;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setCook_time(int cook_time) {
        this.cook_time = cook_time;
    }

    public void setDeduct(DiscountBean deduct) {
        this.deduct = deduct;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDining_images(List<String> dining_images) {
        this.dining_images = dining_images;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGoods_cat_ids(List<Integer> goods_cat_ids) {
        this.goods_cat_ids = goods_cat_ids;
    }

    public void setGoods_cat_ids_str(String goods_cat_ids_str) {
        this.goods_cat_ids_str = goods_cat_ids_str;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIn_business(int in_business) {
        this.in_business = in_business;
    }

    public void setIs_business(int is_business) {
        this.is_business = is_business;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMeal_fee(double meal_fee) {
        this.meal_fee = meal_fee;
    }

    public void setMonth_order(String month_order) {
        this.month_order = month_order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_kind(String shop_kind) {
        this.shop_kind = shop_kind;
    }

    public void setShop_kind_str(String shop_kind_str) {
        this.shop_kind_str = shop_kind_str;
    }

    public void setStart_price(double start_price) {
        this.start_price = start_price;
    }

    public void setTake_types(List<String> take_types) {
        this.take_types = take_types;
    }

    public void setToday_inpour_amount(double today_inpour_amount) {
        this.today_inpour_amount = today_inpour_amount;
    }

    public void setToday_inpour_order(int today_inpour_order) {
        this.today_inpour_order = today_inpour_order;
    }
}
