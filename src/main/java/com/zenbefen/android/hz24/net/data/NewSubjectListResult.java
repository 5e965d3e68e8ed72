/*
 * A page of NewSubjectBean entries plus hasnext, an int passed through untouched; an unset hasnext
 * reads 0.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class NewSubjectListResult extends BaseResult {
private int hasnext;
private List<NewSubjectBean> subNewsList;

public int getHasnext() {
	return hasnext;
}

public void setHasnext(int hasnext) {
	this.hasnext = hasnext;
}

public List<NewSubjectBean> getSubNewsList() {
	return subNewsList;
}

public void setSubNewsList(List<NewSubjectBean> subNewsList) {
	this.subNewsList = subNewsList;
}



}
