/*
 * Holds two figures, an income amount as a double and an order count as an int. Both read as zero
 * until set, and nothing links one to the other.
 */
package module.bean;

/**
 * Answer of shopStatistics.
 */
public class StatisticsBean {

    private double inpour_amount;
    private int inpour_order;

    public double getInpour_amount() {
        return inpour_amount;
    }

    public int getInpour_order() {
        return inpour_order;
    }

    public void setInpour_amount(double inpour_amount) {
        this.inpour_amount = inpour_amount;
    }

    public void setInpour_order(int inpour_order) {
        this.inpour_order = inpour_order;
    }
}
