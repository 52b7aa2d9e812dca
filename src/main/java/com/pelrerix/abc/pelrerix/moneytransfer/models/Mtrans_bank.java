/*
 * Holds one bank entry for money transfer as a mutable value object. Every field, including the
 * allowed flags, is a plain String set through the eight-argument constructor and then read or
 * replaced through matching getters and setters, with no validation or conversion.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.models;

public class Mtrans_bank {
    /**
     * The three allowed fields keep whatever text the caller passes, and nothing here turns them
     * into booleans, so callers must compare the strings themselves.
     */
    private String id,accountVerificationAllowed,bankCode,bankName,impsAllowed;
    private String neftAllowed,MEntionBy,MentionDate;

    /**
     * Arguments are positional and all Strings, so swapping two of them still compiles; the order
     * is id, verification flag, code, name, IMPS flag, NEFT flag, MEntionBy, MentionDate.
     */
    public Mtrans_bank(String id, String accountVerificationAllowed, String bankCode, String bankName, String impsAllowed, String neftAllowed, String MEntionBy, String MentionDate) {
        this.id = id;
        this.accountVerificationAllowed = accountVerificationAllowed;
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.impsAllowed = impsAllowed;
        this.neftAllowed = neftAllowed;
        this.MEntionBy = MEntionBy;
        this.MentionDate = MentionDate;
    }

    /**
     * Accessor names keep the field's lowercase first letter after get and set, so callers must
     * use getid, getbankCode and so on exactly as written.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getaccountVerificationAllowed() {
        return accountVerificationAllowed;
    }

    public void setaccountVerificationAllowed(String accountVerificationAllowed) {
        this.accountVerificationAllowed = accountVerificationAllowed;
    }

    public String getbankCode() {
        return bankCode;
    }

    public void setbankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getbankName() {
        return bankName;
    }

    public void setbankName(String bankName) {
        this.bankName = bankName;
    }

    public String getimpsAllowed() {
        return impsAllowed;
    }

    public void setimpsAllowed(String impsAllowed) {
        this.impsAllowed = impsAllowed;
    }


    public String getneftAllowed() {
        return neftAllowed;
    }

    public void setneftAllowed(String neftAllowed) {
        this.neftAllowed = neftAllowed;
    }

    public String getMEntionBy() {
        return MEntionBy;
    }

    public void setMEntionBy(String MEntionBy) {
        this.MEntionBy = MEntionBy;
    }

    /**
     * MentionDate is kept as text, and no date parsing or format check happens here.
     */
    public String getMentionDate() {
        return MentionDate;
    }

    public void setMentionDate(String MentionDate) {
        this.MentionDate = MentionDate;
    }
}
