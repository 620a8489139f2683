package com.jaldevel.module_main.bean;

/**
 * OSS参数
 */
public class OSSFileBean {
    //旧路径
    public String filePath;
    //新路径
    public String objectKey;
}
