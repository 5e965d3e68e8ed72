/*
 * Records, removes and checks a read marker for an item, keyed by the pair of data id and module
 * id, in a FinalDb table of DBReadedBean rows. Saving and deleting also update the shared
 * in-memory collection Variable.READED_ITEM_IDS. isReaded consults only the database, never that
 * collection.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ReadedUtil {
	/**
	 * 保存已读
	 * @param fdb
	 * @param module_id
	 * @param id
	 */
	public static void saveReaded(FinalDb fdb,String module_id,String id){
		DBReadedBean bean = new DBReadedBean();
		bean.setDataId(id);
		bean.setModule_id(module_id);
		// The in-memory collection gets only the data id, without the module id that the database
		// rows also store.
		Variable.READED_ITEM_IDS.add(bean.getDataId());
		
		String[] where_key = new String[2];
    	where_key[0] = "dataId";
    	where_key[1] = "module_id";
    	
    	String[] where_value = new String[2];
    	where_value[0] = id;
    	where_value[1] = module_id;
    	
		fdb.deleteByWhere(DBReadedBean.class, where_key, where_value);//保险起见，先删除再插入
		fdb.save(bean);
	}
	
	/**
	 * 删除保存的已读标记
	 * @param fdb
	 * @param module_id
	 * @param id
	 */
	public static void deleteReaded(FinalDb fdb,String module_id,String id){
		// The in-memory entry is removed by data id alone, before the matching database rows are
		// deleted.
		Variable.READED_ITEM_IDS.remove(id);
		String[] where_key = new String[2];
    	where_key[0] = "dataId";
    	where_key[1] = "module_id";
    	
    	String[] where_value = new String[2];
    	where_value[0] = id;
    	where_value[1] = module_id;
    	
		fdb.deleteByWhere(DBReadedBean.class, where_key, where_value);
	}
	
	public static boolean isReaded(FinalDb fdb,String module_id,String id){
		String[] where_key = new String[2];
    	where_key[0] = "dataId";
    	where_key[1] = "module_id";
    	
    	String[] where_value = new String[2];
    	where_value[0] = id;
    	where_value[1] = module_id;
    	
    	List<DBReadedBean> lists = fdb.findAllByWhere(DBReadedBean.class, where_key, where_value);
    	// Any matching row counts as read, even if there are several; a null or empty result
    	// counts as unread.
    	if(lists != null && lists.size() >= 1){
    		return true;
    	}
    	return false;
	}
}
