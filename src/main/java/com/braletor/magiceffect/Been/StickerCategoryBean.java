package com.braletor.magiceffect.Been;

/**
 * One sticker or ABC row: its category and the file name of one item.
 */
public class StickerCategoryBean {
    String CategoryName;
    String DirName;

    public StickerCategoryBean(String categoryName, String dirName) {
        CategoryName = categoryName;
        DirName = dirName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }
}
