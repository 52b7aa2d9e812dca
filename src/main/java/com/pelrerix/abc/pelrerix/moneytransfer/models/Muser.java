/*
 * Holds a money transfer sender's details and limits as a mutable value object: seven String
 * fields set by the constructor and read or replaced one at a time, with no checks between them.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.models;

public class Muser {
    /**
     * The limit fields are text, not numbers, so nothing here keeps usedLimit plus availableLimit
     * equal to totalLimit, and any arithmetic needs parsing by the caller.
     */
    private String additionalLimitAvailable,availableLimit,senderCity,senderMobileNumber;
    private String senderName,totalLimit,usedLimit;


    /**
     * All seven parameters are Strings taken in declaration order, so a swapped argument, such as
     * name for mobile number, still compiles.
     */
    public Muser(String additionalLimitAvailable, String availableLimit, String senderCity, String senderMobileNumber, String senderName, String totalLimit, String usedLimit) {
        this.additionalLimitAvailable = additionalLimitAvailable;
        this.availableLimit = availableLimit;
        this.senderCity = senderCity;
        this.senderMobileNumber = senderMobileNumber;
        this.senderName = senderName;
        this.totalLimit = totalLimit;
        this.usedLimit = usedLimit;
    }

    public String getadditionalLimitAvailable() {
        return additionalLimitAvailable;
    }

    public void setadditionalLimitAvailable(String additionalLimitAvailable) {
        this.additionalLimitAvailable = additionalLimitAvailable;
    }

    public String getavailableLimit() {
        return availableLimit;
    }

    public void setavailableLimit(String availableLimit) {
        this.availableLimit = availableLimit;
    }

    public String getsenderCity() {
        return senderCity;
    }

    public void setsenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    /**
     * The mobile number stays a String, which keeps any leading zeros or plus sign that a numeric
     * type would drop.
     */
    public String getsenderMobileNumber() {
        return senderMobileNumber;
    }

    public void setsenderMobileNumber(String senderMobileNumber) {
        this.senderMobileNumber = senderMobileNumber;
    }

    public String getsenderName() {
        return senderName;
    }

    public void setsenderName(String senderName) {
        this.senderName = senderName;
    }

    public String gettotalLimit() {
        return totalLimit;
    }

    public void settotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

    public String getusedLimit() {
        return usedLimit;
    }

    /**
     * Setters replace one field at a time, so after setusedLimit the other limit fields keep their
     * old values until they are set too.
     */
    public void setusedLimit(String usedLimit) {
        this.usedLimit = usedLimit;
    }


}
