package com.zenbefen.android.factory.images;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (folder) of the gallery with its pictures.
 */
public class ImageBucket implements Serializable {

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
