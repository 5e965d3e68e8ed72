package com.zenbefen.android.factory.images;

import java.io.Serializable;

/**
 * One picture of the phone's gallery, and whether the user has picked it.
 */
public class ImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

    public String getImagePath() {
        return imagePath;
    }
}
