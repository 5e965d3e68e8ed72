/*
 * Replaces the stored speech-synthesis record for one news id. onPreExecute deletes the
 * NewsMp3Bean rows whose cid matches, and then doInBackground saves a new row built from the
 * constructor values. Running it again for the same cid replaces the row instead of adding a
 * second one.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * 语音合成文件信息保存
 */
public class NewsMp3AsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Gets the database handle once, when the task object is created.
     */
    private FinalDb mFinalDb = Util.getFinalDb();
    private String mCid;
    private String mImagePath;
    private String mNewTitle;
    private String mNewsMp3Path;


    public NewsMp3AsyncTask(String mCid, String mImagePath, String mNewTitle, String mNewsMp3Path) {
        this.mCid = mCid;
        this.mImagePath = mImagePath;
        this.mNewTitle = mNewTitle;
        this.mNewsMp3Path = mNewsMp3Path;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //先删除
        mFinalDb.deleteByWhere(NewsMp3Bean.class, new String[]{"cid"}, new String[]{mCid});
    }

    @Override
    protected Void doInBackground(Void... voids) {

        mFinalDb.save(saveSignleNewsMp3Bean());

        return null;
    }

    /**
     * Only builds the bean from the four constructor values, passing nulls through unchanged; the
     * save happens in doInBackground.
     */
    private NewsMp3Bean saveSignleNewsMp3Bean() {
        NewsMp3Bean newsMp3Bean = new NewsMp3Bean();
        newsMp3Bean.setCid(mCid);
        newsMp3Bean.setImage_path(mImagePath);
        newsMp3Bean.setNews_title(mNewTitle);
        newsMp3Bean.setNews_mp3_path(mNewsMp3Path);
        return newsMp3Bean;
    }
}
