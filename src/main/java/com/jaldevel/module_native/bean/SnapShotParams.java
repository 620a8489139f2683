/*
 * The page's snapshot request: whether the picture opens in the editor, the watermark text, and
 * the uid and private flag its upload carries.
 */
package com.jaldevel.module_native.bean;

public class SnapShotParams {
    public boolean isEdit;
    public String waterMarkContent;
    public String uid;
    public boolean isPrivate;
}
