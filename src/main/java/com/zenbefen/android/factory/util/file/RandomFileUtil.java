package com.zenbefen.android.factory.util.file;

import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cuts a file into the parts of a chunked upload: part i is the i-th CHUNK_SIZE bytes of the
 * file, written to Variable.FILE_PATH/.part&lt;i&gt;&lt;file name&gt;.
 */
public class RandomFileUtil {
    public static final int CHUNK_SIZE = 2 * 1024 * 1024;

    private final File file;

    public RandomFileUtil(String path) {
        this.file = new File(path);
    }

    /**
     * Writes part index of the file; false when it can't be read or written.
     */
    public boolean splitIndexFile(int index) {
        File part = new File(Variable.FILE_PATH + "/" + ".part" + index + file.getName());
        long start = (long) index * CHUNK_SIZE;
        if (start >= file.length() && file.length() > 0) {
            return false;
        }
        File dir = part.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             FileOutputStream out = new FileOutputStream(part)) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = Math.min(CHUNK_SIZE, file.length() - start);
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
