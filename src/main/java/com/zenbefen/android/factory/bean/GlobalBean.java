/*
 * Groups the background music, the logo and the element list into one Serializable value with
 * plain accessors; getElement returns the stored list itself, not a copy.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalBean implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable after compatible field changes;
     * changing the number stops them reading back.
     */
    private static final long serialVersionUID = -7095861740733365618L;

    private BgMusicBean bg_music;
    private LogoBean logo;
    private List<ElementBean> element;

    public BgMusicBean getBg_music() {
        return bg_music;
    }

    public void setBg_music(BgMusicBean bg_music) {
        this.bg_music = bg_music;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public List<ElementBean> getElement() {
        return element;
    }

    public void setElement(List<ElementBean> element) {
        this.element = element;
    }
}
