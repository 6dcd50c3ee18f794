/*
 * Describes one goods item with scalar fields for text, stock, sale counts and prices, plus two
 * lists: one of GoodsAttributeChooseBean and one of the nested SpecBean. Each accessor reads or
 * writes one field with no logic, so the bean keeps no rule tying its fields together. For
 * instance, nothing here makes goods_stock agree with the stocks in goods_specs, or makes price
 * agree with a spec price. Both lists start as null and are held by reference.
 */
package module.bean;

import java.util.List;

public class GoodsBean {

    private String description;
    private int goods_stock;
    private int id;
    private String image;
    /**
     * is_spec and on_shelf are held as ints rather than booleans, so they accept any int and start
     * at 0 in a new instance.
     */
    private int is_spec;
    private int month_sale_num;
    private int on_shelf;
    /**
     * package_price and price are separate doubles, and no code here adds them, so any total is
     * computed by the caller.
     */
    private double package_price;
    private double price;
    private int shop_cat_id;
    private String shop_cat_id_val;
    private String title;
    /**
     * Each list is stored as the exact reference given to its setter and returned as is by its
     * getter, so changing a returned list changes this bean.
     */
    private List<GoodsAttributeChooseBean> goods_attributes;
    private List<SpecBean> goods_specs;

    public String getDescription() {
        return description;
    }

    public List<GoodsAttributeChooseBean> getGoods_attributes() {
        return goods_attributes;
    }

    public List<SpecBean> getGoods_specs() {
        return goods_specs;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_spec() {
        return is_spec;
    }

    public int getMonth_sale_num() {
        return month_sale_num;
    }

    public int getOn_shelf() {
        return on_shelf;
    }

    public double getPackage_price() {
        return package_price;
    }

    public double getPrice() {
        return price;
    }

    public int getShop_cat_id() {
        return shop_cat_id;
    }

    public String getShop_cat_id_val() {
        return shop_cat_id_val;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoods_attributes(List<GoodsAttributeChooseBean> goods_attributes) {
        this.goods_attributes = goods_attributes;
    }

    public void setGoods_specs(List<SpecBean> goods_specs) {
        this.goods_specs = goods_specs;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_spec(int is_spec) {
        this.is_spec = is_spec;
    }

    public void setMonth_sale_num(int month_sale_num) {
        this.month_sale_num = month_sale_num;
    }

    public void setOn_shelf(int on_shelf) {
        this.on_shelf = on_shelf;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShop_cat_id(int shop_cat_id) {
        this.shop_cat_id = shop_cat_id;
    }

    public void setShop_cat_id_val(String shop_cat_id_val) {
        this.shop_cat_id_val = shop_cat_id_val;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Static nested type for one spec entry. It carries its own goods_stock and price, independent
     * of the outer fields with the same names, and holds spec_item_ids as a single int with
     * spec_item_val as a String beside it.
     */
    public static class SpecBean {

        private int goods_spec_id;
        private int goods_stock;
        private double price;
        private int spec_item_ids;
        private String spec_item_val;

        public int getGoods_spec_id() {
            return goods_spec_id;
        }

        public int getGoods_stock() {
            return goods_stock;
        }

        public double getPrice() {
            return price;
        }

        public int getSpec_item_ids() {
            return spec_item_ids;
        }

        public String getSpec_item_val() {
            return spec_item_val;
        }

        public void setGoods_spec_id(int goods_spec_id) {
            this.goods_spec_id = goods_spec_id;
        }

        public void setGoods_stock(int goods_stock) {
            this.goods_stock = goods_stock;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSpec_item_ids(int spec_item_ids) {
            this.spec_item_ids = spec_item_ids;
        }

        public void setSpec_item_val(String spec_item_val) {
            this.spec_item_val = spec_item_val;
        }
    }
}
