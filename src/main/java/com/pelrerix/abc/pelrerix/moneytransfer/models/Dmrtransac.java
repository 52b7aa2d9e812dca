package com.pelrerix.abc.pelrerix.moneytransfer.models;

public class Dmrtransac {
    private int id;
    private String name,accno,bank,ifsc,amt,transac_chrg;

    public Dmrtransac(int id, String name, String accno, String bank, String ifsc, String amt, String transac_chrg) {
        this.id = id;
        this.name = name;
        this.accno = accno;
        this.bank = bank;
        this.ifsc = ifsc;
        this.amt = amt;
        this.transac_chrg = transac_chrg;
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

    public String getAmt() {
        return amt;
    }

    public String getTransac_chrg() {
        return transac_chrg;
    }
}
