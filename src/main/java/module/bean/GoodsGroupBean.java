package module.bean;

import java.util.List;

/**
 * A goods category of goodsList with its goods.
 */
public class GoodsGroupBean extends GoodsTypeBean {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }
}
