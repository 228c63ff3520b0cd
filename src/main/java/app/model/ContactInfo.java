/*
 * A plain holder for the parts of a postal address.
 */
package app.model;

public class ContactInfo {

    /**
     * The fields are public, so they can be set directly. This is the only way to set city, which
     * has a getter but no setter.
     */
    public String city, state, street, zip, country;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
