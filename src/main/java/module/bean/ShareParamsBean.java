/*
 * What a share needs: a title, a describe text and a url. Each is a string kept exactly as set,
 * with no check that url is well formed.
 */
package module.bean;

public class ShareParamsBean {

    private String describe;
    private String title;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
