/*
 * Pairs a File reference with an int type code on top of BaseParam; file_type reads 0 until set.
 */
package com.zenbefen.android.hz24.params;

import java.io.File;

public class UploadFileParam extends BaseParam {
    private File file;
    private int file_type;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }
}
