/*
 * Holds one transaction as plain mutable data: user and transaction ids, separate credit and debit
 * amounts, a type, a time, a reference and a remark. Its fields match the first eight of Passbook,
 * without the status, balance and other passbook-only fields. It is filled either by the
 * eight-argument constructor or through setters.
 */
package com.pelrerix.abc.pelrerix.models;

public class Transaction {

    private int userid;
    private int transactionid;
    private double cramount;
    private double dramount;
    private String transactiontype;
    /**
     * Date and time stay a raw String, with no parsing or format check.
     */
    private String datetime;
    private String referenceid;
    private String remark;

    public Transaction(){ }

    /**
     * Arguments are stored in field order with no validation, so both amounts may be non-zero at
     * once.
     */
    public Transaction(int userid, int transactionid, double cramount, double dramount, String transactiontype, String datetime, String referenceid, String remark) {

        this.userid = userid;
        this.transactionid = transactionid;
        this.cramount = cramount;
        this.dramount = dramount;
        this.transactiontype = transactiontype;
        this.datetime = datetime;
        this.referenceid = referenceid;
        this.remark = remark;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(int transactionid) {
        this.transactionid = transactionid;
    }

    public double getCramount() {
        return cramount;
    }

    public void setCramount(double cramount) {
        this.cramount = cramount;
    }

    /**
     * The debit getter is getdramount with a lowercase d, while the setter is setDramount.
     */
    public double getdramount() {
        return dramount;
    }

    public void setDramount(double dramount) {
        this.dramount = dramount;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReferenceid() {
        return referenceid;
    }

    public void setReferenceid(String referenceid) {
        this.referenceid = referenceid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
