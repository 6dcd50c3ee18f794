/*
 * A user's public profile as three strings: avatar, mobile and nickname, kept as set. An unset
 * field is null, so code that shows them must allow for that.
 */
package module.bean;

public class UserInfoBean {

    private String avatar;
    private String mobile;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
