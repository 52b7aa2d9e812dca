/*
 * Mutable holder for a DTH customer's details, filled field by field through setters; there is no
 * constructor that sets values, so every getter returns null until its setter has run.
 */
package com.pelrerix.abc.pelrerix.models;

/**
 * Getters exist only for monthly recharge, balance, customer name and next recharge date; status
 * and plan name can be set but not read back here.
 */
public class CustomerinfoDth {
    private String MonthlyRecharge;
    private String Balance;
    private String customerName;
    private String status;
    private String NextRechargeDate;
    private String planname;

    public String getMonthlyRecharge() {
        return MonthlyRecharge;
    }

    public String getBalance() {
        return Balance;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getNextRechargeDate() {
        return NextRechargeDate;
    }

    public void setMonthlyRecharge(String MonthlyRecharge) {
        this.MonthlyRecharge = MonthlyRecharge;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNextRechargeDate(String NextRechargeDate) {
        this.NextRechargeDate = NextRechargeDate;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

}
