/*
 * Groups an enterprise list with a refresh token and user.
 */
package com.jaldevel.app.bean;

import java.util.ArrayList;

public class EnterpriseResultBean {

    public ArrayList<EnterpriseBean> enterprise_list;
    public String refresh_token;
    public UserBean user;

}
