/*
 * Holds one transaction row as an int id plus six strings; the constructor sets every field and
 * the getters return them unchanged. finalamount, amt, transac_chrg and date are kept as text, so
 * callers parse them themselves, and nothing here checks that finalamount agrees with amt and
 * transac_chrg.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.models;

public class Dmrtransac {
    private int id;
    private String transactionid,finalamount,status,date,amt,transac_chrg;

    public Dmrtransac(int id, String transactionid, String finalamount, String status, String date, String amt, String transac_chrg) {
        this.id = id;
        this.transactionid = transactionid;
        this.finalamount = finalamount;
        this.status = status;
        this.date = date;
        this.amt = amt;
        this.transac_chrg = transac_chrg;
    }

    public int getid() {
        return id;
    }

    public String gettransactionid() {
        return transactionid;
    }

    public String getfinalamount() {
        return finalamount;
    }

    public String getstatus() {
        return status;
    }

    public String getdate() {
        return date;
    }

    public String getAmt() {
        return amt;
    }

    public String getTransac_chrg() {
        return transac_chrg;
    }
}
