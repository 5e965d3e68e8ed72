package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/**
 * The photo (gallery) detail screen as its presenter sees it.
 */
public interface IPhotoDetailView {

    void showSuccessPage(PhotosBean bean, boolean isNet);

    void showFailurePage();

    void setCommentCount(int commentCount);

    void setPhotoRelateData(ArrayList<PhotosBean> list);
}
