/*
 * Describes one playback line: a name, a main url, three further urls, a quality flag and whether
 * the line is chosen.
 */
package com.zenbefen.android.hz24.net.data;

public class LinesVo {
    private String url;
    private String name;
    /**
     * isChosen and name are the only fields that can change after construction, through
     * setIsChosen and setName.
     */
    private boolean isChosen;
    private String url_sjm;
    private String url_hdv;
    private String url_svg;
    private int qualityFlag;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setIsChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }

    public String getUrl_sjm() {
        return url_sjm;
    }

    public String getUrl_hdv() {
        return url_hdv;
    }

    public String getUrl_svg() {
        return url_svg;
    }

    public int getQualityFlag() {
        return qualityFlag;
    }

    /**
     * Short form: url_sjm, url_hdv and url_svg stay null and qualityFlag stays 0.
     */
    public LinesVo(boolean isChosen, String name, String url) {
        this.isChosen = isChosen;
        this.name = name;
        this.url = url;
    }

    /**
     * Full form sets all seven fields. There is no no-argument constructor, so callers must use
     * one of these two.
     */
    public LinesVo(boolean isChosen, String name, String url, String url_sjm, String url_hdv, String url_svg, int qualityFlag) {
        this.isChosen = isChosen;
        this.name = name;
        this.url = url;
        this.url_sjm = url_sjm;
        this.url_hdv = url_hdv;
        this.url_svg = url_svg;
        this.qualityFlag = qualityFlag;
    }
}
