/*
 * Holds one passbook entry as plain mutable data: a transaction with separate credit and debit
 * amounts, its type, time, reference, remark, status, a balance, an operator, a live id and a
 * dispute marker. Objects come from the thirteen-argument constructor, or from the empty
 * constructor followed by setters. Nothing here checks or links the values, so the balance is
 * stored as given rather than computed from the amounts.
 */
package com.pelrerix.abc.pelrerix.models;

public class Passbook {

    private int userid;
    private int transactionid;
    /**
     * Credit and debit amounts sit in separate doubles. Nothing here requires either to be zero or
     * keeps them in step with balance.
     */
    private double cramount;
    private double dramount;
    private String transactiontype;
    private String datetime;
    private String referenceid;
    private String remark;
    private String status;
    private double balance;
    private String operator;
    private String liveid;
    /**
     * The dispute marker is kept as a String, so its values depend on the caller. It is filled
     * from the constructor's isdisputed argument.
     */
    private String is_dsuted;

    public Passbook(){ }

    /**
     * Arguments follow field order, except that the last one, isdisputed, is stored in is_dsuted.
     */
    public Passbook(int userid, int transactionid, double cramount, double dramount, String transactiontype, String datetime, String referenceid, String remark,String status,double balance,String operator,String liveid,String isdisputed) {

        this.userid = userid;
        this.transactionid = transactionid;
        this.cramount = cramount;
        this.dramount = dramount;
        this.transactiontype = transactiontype;
        this.datetime = datetime;
        this.referenceid = referenceid;
        this.remark = remark;
        this.status = status;
        this.balance = balance;
        this.operator = operator;
        this.liveid = liveid;
        this.is_dsuted=isdisputed;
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
     * The getter for dramount is spelled getdramount with a lowercase d, unlike its setter
     * setDramount, so callers must use that exact name.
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getIs_dsuted() {
        return is_dsuted;
    }

    public void setIs_dsuted(String is_dsuted) {
        this.is_dsuted = is_dsuted;
    }
}
