/*
 * Pairs an int type with a path, both fixed by the constructor.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadFilesBean implements Serializable {

    private int type;
    private String path;

    public UploadFilesBean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * A single static list shared by all callers, which serialization skips; constructing a bean
     * does not add it here.
     */
    public static ArrayList<UploadFilesBean> uploadFilesList = new ArrayList<>();
}
