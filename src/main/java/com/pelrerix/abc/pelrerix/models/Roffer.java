/*
 * Holds an rs value and a desc text as two Strings, read and set only through plain accessors.
 */
package com.pelrerix.abc.pelrerix.models;

public class Roffer {
    private String rs;
    private String desc;

    public String getRs() {
        return rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
