/*
 * Wraps a list of events. The outer class holds one list reference, and the static nested
 * EventBean holds each event's fields. Nothing is copied or validated: the list passed to
 * setActivity_list is the same object getActivity_list later returns, so edits made through either
 * side show in the bean.
 */
package module.bean;

import java.util.List;

public class EventListBean {

    /**
     * Stays null until setActivity_list is called, so code that iterates it must handle null as
     * well as an empty list.
     */
    private List<EventBean> activity_list;

    public List<EventBean> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<EventBean> activity_list) {
        this.activity_list = activity_list;
    }

    /**
     * Static nested, so instances exist without an outer EventListBean. By JavaBeans naming, its
     * getters expose properties such as created_at and type_name exactly as spelled.
     */
    public static class EventBean {

        /**
         * created_at is kept as a String while start_at and end_at are ints, so comparing them
         * needs a conversion chosen by the caller.
         */
        private String created_at;
        private int end_at;
        private int id;
        private String rule;
        private int start_at;
        private String title;
        private int type;
        private String type_name;

        public String getCreated_at() {
            return created_at;
        }

        public int getEnd_at() {
            return end_at;
        }

        public int getId() {
            return id;
        }

        public String getRule() {
            return rule;
        }

        public int getStart_at() {
            return start_at;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEnd_at(int end_at) {
            this.end_at = end_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setStart_at(int start_at) {
            this.start_at = start_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
