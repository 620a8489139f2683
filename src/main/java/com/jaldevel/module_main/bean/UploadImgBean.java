/*
 * Mirrors an upload response: a status code and message, the file's names, size, type and URL, and
 * a list of URLs.
 */
package com.jaldevel.module_main.bean;

import java.util.ArrayList;

public class UploadImgBean {

    /**
     * code : 1
     * msg : 上传成功
     * url : ["/upload/image/20181224/032217ofUyQ7.jpeg"]
     * file_name : IMG_20181122_201723.jpg
     * file_new_name : 032217ofUyQ7.jpeg
     * file_size : 147513
     * file_type : image/jpeg
     * file_url : /upload/image/20181224/032217ofUyQ7.jpeg
     * extension : jpeg
     * file_thumb_name : null
     */
    public int code;
    public String msg;
    public String server;

    public String file_name;
    public String file_new_name;
    public int file_size;
    public String file_type;
    public String file_url;
    public String extension;
    /**
     * Typed as Object so that any value, including null, can be held.
     */
    public Object file_thumb_name;

    public ArrayList<String> url;

    /**
     * The only constructor sets just msg and code, so every other field stays null or zero.
     */
    public UploadImgBean(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
