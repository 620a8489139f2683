/*
 * Groups an action token, refresh token, integer expire value and user.
 */
package com.jaldevel.app.bean;

public class LoginResultBean {

    public String action_token;
    public int expire;
    public String refresh_token;
    public UserBean user;

}
