/*
 * A bank entry with an id, name and icon that can turn itself into a JSON string with fastjson and
 * be rebuilt from one; toJSONString and toObject are the two ends of that round trip.
 */
package module.bean;

import com.alibaba.fastjson.JSON;

public class BankBean {

    private String icon;
    private int id;
    private String name;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fastjson reads the public getters, so the output holds icon, id and name.
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    public static BankBean toObject(String json) {
        return JSON.parseObject(json, BankBean.class);
    }
}
