/*
 * A goods category with an id, a name and an int rank, all kept as set; nothing here sorts by rank
 * or checks it.
 */
package module.bean;

public class GoodsTypeBean {

    private int id;
    private String name;
    private int rank;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
