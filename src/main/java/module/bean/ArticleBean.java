/*
 * Holds a title and its body content as two plain strings, returned exactly as they were set, with
 * no checks.
 */
package module.bean;

public class ArticleBean {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
