/*
 * Manages the module channels: reads and writes the shown list and the hidden list as JSON arrays
 * under two fixed keys in the cache table. When no row has been stored, or a row can't be parsed,
 * the shown list falls back to every module in ConfigureUtils.mAppList and the hidden list is
 * empty. setDefaultOtherChannels derives the hidden list as those modules that are not in the
 * shown list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's arrangement of the app's modules: the ones shown ("user" channels, in the user's
 * order) and the rest ("other" channels). Both lists are kept in the cache table as JSON rows;
 * with nothing kept, every module of the app is shown.
 */
public class ChannelManage {
    private static final String USER_KEY = "channel_manage_user";
    private static final String OTHER_KEY = "channel_manage_other";

    private final FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static ChannelManage getManage(FinalDb fdb) {
        return new ChannelManage(fdb);
    }

    /**
     * Returns null when no row is stored or its JSON can't be parsed; the public getters use that
     * null to choose their fallback.
     */
    private List<ChannelItem> read(String key) {
        DBListBean bean = Util.find(fdb, DBListBean.class, key);
        if (bean == null) {
            return null;
        }
        List<ChannelItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(bean.getData());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ChannelItem item = new ChannelItem();
                // Missing fields read as 0 or "" instead of failing the whole list.
                item.setId(o.optInt("id"));
                item.setName(o.optString("name"));
                item.setModule_id(o.optString("module_id"));
                list.add(item);
            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }

    /**
     * A null list is written as "[]". That reads back as an empty list, not null, so
     * getUserChannel then shows no module rather than all of them.
     */
    private void write(String key, List<ChannelItem> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (ChannelItem item : list) {
                // An item that fails to serialise is left out; the remaining items are still
                // saved.
                try {
                    JSONObject o = new JSONObject();
                    o.put("id", item.getId());
                    o.put("name", item.getName());
                    o.put("module_id", item.getModule_id());
                    array.put(o);
                } catch (Exception e) {
                    // skipped
                }
            }
        }
        Util.save(fdb, DBListBean.class, array.toString(), key);
    }

    /**
     * Every module of the app, as channels.
     */
    private List<ChannelItem> appChannels() {
        List<ChannelItem> list = new ArrayList<>();
        List<ModuleBean> apps = ConfigureUtils.mAppList;
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ModuleBean module = apps.get(i);
                ChannelItem item = new ChannelItem();
                // The id is the module's position in mAppList, so module A, B, C get 0, 1, 2.
                item.setId(i);
                item.setName(module.getName());
                item.setModule_id(module.getModule_id());
                list.add(item);
            }
        }
        return list;
    }

    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list = read(USER_KEY);
        return list != null ? list : appChannels();
    }

    public List<ChannelItem> getOtherChannel() {
        List<ChannelItem> list = read(OTHER_KEY);
        return list != null ? list : new ArrayList<ChannelItem>();
    }

    public void saveUserChannel(List<ChannelItem> list) {
        write(USER_KEY, list);
    }

    public void saveOtherChannel(List<ChannelItem> list) {
        write(OTHER_KEY, list);
    }

    public void deleteAllChannel() {
        // Removes both stored rows by their key in the url column. Afterwards the getters return
        // their fallbacks again.
        fdb.deleteByWhere(DBListBean.class, new String[]{"url"}, new String[]{USER_KEY});
        fdb.deleteByWhere(DBListBean.class, new String[]{"url"}, new String[]{OTHER_KEY});
    }

    /**
     * Shows every module of the app again.
     */
    public void setDefaultUserChannels() {
        saveUserChannel(appChannels());
        saveOtherChannel(new ArrayList<ChannelItem>());
    }

    /**
     * When no other list is kept yet: the app's modules that aren't shown.
     */
    public void setDefaultOtherChannels() {
        // Once a hidden list is stored, even an empty one, it is kept unchanged.
        if (read(OTHER_KEY) != null) {
            return;
        }
        List<ChannelItem> user = getUserChannel();
        List<ChannelItem> other = new ArrayList<>();
        for (ChannelItem item : appChannels()) {
            boolean shown = false;
            for (ChannelItem u : user) {
                // Modules are matched by module_id. A module whose id is null never counts as
                // shown, so it always lands in the hidden list. For example, with modules A, B, C
                // and the shown list A, C, the hidden list becomes B.
                if (item.getModule_id() != null && item.getModule_id().equals(u.getModule_id())) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                other.add(item);
            }
        }
        saveOtherChannel(other);
    }
}
