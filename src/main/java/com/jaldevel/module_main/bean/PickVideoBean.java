/*
 * Holds video picking parameters: a duration limit, type, source types, uid, a file list, and a
 * nested upload address and credentials for vod.
 */
package com.jaldevel.module_main.bean;

import java.util.List;

public class PickVideoBean {
    public int maxDuration;

    public String type;

    public List<String> sourceType;

    public String uid;

    public List<OSSFileBean> files;

    public static class VodConfigBean {
        public String uploadAddress; //vod上传地址
        public String uploadAuth;   //vod上传凭证
        public String videoId;
    }

    public VodConfigBean vodConfig;
}
