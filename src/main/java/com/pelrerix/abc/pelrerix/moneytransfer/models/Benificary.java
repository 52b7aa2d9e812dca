/*
 * Holds one Benificary record: the constructor sets id, name, accno, bank and ifsc, and each
 * getter only returns its field, since the class has no setters.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.models;

public class Benificary {
    private int id;
    private String name,accno,bank,ifsc;

    public Benificary(int id, String name, String accno, String bank, String ifsc) {
        this.id = id;
        this.name = name;
        this.accno = accno;
        this.bank = bank;
        this.ifsc = ifsc;
    }

    public int getid() {
        return id;
    }

    public String getname() {
        return name;
    }

    public String getaccno() {
        return accno;
    }

    public String getbank() {
        return bank;
    }

    public String getifsc() {
        return ifsc;
    }
}
