/*
 * Carries one logged-in user's session and profile as Strings with no setters. SharedPrefManager
 * writes each getter's value under its own key and builds a new User from those keys.
 */
package com.pelrerix.abc.pelrerix.others;

public class User {
    private String sessionid;
    private String userid;
    private String uname;
    private String umail;
    private String umobile;
    private String uwallet;
    private String uimage;
    private String upass;
    private String roleid;
    private int id;


    /**
     * Parameter order matches the reads in SharedPrefManager.getUser, and all parameters are
     * Strings, so a reordering here compiles but mixes up fields.
     */
    public User (String sessionid, String userid, String uname, String umail, String umobile, String uwallet,String uimage,String upass,String roleid)
    {
        this.sessionid = sessionid;
        this.userid = userid;
        this.uname = uname;
        this.umail = umail;
        this.umobile = umobile;
        this.uwallet = uwallet;
        this.uimage = uimage;
        this.upass=upass;
        this.roleid=roleid;
    }

    /**
     * Values may be null when the User came from getUser with keys never saved, and because there
     * are no setters, a change needs a new User.
     */
    public String getSessionid() {
        return sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUname() {
        return uname;
    }

    public String getUmail() {
        return umail;
    }

    public String getUmobile() {
        return umobile;
    }

    public String getUwallet() {
        return uwallet;
    }

    public String getUimage() {
        return uimage;
    }

    public String getUpass() {
        return upass;
    }

    public String getRoleid() {
        return roleid;
    }
}
