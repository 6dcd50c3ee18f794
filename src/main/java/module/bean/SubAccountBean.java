/*
 * A sub-account: an id, a mobile number string and a created_at time string, each stored as given;
 * the mobile is not checked or formatted here.
 */
package module.bean;

public class SubAccountBean {

    private String created_at;
    private int id;
    private String mobile;

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
