/*
 * Data-source contract for special topics: each method takes an API address plus paging or type
 * arguments and reports its result through a listener type from SpecialData instead of returning a
 * value.
 */
package com.zenbefen.android.factory.views;

public interface ISpecialData {
	void getSpecialDetail(String apiUrl, SpecialData.getDetailListener listener);
    void getSpecialList(String apiUrl, int dataType, int offset, int count, SpecialData.getContentListener listener);
    void  getSpecialColumnContent(String api,int count,SpecialData.getDetailListener listener);
    void getSpecialListInfo(String url, int dataType, SpecialData.getListInfoListener listener);
    void getSpecialDetailRelationContent(String api,String c,int n,SpecialData.getDetailListener listener);
}
