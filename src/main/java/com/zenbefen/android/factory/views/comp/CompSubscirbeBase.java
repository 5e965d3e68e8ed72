/*
 * Declares a FrameLayout subscription view that is driven by an adapter and a data list, with a
 * public server type that callers can change through setServerType. setParams does nothing unless
 * overridden.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;

public abstract class CompSubscirbeBase extends FrameLayout{

	/**
	 * Holds 1000 until setServerType replaces it; being public, it can also be read or written
	 * directly.
	 */
	public int currentServerType = 1000;
	public CompSubscirbeBase(Context context) {
		super(context);
	}

	public abstract boolean hasData();
	public abstract CompSubscirbeBase setAdapter(Object adapter);
	public abstract CompSubscirbeBase refreshData();
	public abstract ArrayList setDataList(ArrayList dataList, Object adapter);
	public abstract CompSubscirbeBase setModule_data(Map<String,String> module_data);
	public abstract void setSubscribe_pos(int subscribe_pos);
	public abstract void hideTopLayout();

	public void setParams(String summary){};
	public void setServerType(int serverType){
		currentServerType = serverType;
	}
}
