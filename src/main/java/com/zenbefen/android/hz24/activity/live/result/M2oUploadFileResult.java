/*
 * Parsed response of a file upload, extending BaseResult with its own error_code and a nested data
 * object. DataBean carries pixel size, ratio, thumb and file type, and one level deeper, in
 * PathInfoBean, the file's URL. Every field is read-only. The underscored names (error_code,
 * path_info, file_type) must match the response's keys when it is parsed by field name, as Gson
 * does by default.
 */
package com.zenbefen.android.hz24.activity.live.result;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class M2oUploadFileResult extends BaseResult {
    private int error_code;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PathInfoBean path_info;
        private int width;
        private int height;
        private String ratio;
        private String thumb;
        private String file_type;

        public PathInfoBean getPath_info() {
            return path_info;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getRatio() {
            return ratio;
        }

        public String getThumb() {
            return thumb;
        }

        public String getFile_type() {
            return file_type;
        }

        public static class PathInfoBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
