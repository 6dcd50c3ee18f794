/*
 * Bundles one finance detail: a BalanceBean, an order summary and its goods lines. Inside this
 * class, the names OrderBean and OrderGoodsBean mean the static nested classes declared here,
 * which shadow same-named types in the package. So the order field is a
 * ShopFinanceDetailBean.OrderBean with five fields, not module.bean.OrderBean. All accessors move
 * values as given.
 */
package module.bean;

import java.util.List;

public class ShopFinanceDetailBean {

    private BalanceBean balance;
    private OrderBean order;
    /**
     * The element type is the nested OrderGoodsBean below, so code outside this class must name it
     * ShopFinanceDetailBean.OrderGoodsBean to build this list.
     */
    private List<OrderGoodsBean> order_goods;

    public BalanceBean getBalance() {
        return balance;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * Summary order view with created_at as a String, id and take_type as ints, order_sn as a
     * String and total_price as a double. Each unset field reads null or 0.
     */
    public static class OrderBean {

        private String created_at;
        private int id;
        private String order_sn;
        private int take_type;
        private double total_price;

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getTake_type() {
            return take_type;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setTake_type(int take_type) {
            this.take_type = take_type;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }
    }

    /**
     * One goods line. price, num and price_sum are independent fields, so price_sum is never
     * recomputed here: for price 2.5 and num 3, it reads 7.5 only if setPrice_sum(7.5) was called.
     */
    public static class OrderGoodsBean {

        private int goods_id;
        private String goods_spec_val;
        private int num;
        private double price;
        private double price_sum;
        /**
         * snap_goods_info is a nested object that stays null until set, so reading its title or
         * image needs a null check first.
         */
        private SnapGoodsInfoBean snap_goods_info;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_spec_val() {
            return goods_spec_val;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public double getPrice_sum() {
            return price_sum;
        }

        public SnapGoodsInfoBean getSnap_goods_info() {
            return snap_goods_info;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_spec_val(String goods_spec_val) {
            this.goods_spec_val = goods_spec_val;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPrice_sum(double price_sum) {
            this.price_sum = price_sum;
        }

        public void setSnap_goods_info(SnapGoodsInfoBean snap_goods_info) {
            this.snap_goods_info = snap_goods_info;
        }

        /**
         * Nested one level deeper, so outside code names it
         * ShopFinanceDetailBean.OrderGoodsBean.SnapGoodsInfoBean. It keeps image, title and
         * package_price for the line separately from any goods object.
         */
        public static class SnapGoodsInfoBean {

            private String image;
            private double package_price;
            private String title;

            public String getImage() {
                return image;
            }

            public double getPackage_price() {
                return package_price;
            }

            public String getTitle() {
                return title;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setPackage_price(double package_price) {
                this.package_price = package_price;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
