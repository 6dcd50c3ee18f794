/*
 * A mutable holder for one address record. It keeps a text address and location, a room number, a
 * contact name and mobile, an int sex code, and a latitude and longitude pair. Each getter and
 * setter stores or returns its field without any check, so nothing here validates or derives a
 * value.
 */
package module.bean;

public class AddressBean {

    private String address;
    private String contacter;
    /**
     * These are primitive doubles, so a coordinate that was never set reads as 0.0 rather than
     * null, and 0.0 cannot be told apart from a real zero here.
     */
    private double lat;
    private String location;
    private double lon;
    private String mobile;
    private String room_number;
    /**
     * This is an int, so an unset value reads as 0.
     */
    private int sex;

    public String getAddress() {
        return address;
    }

    public String getContacter() {
        return contacter;
    }

    public double getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public double getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRoom_number() {
        return room_number;
    }

    public int getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
