/*
 * A list of event types, each with a name, a note, an image string and an int type code. The outer
 * bean only holds the list, and an unset list is null rather than empty.
 */
package module.bean;

import java.util.List;

public class EventTypeListBean {

    private List<EventTypeBean> activities;

    public List<EventTypeBean> getActivities() {
        return activities;
    }

    public void setActivities(List<EventTypeBean> activities) {
        this.activities = activities;
    }

    /**
     * A plain holder. type is an int, so an unset code reads as 0, and nothing here maps codes to
     * meanings.
     */
    public static class EventTypeBean {

        private String image;
        private String name;
        private String note;
        private int type;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public int getType() {
            return type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
