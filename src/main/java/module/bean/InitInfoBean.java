/*
 * Groups seven sections of one result, each held as a separate object: contact, rider and shop
 * application states, rider and shop info, update data and user info. Six of the seven fields use
 * classes nested here. UserInfoBean is not nested, so that name resolves to a type elsewhere in
 * the package. Each section field is null until its setter runs, so a reader must null-check a
 * section before reading values from it.
 */
package module.bean;

public class InitInfoBean {

    private ContactBean contact;
    /**
     * rider_apply and shop_apply share the ApplyBean type, so the same status, title and content
     * fields describe both. They are still two distinct references, and either may be null on its
     * own.
     */
    private ApplyBean rider_apply;
    /**
     * Resolves to InitInfoBean.RiderInfoBean, which has only in_work and unread_info_num. It is a
     * different class from OrderBean.RiderInfoBean despite the shared simple name.
     */
    private RiderInfoBean rider_info;
    private ApplyBean shop_apply;
    private ShopInfoBean shop_info;
    private UpdateDataBean update_data;
    private UserInfoBean user_info;

    public ContactBean getContact() {
        return contact;
    }

    public ApplyBean getRider_apply() {
        return rider_apply;
    }

    public RiderInfoBean getRider_info() {
        return rider_info;
    }

    public ApplyBean getShop_apply() {
        return shop_apply;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public UpdateDataBean getUpdate_data() {
        return update_data;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public void setRider_apply(ApplyBean rider_apply) {
        this.rider_apply = rider_apply;
    }

    public void setRider_info(RiderInfoBean rider_info) {
        this.rider_info = rider_info;
    }

    public void setShop_apply(ApplyBean shop_apply) {
        this.shop_apply = shop_apply;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public void setUpdate_data(UpdateDataBean update_data) {
        this.update_data = update_data;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }


    public static class ContactBean {

        private String kf_contact;

        public String getKf_contact() {
            return kf_contact;
        }

        public void setKf_contact(String kf_contact) {
            this.kf_contact = kf_contact;
        }
    }

    /**
     * status is a bare int that defaults to 0, so an instance whose setStatus was never called
     * reads the same as one explicitly set to 0.
     */
    public static class ApplyBean {

        private String content;
        private int status;
        private String title;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public static class RiderInfoBean {

        /**
         * Both values are ints starting at 0, and nothing bounds them, so negative values are
         * stored as given.
         */
        private int in_work;
        private int unread_info_num;

        public int getIn_work() {
            return in_work;
        }

        public int getUnread_info_num() {
            return unread_info_num;
        }

        public void setIn_work(int in_work) {
            this.in_work = in_work;
        }

        public void setUnread_info_num(int unread_info_num) {
            this.unread_info_num = unread_info_num;
        }
    }

    /**
     * This unread_info_num is a separate field from the one in RiderInfoBean; this class neither
     * sums nor links the two.
     */
    public static class ShopInfoBean {

        private String mobile;
        private String name;
        private int unread_info_num;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getUnread_info_num() {
            return unread_info_num;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnread_info_num(int unread_info_num) {
            this.unread_info_num = unread_info_num;
        }
    }

    /**
     * need_update is a boolean read through isNeed_update, so JavaBeans introspection names the
     * property need_update, and it defaults to false. upgrade_at is a String while upgrade_type is
     * an int.
     */
    public static class UpdateDataBean {

        private String desc;
        private String download_url;
        private boolean need_update;
        private String title;
        private String upgrade_at;
        private int upgrade_type;

        public String getDesc() {
            return desc;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUpgrade_at() {
            return upgrade_at;
        }

        public int getUpgrade_type() {
            return upgrade_type;
        }

        public boolean isNeed_update() {
            return need_update;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setNeed_update(boolean need_update) {
            this.need_update = need_update;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpgrade_at(String upgrade_at) {
            this.upgrade_at = upgrade_at;
        }

        public void setUpgrade_type(int upgrade_type) {
            this.upgrade_type = upgrade_type;
        }

    }
}
