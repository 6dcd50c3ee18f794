/*
 * Groups the discounts that apply into three lists: activities, cash coupons and coupons. Each
 * getter returns the very list that was set, so changes made through it show up in the bean, and
 * an unset list is null rather than empty. The nested types carry only an activity's type name and
 * a coupon's face value and minimum amount.
 */
package module.bean;

import java.util.List;

public class DiscountBean {

    private List<ActivityBean> activity;
    /**
     * The elements are typed only as Object, so a reader must cast or inspect each one.
     */
    private List<Object> cash_coupon;
    private List<CouponBean> coupon;

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public List<Object> getCash_coupon() {
        return cash_coupon;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public void setCash_coupon(List<Object> cash_coupon) {
        this.cash_coupon = cash_coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public static class ActivityBean {

        private String type_name;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    public static class CouponBean {

        /**
         * These are doubles, so an unset denomination or min_amount reads as 0.0.
         */
        private double denomination;
        private double min_amount;

        public double getDenomination() {
            return denomination;
        }

        public double getMin_amount() {
            return min_amount;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public void setMin_amount(double min_amount) {
            this.min_amount = min_amount;
        }
    }
}
