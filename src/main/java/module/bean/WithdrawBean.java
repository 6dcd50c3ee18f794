/*
 * One withdrawal record: an amount, a title, a bank icon, a created_at string and an int status,
 * each with a plain getter and setter.
 */
package module.bean;

public class WithdrawBean {

    private double amount;
    private String bank_icon;
    private String created_at;
    /**
     * An int code kept as given; nothing here names its values, and an unset status reads as 0.
     */
    private int status;
    private String title;

    public double getAmount() {
        return amount;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
