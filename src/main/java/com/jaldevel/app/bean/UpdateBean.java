/*
 * Groups an integer version, a version name, an immediate-update flag and detail info.
 */
package com.jaldevel.app.bean;

public class UpdateBean{

    public int android_version;
    public String newVersion;
    public boolean updateNow;
    public UpdateInfoBean updateInfo;


}
