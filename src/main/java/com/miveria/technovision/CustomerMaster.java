/*
 * Value holder for one customer's ID, name, city, phone and mobile number. The constructor takes
 * them in that order and the public getters return them unchanged; the setters are private, so
 * code outside the class changes values only through the package-visible fields.
 */
package com.miveria.technovision;

public class CustomerMaster {

    String customerId;
    String customerName;
    String customerCity;
    String customerPhone;
    String customerMobile;

    /**
     * Nothing is checked, so null or empty arguments are stored as given.
     */
    public CustomerMaster(String id,String name,String city,String phone, String mobile) {
        this.customerId = id;
        this.customerName = name;
        this.customerCity = city;
        this.customerPhone = phone;
        this.customerMobile = mobile;
    }

    public String getId() {
        return customerId;
    }

    public String getName() {
        return customerName;
    }

    public String getCity() {
        return customerCity;
    }

    public String getPhone() {
        return customerPhone;
    }

    public String getMobile() {
        return customerMobile;
    }

    private void setId(String id) {
        this.customerId = id;
    }

    private void setName(String name) {
        this.customerName = name;
    }

    private void setCity(String city) {
        this.customerCity = city;
    }

    private void setPhone(String phone) {
        this.customerPhone = phone;
    }

    private void setMobile(String mobile) {
        this.customerMobile = mobile;
    }
}
