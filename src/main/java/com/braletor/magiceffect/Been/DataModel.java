/*
 * Carries a directory name and an optional file name; built with only a directory, FileName stays
 * null until setFileName is called.
 */
package com.braletor.magiceffect.Been;

public class DataModel {
    String DirName;
    String FileName;

    public DataModel(String dirName) {
        DirName = dirName;
    }

    public DataModel(String dirName, String fileName) {
        DirName = dirName;
        FileName = fileName;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
