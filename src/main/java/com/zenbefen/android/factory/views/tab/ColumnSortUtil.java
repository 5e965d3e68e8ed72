/*
 * Keeps a per-sign list of column tags in a local FinalDb table and merges it with the list the
 * server returns. Every save gives the row an _id that is the md5 of sign plus tag id, and bulk
 * deletes and most queries are scoped to this instance's sign, so several lists can share one
 * table. A column counts as selected when is_dy is not '0' or subscribe is '1'; the subscribe and
 * search methods change those flags. getComparedList2 rewrites the stored rows and returns the
 * selected ones read back from the database, with a shared-preference flag deciding whether local
 * order is kept.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;

public class ColumnSortUtil implements IColumnSortUtil {
    private FinalDb fdb;
    /**
     * Written into every row this instance saves, used to scope bulk deletes and sign-filtered
     * queries, and part of each row's _id.
     */
    private String sign;
    private SharedPreferenceService sharedPreferenceService;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
        sharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
    }

    /**
     * Null and zero size are treated alike, so callers need no separate null check.
     */
    public boolean isListEmpty(List<TagBean> netlist) {
        return netlist == null || netlist.size() == 0;
    }

    /**
     * 1 以首页接口返回的数据为主，保存本地里面选中的栏目
     * 2 尚未排序过时，删除本地数据，使用接口数据
     */
    @Override
    public List<TagBean> getComparedList2(ArrayList<TagBean> netlist, int isOpenSort, TagBean localTagBean, String subscribeSign) {
        //如果本地不支持排序，直接返回
        if (1 != isOpenSort) {
            // With sorting off, the server list is returned as is and nothing is written.
            return netlist;
        }
        //如果接口没返回栏目，返回本地选中的栏目
        if (isListEmpty(netlist)) {
            // An empty server list leaves stored rows untouched and returns what was selected
            // before.
            return getSelectedTags();
        }
        //本地是空
        List<TagBean> alllist = getAllTags();
        if (isListEmpty(alllist)) {
            //保存全部栏目
            saveAllColumn(netlist);
            // First run: the server list is stored as it stands, and the result comes back through
            // the selected-column filter rather than as netlist itself.
            return getSelectedTags();
        }
        //尚未排序过，不管以前有什么，都用接口数据进行缓存
        if (!sharedPreferenceService.get(Variable.SortEd, false)) {
            //删除原有的所有频道，
            deleteAllColumn();
            // While the Variable.SortEd flag is unset, any stored order is discarded and the
            // server list replaces it.
            saveAllColumn(netlist);
            return getSelectedTags();
        }
        //清空本地栏目
        deleteAllColumn();
        //先获取交集
        List<TagBean> list = new ArrayList<>();
        // Walking the local list in its stored order keeps that order in the result. Example:
        // local [A, B], server [B, C], A not subscribed: A matches nothing and is dropped, the
        // server's B is saved carrying local B's sign, is_dy and subscribe, and C is appended
        // below.
        for (TagBean bean : alllist) {
            for (TagBean bean2 : netlist) {
                if (TextUtils.equals(bean2.getId(), bean.getId())) {
                    bean2.setSign(bean.getSign());
                    bean2.setIs_dy(bean.getIs_dy());
                    bean2.setSubscribe(bean.getSubscribe());
                    list.add(bean2);
                    saveColumn(bean2);
                    break;
                } else {
                    if ("1".equals(bean.getSubscribe())) {//如果本地是订阅,直接保存本地栏目
                        list.add(bean);
                        saveColumn(bean);
                        break;
                    }
                }
            }
        }
        //移除已用的数据
        netlist.removeAll(list);
        //处理差集
        for (TagBean bean : netlist) {
            // The id-matched entries in list are the very objects taken from netlist, so removeAll
            // leaves only new server tags, which are saved after the kept ones.
            bean.setSign(sign);
            saveColumn(bean);
        }
        list.addAll(netlist);
        return getSelectedTags();
    }

    @Override
    public void updateColumn(TagBean bean) {
        try {
            // Errors are printed and swallowed, so a failed write leaves the row unchanged without
            // telling the caller.
            fdb.update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAllColumn(List<TagBean> list) {
        //清除原始分组，汇总重新存储
        deleteAllColumn();
        // All rows of this sign are removed first, then the list is saved in order, replacing the
        // whole stored set.
        for (TagBean bean : list) {
            bean.setSign(sign);
            saveColumn(bean);
        }
    }

    @Override
    public void saveColumn(TagBean tagBean) {
        try {
            // _id is recomputed on every save, so the same sign and id always give the same row
            // key; sign "home" with id "12" gives md5("home12").
            tagBean.set_id(EncodeUtils.md5(sign + tagBean.getId()));
            fdb.save(tagBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAllColumn(final List<TagBean> list) {
        for (TagBean bean : list) {
            bean.setSign(sign);
            // The _id deleted here is whatever the bean carried in, since saveColumn only sets it
            // afterwards.
            fdb.deleteByWhere(TagBean.class, new String[]{"_id"}, new String[]{bean.get_id()});
            saveColumn(bean);
        }
    }

    @Override
    public void deleteColumn(TagBean bean) {
        fdb.deleteByWhere(TagBean.class, new String[]{"_id"}, new String[]{bean.get_id()});
    }

    @Override
    public void deleteAllColumn() {
        fdb.deleteByWhere(TagBean.class, new String[]{"sign"}, new String[]{sign});
    }

    @Override
    public void saveSubscribeColumn(String id, String name) {
        // An unknown id becomes a new row flagged subscribe "1"; a known row gets is_dy "1" and is
        // deleted and saved again instead of updated.
        TagBean tagBean = getColumnById(id);
        if (tagBean == null) {
            tagBean = new TagBean();
            tagBean.setSign(sign);
            tagBean.setId(id);
            tagBean.setName(name);
            tagBean.setSubscribe("1");
        } else {
            tagBean.setIs_dy("1");
            deleteColumn(tagBean);
        }
        saveColumn(tagBean);
    }

    @Override
    public void saveSearcheColumn(String name) {
        TagBean tagBean = new TagBean();
        tagBean.setName(name);
        tagBean.setKeyword(name);
        tagBean.setSubscribe("1");
        //生成唯一id 用于删除操作
        tagBean.setId(name);
        tagBean.setSign(sign);
        saveColumn(tagBean);
    }


    @Override
    public void deleteSubscribeColumn(String id) {
        TagBean tagbean = getColumnById(id);
        if (tagbean == null) {
            return;
        }
        // A column with is_dy "1" is kept but hidden by clearing both flags; any other column is
        // deleted outright.
        if ("1".equals(tagbean.getIs_dy())) {
            tagbean.setIs_dy("0");
            tagbean.setSubscribe("");
            updateColumn(tagbean);
        } else {
            deleteColumn(tagbean);
        }
    }

    @Override
    public void deleteSearchColumn(String keyword) {
        try {
            fdb.deleteByWhere(TagBean.class, new String[]{"keyword"}, new String[]{keyword});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TagBean getColumnById(String id) {
        // Null or empty ids return null without a query; the lookup is not filtered by sign and
        // returns the first match.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, new String[]{"id"}, new String[]{id});
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public TagBean getColumnByKeyword(String keyword) {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, new String[]{"keyword"}, new String[]{keyword});
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public boolean isSubscribed(String id) {
        TagBean tagBean = getColumnById(id);
        // Either flag equal to "1" counts as subscribed; a missing row counts as not subscribed.
        if (tagBean != null && (TextUtils.equals("1", tagBean.getSubscribe()) || TextUtils.equals("1", tagBean.getIs_dy()))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSubscribeColumn(TagBean tagBean) {
        if (tagBean == null) {
            return false;
        }
        // Unlike isSubscribed, only the subscribe flag is checked here.
        if ("1".equals(tagBean.getSubscribe())) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public List<TagBean> getHideColumns() {
        // Hidden means is_dy equals "0" within this sign.
        return fdb.findAllByWhere(TagBean.class, new String[]{"is_dy", "sign"}, new String[]{"0", sign});
    }

    @Override
    public List<TagBean> getAllTags() {
        return fdb.findAllByWhere(TagBean.class, new String[]{"sign"}, new String[]{sign});
    }

    @Override
    public List<TagBean> getSelectedTags() {
        // The sign is placed in the where clause inside single quotes; by SQL rules a row whose
        // is_dy is NULL fails the first test and needs subscribe "1".
        return fdb.findAllByWhere(TagBean.class, "(is_dy!='0' or subscribe =='1') and sign='" + sign + "'");
    }

    @Override
    public TagBean findColumnByName(String columnName) {
        if (TextUtils.isEmpty(columnName)) {
            return null;
        }
        // The keyword-is-null condition skips rows made by saveSearcheColumn, which always set a
        // keyword.
        String sql = SqlBuilder.getPropertyStrSql("name", columnName) + "' and keyword is null";
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, sql);
        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0);
    }
}
