/*
 * One uploaded video as the page receives it: the picked file, its object key and address in the
 * bucket, and the VOD video id.
 */
package com.jaldevel.module_main.model;

public class OSSResItem {
    public String filePath;
    public String objectKey;
    public String url;
    public String videoId;
}
