/*
 * Gathers one order's parts into seven fields: a deduction, an address, a balance, a list of goods
 * lines, core order info, rider info and user info. RiderInfoBean, OrderBalanceBean and
 * OrderInfoBean are static nested classes declared here. Within this file, the simple name
 * RiderInfoBean means the nested class, not InitInfoBean's. The accessors only move values, and
 * the bean computes nothing; for example, nothing checks that the goods lines add up to
 * total_price.
 */
package module.bean;

import java.util.List;

public class OrderBean {

    /**
     * deduct, order_address, order_balance and user_info use types from the surrounding package.
     * All seven fields are null until set.
     */
    private DiscountBean deduct;
    private AddressBean order_address;
    private BalanceBean order_balance;
    /**
     * The goods list is kept by reference: setOrder_goods stores the caller's list and
     * getOrder_goods hands back that same object, so later edits made through either side show up
     * in this bean.
     */
    private List<OrderGoodsBean> order_goods;
    private OrderInfoBean order_info;
    private RiderInfoBean rider_info;
    private UserInfoBean user_info;

    public DiscountBean getDeduct() {
        return deduct;
    }

    public AddressBean getOrder_address() {
        return order_address;
    }

    public BalanceBean getOrder_balance() {
        return order_balance;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public RiderInfoBean getRider_info() {
        return rider_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setDeduct(DiscountBean deduct) {
        this.deduct = deduct;
    }

    public void setOrder_address(AddressBean order_address) {
        this.order_address = order_address;
    }

    public void setOrder_balance(BalanceBean order_balance) {
        this.order_balance = order_balance;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public void setRider_info(RiderInfoBean rider_info) {
        this.rider_info = rider_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Rider details for this order. This is a different class from InitInfoBean.RiderInfoBean,
     * with id, lat, lon, mobile, name and rider_order_status.
     */
    public static class RiderInfoBean {

        private int id;
        /**
         * lat and lon are plain doubles starting at 0.0, so this class alone cannot tell an unset
         * position from a real one at 0.0, 0.0.
         */
        private double lat;
        private double lon;
        private String mobile;
        private String name;
        /**
         * rider_order_status is a bare int, and this class holds no set of allowed values, so any
         * int is stored.
         */
        private int rider_order_status;

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getRider_order_status() {
            return rider_order_status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRider_order_status(int rider_order_status) {
            this.rider_order_status = rider_order_status;
        }
    }

    /**
     * Six cost and amount doubles with no relation enforced between them. For instance,
     * shop_amount is not derived here from goods_cost minus platform_amount; each field simply
     * holds what its setter received.
     */
    public static class OrderBalanceBean {

        private double delivery_cost;
        private double goods_cost;
        private double meal_cost;
        private double package_cost;
        private double platform_amount;
        private double shop_amount;

        public double getDelivery_cost() {
            return delivery_cost;
        }

        public double getGoods_cost() {
            return goods_cost;
        }

        public double getMeal_cost() {
            return meal_cost;
        }

        public double getPackage_cost() {
            return package_cost;
        }

        public double getPlatform_amount() {
            return platform_amount;
        }

        public double getShop_amount() {
            return shop_amount;
        }

        public void setDelivery_cost(double delivery_cost) {
            this.delivery_cost = delivery_cost;
        }

        public void setGoods_cost(double goods_cost) {
            this.goods_cost = goods_cost;
        }

        public void setMeal_cost(double meal_cost) {
            this.meal_cost = meal_cost;
        }

        public void setPackage_cost(double package_cost) {
            this.package_cost = package_cost;
        }

        public void setPlatform_amount(double platform_amount) {
            this.platform_amount = platform_amount;
        }

        public void setShop_amount(double shop_amount) {
            this.shop_amount = shop_amount;
        }
    }

    public static class OrderInfoBean {

        /**
         * cancel_at, finish_at and take_at are ints while created_at is a String, so the order's
         * moments come in two forms, and comparing them needs a conversion chosen by the caller.
         */
        private int cancel_at;
        private int cook_status;
        private String created_at;
        private int customer_num;
        private String desk_serial;
        private int finish_at;
        private int id;
        private String note;
        /**
         * order_sn is a String beside the int id and the int rider_order_id. Those ints read 0
         * when never set, so an unset value and one set to 0 look the same.
         */
        private String order_sn;
        private int rider_order_id;
        private int serial_number;
        /**
         * status, cook_status and take_type are separate ints with no cross-check, so any
         * combination of them is stored as given.
         */
        private int status;
        private int take_at;
        private int take_type;
        /**
         * total_price is a double stored as set; nothing here derives it from order_goods or from
         * the balance.
         */
        private double total_price;

        public int getCancel_at() {
            return cancel_at;
        }

        public int getCook_status() {
            return cook_status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCustomer_num() {
            return customer_num;
        }

        public String getDesk_serial() {
            return desk_serial;
        }

        public int getFinish_at() {
            return finish_at;
        }

        public int getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getRider_order_id() {
            return rider_order_id;
        }

        public int getSerial_number() {
            return serial_number;
        }

        public int getStatus() {
            return status;
        }

        public int getTake_at() {
            return take_at;
        }

        public int getTake_type() {
            return take_type;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setCancel_at(int cancel_at) {
            this.cancel_at = cancel_at;
        }

        public void setCook_status(int cook_status) {
            this.cook_status = cook_status;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCustomer_num(int customer_num) {
            this.customer_num = customer_num;
        }

        public void setDesk_serial(String desk_serial) {
            this.desk_serial = desk_serial;
        }

        public void setFinish_at(int finish_at) {
            this.finish_at = finish_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setRider_order_id(int rider_order_id) {
            this.rider_order_id = rider_order_id;
        }

        public void setSerial_number(int serial_number) {
            this.serial_number = serial_number;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTake_at(int take_at) {
            this.take_at = take_at;
        }

        public void setTake_type(int take_type) {
            this.take_type = take_type;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }
    }

}
