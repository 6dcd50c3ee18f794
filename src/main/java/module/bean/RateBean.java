/*
 * A rating left by a user: the score, the comment text, a list of images, the time it was created,
 * and the reply with its own time, plus the rating user's info bean. Every field is plain, and
 * lists and beans are stored by reference.
 */
package module.bean;

import java.util.List;

public class RateBean {

    private String comment;
    private String created_at;
    private int id;
    private List<String> images;
    /**
     * This is a long while created_at is a String, so the two times come in different forms; an
     * unset reply time reads as 0.
     */
    private long reply_at;
    private String reply_content;
    /**
     * A float, so fractional scores such as 4.5 are kept.
     */
    private float score;
    private UserInfoBean user_info;

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public long getReply_at() {
        return reply_at;
    }

    public String getReply_content() {
        return reply_content;
    }

    public float getScore() {
        return score;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setReply_at(long reply_at) {
        this.reply_at = reply_at;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }
}
