/*
 * The file picked for fs.openLocalFile.
 */
package com.Valvito.platform.model;

public class FileInfoModel {
    public String path;
    public String name;
    /**
     * Length in bytes from File.length, which is 0 for a missing or unreadable file.
     */
    public long size;

    public FileInfoModel(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
