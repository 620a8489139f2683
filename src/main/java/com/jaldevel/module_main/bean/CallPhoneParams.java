/*
 * Holds a dial request made of a prefix code and a number, plus a needDialog flag that the
 * two-argument constructor leaves false.
 */
package com.jaldevel.module_main.bean;

/**
 * 拨打电话参数
 */
public class CallPhoneParams {
    public String code;        //电话号码前缀

    public String phoneNumber; //电话号码

    public boolean needDialog;

    public CallPhoneParams() {
    }

    public CallPhoneParams(String code, String phoneNumber) {
        this.code = code;
        this.phoneNumber = phoneNumber;
    }

    public CallPhoneParams(boolean needDialog, String code, String phoneNumber) {
        this.needDialog = needDialog;
        this.code = code;
        this.phoneNumber = phoneNumber;
    }
}
