/*
 * Arguments of image.chooseImage: "camera" or the album, how many, and "compressed" or not.
 */
package com.Valvito.platform.modules.image;

import java.io.Serializable;

public class ChooseImageParams implements Serializable {
    public String sourceType;
    public int count;
    public String sizeType;
}
