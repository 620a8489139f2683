/*
 * One page of the multi-player: four urls, the four devices they come from, whether the urls have
 * arrived and whether the page is showing.
 */
package com.jaldevel.module_native.bean;

public class MultiPlayerBean {
    public String url1, url2, url3, url4;
    public DeviceBean id1, id2, id3, id4;
    public boolean isReceived;
    public boolean isVisible = true;

    public MultiPlayerBean() {
    }

    public MultiPlayerBean(String url1, String url2, String url3, String url4) {
        this.url1 = url1;
        this.url2 = url2;
        this.url3 = url3;
        this.url4 = url4;
    }

    public MultiPlayerBean(DeviceBean id1, DeviceBean id2, DeviceBean id3, DeviceBean id4) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
        this.id4 = id4;
    }
}
