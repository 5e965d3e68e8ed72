/*
 * Describes one image by its size and by the host, dir, filepath and filename parts of its
 * address, and turns those parts into an address. parse(String) builds a JSONObject and passes it
 * to parse(JSONObject), which fills the parts. When the filename contains a marker string, that
 * method also asks ImageLoaderUtil for a sized address and stores it in url. getUrl returns the
 * stored url if present and otherwise joins the four parts.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPicBean implements Serializable {
    private String imgwidth;
    private String imgheight;
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private String url;

    /**
     * 解析单个图片对象
     */
    public static IndexPicBean parse(String data) {
        // Malformed JSON is caught here and becomes a null result, so callers must check for null.
        try {
            return parse(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IndexPicBean parse(JSONObject obj) {
        // A null object gives null instead of an empty bean.
        if (obj == null) {
            return null;
        }
        IndexPicBean bean = new IndexPicBean();
        bean.setHost(JsonUtil.parseJsonBykey(obj, "host"));
        bean.setDir(JsonUtil.parseJsonBykey(obj, "dir"));
        bean.setFilepath(JsonUtil.parseJsonBykey(obj, "filepath"));
        bean.setImgwidth(JsonUtil.parseJsonBykey(obj, "imgwidth"));
        bean.setImgheight(JsonUtil.parseJsonBykey(obj, "imgheight"));
        String filename = JsonUtil.parseJsonBykey(obj, "filename");

        bean.setFilename(filename);

        // Only filenames containing either marker string get a sized address; for other filenames
        // url stays null and getUrl joins the parts.
        if (filename.contains("$hgPicSizeStart") || filename.contains("$hgPicSizeEnd")) {
            HashMap params = new HashMap<>();
            // url is not set yet, so getUrl returns the joined parts here; for example, host "a/",
            // dir "b/", filepath "c/" and filename "d.jpg" give "a/b/c/d.jpg".
            params.put(ImageLoaderUtil.IMAGE_URL, bean.getUrl());
            // Width and height go in as one "width,height" string, such as "640,480".
            params.put(ImageLoaderUtil.WIDTH_HEIGHT, bean.getImgwidth() + "," + bean.getImgheight());
            // Width and height must be integer strings here. If they do not parse, url stays
            // null and getUrl builds it from the parts.
            try {
                bean.setUrl(ImageLoaderUtil.getImageUrlByWidthHeight(params, Integer.parseInt(bean.getImgwidth()), Integer.parseInt(bean.getImgheight())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public IndexPicBean() {
    }

    public IndexPicBean(String url) {
        this.url = url;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // An empty or null url falls back to joining the parts with no separator; a null part
        // appears as the text "null" in the result.
        if (TextUtils.isEmpty(url)) {
            return host + dir + filepath + filename;
        } else {
            return url;
        }
    }

    /**
     * 是否是竖图
     * <p>
     * return true 竖图  false 非竖图
     */
    public boolean isVerticalPic() {
        boolean isVertical = false;
        // Returns true only when both sizes are present, both parse as integers and height is
        // strictly greater; 600 by 800 gives true, 800 by 800 gives false, and a non-numeric width
        // gives false.
        if (!TextUtils.isEmpty(imgwidth) && !TextUtils.isEmpty(imgheight)) {
            try {
                int width = Integer.parseInt(imgwidth);
                int height = Integer.parseInt(imgheight);
                if (height > width) {
                    isVertical = true;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return isVertical;
    }

    @Override
    public String toString() {
        // Prints the raw url field, so it can show null even when getUrl would return the joined
        // parts.
        return "IndexPicBean{" +
                "imgwidth='" + imgwidth + '\'' +
                ", imgheight='" + imgheight + '\'' +
                ", host='" + host + '\'' +
                ", dir='" + dir + '\'' +
                ", filepath='" + filepath + '\'' +
                ", filename='" + filename + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
