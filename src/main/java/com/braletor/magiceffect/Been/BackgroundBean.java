/*
 * Holds one Backgrounds row, a category name and an image name, as built by
 * DatabaseAdapter.getAllBackgrounds; setters let either value be replaced afterward.
 */
package com.braletor.magiceffect.Been;

public class BackgroundBean {
    String CategoryName;
    String ImageName;

    public BackgroundBean(String categoryName, String imageName) {
        CategoryName = categoryName;
        ImageName = imageName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
