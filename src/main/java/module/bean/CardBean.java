/*
 * A saved bank card: its id, its bank's name and icon, and card_cut as given. Fastjson converts it
 * to and from a JSON string, so a card can travel as text and be rebuilt.
 */
package module.bean;

import com.alibaba.fastjson.JSON;

public class CardBean {

    private String bank_icon;
    private String bank_name;
    private String card_cut;
    private int id;

    public String getBank_icon() {
        return bank_icon;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_cut() {
        return card_cut;
    }

    public int getId() {
        return id;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCard_cut(String card_cut) {
        this.card_cut = card_cut;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The string holds the four getter values, and toObject reverses it.
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * Any field missing from json keeps its default: 0 for id and null for the strings.
     */
    public static CardBean toObject(String json) {
        return JSON.parseObject(json, CardBean.class);
    }
}
