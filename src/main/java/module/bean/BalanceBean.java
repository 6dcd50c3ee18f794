/*
 * Adds five deduction amounts to the fields it inherits. Each is a primitive double with a plain
 * getter and setter, so an unset amount reads as 0.0. Nothing here adds the parts up: total_deduct
 * is stored as given and is not computed from the other four.
 */
package module.bean;

/**
 * An order's or a finance record's amounts: OrderBean.OrderBalanceBean's, plus the deductions.
 */
public class BalanceBean extends OrderBean.OrderBalanceBean {

    private double activity_deduct;
    private double cash_coupon_deduct;
    private double coupon_deduct;
    private double discount_deduct;
    /**
     * This is held apart from the four deductions above, and no method keeps it in step with them.
     */
    private double total_deduct;

    public double getActivity_deduct() {
        return activity_deduct;
    }

    public double getCash_coupon_deduct() {
        return cash_coupon_deduct;
    }

    public double getCoupon_deduct() {
        return coupon_deduct;
    }

    public double getDiscount_deduct() {
        return discount_deduct;
    }

    public double getTotal_deduct() {
        return total_deduct;
    }

    public void setActivity_deduct(double activity_deduct) {
        this.activity_deduct = activity_deduct;
    }

    public void setCash_coupon_deduct(double cash_coupon_deduct) {
        this.cash_coupon_deduct = cash_coupon_deduct;
    }

    public void setCoupon_deduct(double coupon_deduct) {
        this.coupon_deduct = coupon_deduct;
    }

    public void setDiscount_deduct(double discount_deduct) {
        this.discount_deduct = discount_deduct;
    }

    public void setTotal_deduct(double total_deduct) {
        this.total_deduct = total_deduct;
    }
}
