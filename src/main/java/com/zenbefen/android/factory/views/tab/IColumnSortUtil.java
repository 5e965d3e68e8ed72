/*
 * Declares a store for a module's columns: merging a fetched list with the local state, saving,
 * updating and deleting one column or all of them, recording subscribed and searched columns, and
 * looking columns up by id, keyword or name. Hidden and selected columns are read back as separate
 * lists.
 */
package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a module's columns (tabs): which are shown, in which order, and the subscribed and
 * searched ones.
 */
public interface IColumnSortUtil {

    List<TagBean> getComparedList2(ArrayList<TagBean> netlist, int isOpenSort, TagBean localTagBean, String subscribeSign);

    void updateColumn(TagBean bean);

    void updateAllColumn(List<TagBean> list);

    void saveColumn(TagBean tagBean);

    void saveAllColumn(List<TagBean> list);

    void deleteColumn(TagBean bean);

    void deleteAllColumn();

    void saveSubscribeColumn(String id, String name);

    void saveSearcheColumn(String name);

    void deleteSubscribeColumn(String id);

    void deleteSearchColumn(String keyword);

    TagBean getColumnById(String id);

    TagBean getColumnByKeyword(String keyword);

    boolean isSubscribed(String id);

    boolean isSubscribeColumn(TagBean tagBean);

    List<TagBean> getHideColumns();

    List<TagBean> getAllTags();

    List<TagBean> getSelectedTags();

    TagBean findColumnByName(String columnName);
}
