/*
 * Carries three coupon values, an int condition, a double discount and an int duration, through
 * plain getters and setters that store any value unchecked, so a new instance reads 0, 0.0 and 0.
 */
package module.bean;

public class CouponBean {

    private int condition;
    private double discount;
    private int duration;

    public int getCondition() {
        return condition;
    }

    public double getDiscount() {
        return discount;
    }

    public int getDuration() {
        return duration;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
