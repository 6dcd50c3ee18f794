/*
 * Holds a single chat message as plain fields with getters and setters. Nothing here parses
 * created_at or checks is_reply, so whatever the caller sets is kept.
 */
package module.bean;

/**
 * A customer-service chat message; is_reply 1 is the service's, 0 the shop's.
 */
public class CustomerServiceBean {

    private String content;
    private String created_at;
    private int id;
    /**
     * This is an int rather than a boolean, so a value other than 0 or 1 is stored as is, and an
     * unset flag reads as 0.
     */
    private int is_reply;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_reply() {
        return is_reply;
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

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }
}
