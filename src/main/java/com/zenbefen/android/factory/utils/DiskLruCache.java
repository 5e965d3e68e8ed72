package com.zenbefen.android.factory.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A cache of files in a folder, limited in size: each entry is valueCount files named
 * "key.index"; an entry is written through an Editor (to ".tmp" files, made visible by commit)
 * and read through a Snapshot. When the folder outgrows maxSize the entries used longest ago are
 * removed. Keys are file-name safe (the callers' hashes).
 */
public final class DiskLruCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * The cache of the folder (made when missing); appVersion is kept by the callers' folder
     * names.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't make " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * The entry's files, or null when it has none yet.
     */
    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            try {
                ins[i] = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            file.setLastModified(now);
        }
        return new Snapshot(ins);
    }

    /**
     * An editor of the entry; null while another editor of it is open.
     */
    public synchronized Editor edit(String key) {
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Editor(key);
    }

    /**
     * Removes the oldest entries until the folder fits in maxSize.
     */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            if (f.getName().endsWith(".tmp")) {
                continue;
            }
            long length = f.length();
            if (f.delete()) {
                size -= length;
            }
        }
    }

    private synchronized void completeEdit(String key, boolean success) {
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (success && dirty.exists()) {
                File clean = cleanFile(key, i);
                clean.delete();
                dirty.renameTo(clean);
            } else {
                dirty.delete();
            }
        }
        editing.remove(key);
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(dirtyFile(key, index));
        }

        /**
         * Makes the written files the entry's.
         */
        public void commit() {
            completeEdit(key, true);
            flush();
        }

        /**
         * Drops what was written.
         */
        public void abort() {
            completeEdit(key, false);
        }
    }

    public final class Snapshot {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }
    }
}
