package com.obritra.appsourcehub.model;

import com.orm.SugarRecord;

/**
 * The user logged in on this device, as the login keeps it.
 */
public class User extends SugarRecord {

    /**
     * An int here, while replies carry userid as text.
     */
    private int userid;

    /**
     * Sugar ORM uses this constructor to build records read from the table.
     */
    public User() {
    }

    public User(int userid) {
        this.userid = userid;
    }
}
