/*
 * Bundles four contact strings (address, postal code, fixed phone and mobile phone) that can be
 * set through the four-argument constructor or through individual setters.
 */
package com.drarevia.property.entities.request;

public class DataRegistrationRequestEntity {

    private String linkaddr;/*联系地址*/
    /**
     * Stored as text, so leading zeros in a postal code are kept as entered.
     */
    private String postalcode;/*邮政编码*/
    private String fixedtel; /*固定电话*/
    private String mobilephone;/*移动电话*/

    public DataRegistrationRequestEntity() {
    }

    /**
     * The argument order matches the field order: linkaddr, postalcode, fixedtel, mobilephone. All
     * four are strings, so passing the two phone numbers in swapped positions compiles and stores
     * each in the other's field.
     */
    public DataRegistrationRequestEntity(String linkaddr, String postalcode, String fixedtel, String mobilephone) {
        super();
        this.linkaddr = linkaddr;
        this.postalcode = postalcode;
        this.fixedtel = fixedtel;
        this.mobilephone = mobilephone;
    }


    public String getLinkaddr() {
        return linkaddr;
    }

    public void setLinkaddr(String linkaddr) {
        this.linkaddr = linkaddr;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getFixedtel() {
        return fixedtel;
    }

    public void setFixedtel(String fixedtel) {
        this.fixedtel = fixedtel;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }
}
