/*
 * The kinds of media the selector and the camera hand back, with the mime type each reports.
 */
package com.jaldevel.module_native.bean;

public enum MimeType {
    IMG("image/jpeg"), VIDEO("video/mp4");

    private final String typeName;

    MimeType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
