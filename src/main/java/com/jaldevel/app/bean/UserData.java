/*
 * What the page receives as the logged-in session: the account, its password and the user.
 */
package com.jaldevel.app.bean;

public class UserData {
    public String mobile;
    public String password;
    public UserBean user;
}
