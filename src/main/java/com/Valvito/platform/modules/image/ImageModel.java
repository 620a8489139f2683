/*
 * A chosen or compressed picture: its path and size in bytes.
 */
package com.Valvito.platform.modules.image;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String path;
    public long size;

    public ImageModel(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
