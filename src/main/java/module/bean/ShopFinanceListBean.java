/*
 * A list of income entries grouped by day, where each day carries its own total and its detail
 * rows, plus one total amount for the whole list. There are three levels: the list bean holds
 * InpoursBean days, and each day holds DetailsBean rows with an amount, a title, an id and a
 * created_at string. No total is computed here: total_list_amount and daily_amount are stored as
 * set and are not summed from the level below.
 */
package module.bean;

import java.util.List;

public class ShopFinanceListBean {

    private List<InpoursBean> inpours;
    /**
     * This is kept apart from the day totals, and no method updates it when inpours changes.
     */
    private double total_list_amount;

    public List<InpoursBean> getInpours() {
        return inpours;
    }

    public double getTotal_list_amount() {
        return total_list_amount;
    }

    public void setInpours(List<InpoursBean> inpours) {
        this.inpours = inpours;
    }

    public void setTotal_list_amount(double total_list_amount) {
        this.total_list_amount = total_list_amount;
    }

    public static class InpoursBean {

        /**
         * This is stored rather than derived from details, so it can differ from their sum.
         */
        private double daily_amount;
        private int day;
        /**
         * An int kept as given; nothing here maps it to a weekday name.
         */
        private int day_week;
        private List<DetailsBean> details;
        /**
         * Day and month are separate ints, and this bean holds no year.
         */
        private int month;

        public double getDaily_amount() {
            return daily_amount;
        }

        public int getDay() {
            return day;
        }

        public int getDay_week() {
            return day_week;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public int getMonth() {
            return month;
        }

        public void setDaily_amount(double daily_amount) {
            this.daily_amount = daily_amount;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDay_week(int day_week) {
            this.day_week = day_week;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public static class DetailsBean {

            private double amount;
            private String created_at;
            private int id;
            private String title;

            public double getAmount() {
                return amount;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
