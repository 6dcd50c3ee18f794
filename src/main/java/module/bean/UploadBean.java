/*
 * A list of signed upload targets, each pairing a url with a map of header names to values. The
 * bean only stores them and makes no request itself.
 */
package module.bean;

import java.util.List;
import java.util.Map;

public class UploadBean {

    private List<SignUrlBean> sign_url;

    public List<SignUrlBean> getSign_url() {
        return sign_url;
    }

    public void setSign_url(List<SignUrlBean> sign_url) {
        this.sign_url = sign_url;
    }

    public static class SignUrlBean {

        /**
         * The map is returned as it is held, so callers see and change the same instance.
         */
        private Map<String, String> headers;
        private String url;

        public Map<String, String> getHeaders() {
            return headers;
        }

        public String getUrl() {
            return url;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
