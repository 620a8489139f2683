/*
 * The page's snapshot request: whether the picture opens in the editor and the watermark text.
 */
package com.jaldevel.module_native.bean;

public class SnapShotParams {
    public boolean isEdit;
    public String waterMarkContent;
}
