/*
 * A chosen goods attribute: the attribute id and the list of its chosen values as strings, stored
 * by reference exactly as set.
 */
package module.bean;

import java.util.List;

public class GoodsAttributeChooseBean {

    private int attr_id;
    private List<String> attr_val;

    public int getAttr_id() {
        return attr_id;
    }

    public List<String> getAttr_val() {
        return attr_val;
    }

    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }

    public void setAttr_val(List<String> attr_val) {
        this.attr_val = attr_val;
    }
}
