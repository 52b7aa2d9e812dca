/*
 * Immutable record of one downline user, built in one call from the parsed list reply and read
 * through getters by the list's adapter.
 */
package com.pelrerix.abc.pelrerix.models;

public class DownlineUser {

    private int id;
    private String name;
    private String outlet_name;
    private String mobile;
    private String email;
    private String role;
    /**
     * The balance stays the string from the reply, so it is shown as sent and never parsed as a
     * number here.
     */
    private String balanceamt;
    private String status;

    /**
     * The parameter order must match DownlineUserFragment's call: id, user name, outlet name,
     * mobile, email, role, balance, status.
     */
    public DownlineUser(int id, String name, String outlet_name, String mobile, String email, String role, String balanceamt, String status) {
        this.id = id;
        this.name = name;
        this.outlet_name = outlet_name;
        this.mobile = mobile;
        this.email = email;
        this.role = role;
        this.balanceamt = balanceamt;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    public String getBalanceamt() {
        return balanceamt;
    }

    public String getStatus() {
        return status;
    }
}
