/*
 * Holds one message's id, title, content and created_at time. created_at stays a string, so
 * nothing here parses or formats the time, and an unset id reads as 0.
 */
package module.bean;

/**
 * A message of msgList.
 */
public class MsgBean {

    private String content;
    private String created_at;
    private int id;
    private String title;

    public String getContent() {
        return content;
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

    public void setContent(String content) {
        this.content = content;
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
