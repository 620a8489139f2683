/*
 * Holds title, content, file length and version name, all as strings.
 */
package com.jaldevel.app.bean;

public class UpdateInfoBean {

    public String title;
    public String content;
    public String fileLength;
    public String versionName;

}
