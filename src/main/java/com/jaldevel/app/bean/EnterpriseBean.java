/*
 * Plain holder for one enterprise's names and ids, with public fields left null until filled.
 */
package com.jaldevel.app.bean;

public class EnterpriseBean {
    public String enterprise_name;
    public String corp_id;
    public String union_id;
    public String user_id;
    public String enterprise_id;
    public String db_name;
    public String original_name;
}
