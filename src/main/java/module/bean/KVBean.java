package module.bean;

import java.util.List;

/**
 * A picker entry: key is the text shown, value what is sent.
 */
public class KVBean {

    private String key;
    private String value;

    public KVBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The key of the first entry holding value, or "" when none does.
     */
    public static String getKeyByValue(List<KVBean> list, String value) {
        for (KVBean bean : list) {
            if (bean.value.equals(value)) {
                return bean.key;
            }
        }
        return "";
    }
}
