/*
 * A city with an int id, a name and an adcode string, each stored and returned unchanged by its
 * getter and setter.
 */
package module.bean;

public class CityBean {

    private String adcode;
    private int id;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
