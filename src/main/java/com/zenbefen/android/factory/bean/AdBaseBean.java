/*
 * Serializable container of ad lists, one per slot. The start, pause and end getters expose only
 * the first ad in their list or null, while the other slots return their whole list as stored.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdBaseBean implements Serializable {
    private ArrayList<AdBean> start_bean;
    private ArrayList<AdBean> pause_bean;
    private ArrayList<AdBean> end_bean;
    private ArrayList<AdBean> roll_bean;
    private ArrayList<AdBean> insert_bean;
    private ArrayList<AdBean> logo_bean;
    private ArrayList<AdBean> float_bean;

    /**
     * Returns null for a null list, an empty list or a null first element; for [a, b] it returns
     * a, and b is never reachable through this getter.
     */
    public AdBean getStart_bean() {
        if (start_bean != null && start_bean.size() > 0) {
            if (start_bean.get(0) == null) {
                return null;
            }
            return start_bean.get(0);
        } else {
            return null;
        }
    }

    /**
     * The setter takes a whole list even though the getter returns one ad, so callers must wrap a
     * single ad in a list.
     */
    public void setStart_bean(ArrayList<AdBean> start_bean) {
        this.start_bean = start_bean;
    }

    public AdBean getPause_bean() {
        if (pause_bean != null && pause_bean.size() > 0) {
            if (pause_bean.get(0) == null) {
                return null;
            }
            return pause_bean.get(0);
        } else {
            return null;
        }
    }

    public void setPause_bean(ArrayList<AdBean> pause_bean) {
        this.pause_bean = pause_bean;
    }

    public AdBean getEnd_bean() {
        if (end_bean != null && end_bean.size() > 0) {
            if (end_bean.get(0) == null) {
                return null;
            }
            return end_bean.get(0);
        } else {
            return null;
        }
    }

    public void setEnd_bean(ArrayList<AdBean> end_bean) {
        this.end_bean = end_bean;
    }

    /**
     * Returns the stored list itself, which may be null when never set.
     */
    public ArrayList<AdBean> getRoll_bean() {
        return roll_bean;
    }

    public void setRoll_bean(ArrayList<AdBean> roll_bean) {
        this.roll_bean = roll_bean;
    }

    public ArrayList<AdBean> getInsert_bean() {
        return insert_bean;
    }

    public void setInsert_bean(ArrayList<AdBean> insert_bean) {
        this.insert_bean = insert_bean;
    }

    public ArrayList<AdBean> getLogo_bean() {
        return logo_bean;
    }

    public void setLogo_bean(ArrayList<AdBean> logo_bean) {
        this.logo_bean = logo_bean;
    }

    public ArrayList<AdBean> getFloat_bean() {
        return float_bean;
    }

    public void setFloat_bean(ArrayList<AdBean> float_bean) {
        this.float_bean = float_bean;
    }
}
