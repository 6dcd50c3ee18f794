/*
 * Holds a named group and its list of items. ItemsBean offers three constructors, so an item can
 * be made empty, with only an id and text, or with a price and count as well. Price and count stay
 * strings, so nothing here parses them or checks that they are numbers.
 */
package module.bean;

import java.util.List;

/**
 * A spec group (e.g. size) and its items; price and count are the texts typed for a goods item.
 */
public class GoodsSpecBean {

    private List<ItemsBean> items;
    private String name;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ItemsBean {

        private String count;
        private int id;
        private String item;
        private String price;

        /**
         * The empty constructor leaves id at 0 and every string null until the setters run.
         */
        public ItemsBean() {
        }

        /**
         * Leaves price and count null, so a reader must allow for an item without them.
         */
        public ItemsBean(int id, String item) {
            this.id = id;
            this.item = item;
        }

        /**
         * Stores all four values as given; a price such as "12.5" is kept as text and not parsed.
         */
        public ItemsBean(int id, String item, String price, String count) {
            this.id = id;
            this.item = item;
            this.price = price;
            this.count = count;
        }

        public String getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public String getPrice() {
            return price;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
