package module.bean;

import java.util.List;

/**
 * A goods row of an order: ShopFinanceDetailBean.OrderGoodsBean's fields, plus the chosen attributes.
 */
public class OrderGoodsBean extends ShopFinanceDetailBean.OrderGoodsBean {

    private List<String> attr_val;

    public List<String> getAttr_val() {
        return attr_val;
    }

    public void setAttr_val(List<String> attr_val) {
        this.attr_val = attr_val;
    }
}
