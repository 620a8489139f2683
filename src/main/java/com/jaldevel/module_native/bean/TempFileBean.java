/*
 * A new file for the camera to write: its path and the content Uri handed to the camera app.
 */
package com.jaldevel.module_native.bean;

import android.net.Uri;

public class TempFileBean {
    public String path;
    public Uri uri;
}
