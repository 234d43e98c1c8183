/*
 * Pairs a category name with a directory name; the database readers fill both through the
 * two-argument constructor, while the one-argument constructor leaves the category name null.
 */
package com.braletor.magiceffect.Been;

public class CategoryBeen {

    String DirName;
    String CatagoryName;

    public CategoryBeen(String dirName) {
        DirName = dirName;
    }

    public CategoryBeen(String catagoryName, String dirName) {

        CatagoryName = catagoryName;
        DirName = dirName;
    }

    public String getCatagoryName() {
        return CatagoryName;
    }

    public void setCatagoryName(String catagoryName) {
        CatagoryName = catagoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }
}
