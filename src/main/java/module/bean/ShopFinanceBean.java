/*
 * Pairs the shop's running totals with the year and month of its first income; both parts are
 * nested beans that stay null until set. FirstInpourBean holds the month and year as ints, and
 * TotalInfoBean holds the withdrawable amount, the total income and the order count.
 */
package module.bean;

/**
 * Answer of finance: the shop's totals and its first income month.
 */
public class ShopFinanceBean {

    private FirstInpourBean first_inpour;
    private TotalInfoBean total_info;

    public FirstInpourBean getFirst_inpour() {
        return first_inpour;
    }

    public TotalInfoBean getTotal_info() {
        return total_info;
    }

    public void setFirst_inpour(FirstInpourBean first_inpour) {
        this.first_inpour = first_inpour;
    }

    public void setTotal_info(TotalInfoBean total_info) {
        this.total_info = total_info;
    }

    public static class FirstInpourBean {

        /**
         * The month is an int kept as given; nothing here limits it to 1-12, and an unset value
         * reads as 0.
         */
        private int month;
        private int year;

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    public static class TotalInfoBean {

        /**
         * A double amount. Nothing here ties it to total_income, so each is read exactly as it was
         * set.
         */
        private double can_withdrawal;
        private double total_income;
        private int total_order;

        public double getCan_withdrawal() {
            return can_withdrawal;
        }

        public double getTotal_income() {
            return total_income;
        }

        public int getTotal_order() {
            return total_order;
        }

        public void setCan_withdrawal(double can_withdrawal) {
            this.can_withdrawal = can_withdrawal;
        }

        public void setTotal_income(double total_income) {
            this.total_income = total_income;
        }

        public void setTotal_order(int total_order) {
            this.total_order = total_order;
        }
    }
}
