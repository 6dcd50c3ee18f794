/*
 * Wraps the ratings in comment_list; the getter returns that list itself, or null if it was never
 * set.
 */
package module.bean;

import java.util.List;

/**
 * Answer of shopRateList.
 */
public class RateListBean {

    private List<RateBean> comment_list;

    public List<RateBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<RateBean> comment_list) {
        this.comment_list = comment_list;
    }
}
