/*
 * Holds one fund request as plain mutable data: a user id, an amount, how and into which account
 * it was paid, the transaction, cheque and bank-mobile references, a date, a remark and a status.
 * It can be built empty and filled through its setters, or built in one step with the ten-argument
 * constructor, and no value is checked either way.
 */
package com.pelrerix.abc.pelrerix.models;

public class FundRequest {

    private int userid;
    /**
     * Amount is a double, so it carries binary floating-point rounding, and no range or sign is
     * enforced here.
     */
    private double amount;
    private String  paymentmode;
    private String  depositaccount;
    private String TransactionId;
    private String chequeno;
    private String mobileinbank;
    /**
     * The date is kept as a raw String, and no format is parsed or checked.
     */
    private String mentiondate;
    private String   remark;
    private String status;

    public FundRequest(){ }

    /**
     * Takes all ten fields in field order. Eight of them are Strings, so a caller that swaps two
     * String arguments gets no error.
     */
    public FundRequest(int userid, double amount, String paymentmode, String depositaccount, String TransactionId, String chequeno, String mobileinbank,String mentiondate,String remark,String status) {

        this.userid = userid;
        this.amount = amount;
        this.paymentmode = paymentmode;
        this.depositaccount = depositaccount;
        this.TransactionId = TransactionId;
        this.chequeno = chequeno;
        this.mobileinbank = mobileinbank;
        this.mentiondate = mentiondate;
        this.remark = remark;
        this.status = status;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getDepositaccount() {
        return depositaccount;
    }

    public void setDepositaccount(String depositaccount) {
        this.depositaccount = depositaccount;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }

    public String getChequeno() {
        return chequeno;
    }

    public void setChequeno(String chequeno) {
        this.chequeno = chequeno;
    }

    public String getMobileinbank() {
        return mobileinbank;
    }

    public void setMobileinbank(String mobileinbank) {
        this.mobileinbank = mobileinbank;
    }

    public String getMentiondate() {
        return mentiondate;
    }

    public void setMentiondate(String mentiondate) {
        this.mentiondate = mentiondate;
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



}
