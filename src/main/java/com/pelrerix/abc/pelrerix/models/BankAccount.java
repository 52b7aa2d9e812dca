/*
 * Holds one bank account record built through a single positional constructor and read back
 * through getters for number, holder, bank, IFSC code and branch.
 */
package com.pelrerix.abc.pelrerix.models;

public class BankAccount {

    private int id;
    private String accountNo;
    private String accountHolderName;
    private String bankName;
    private String ifscCode;
    private String branchName;
    private String mentionBy;
    private String mentionDate;

    /**
     * Seven of the eight arguments are strings in a fixed order, so callers that swap two of them
     * still compile; the order must match what the caller passes.
     */
    public BankAccount(int id, String accountNo, String accountHolderName, String bankName, String ifscCode, String branchName, String mentionBy, String mentionDate) {
        this.id = id;
        this.accountNo = accountNo;
        this.accountHolderName = accountHolderName;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.branchName = branchName;
        this.mentionBy = mentionBy;
        this.mentionDate = mentionDate;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIFSCCode() {
        return ifscCode;
    }

    public String getBranchName() {
        return branchName;
    }
}
