package com.zenbefen.android.factory.videocache;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.CallsAnswered;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDBHelperTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void storedDownloadComesBackWithItsState() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "download_test.db");
        DownloadDBHelper helper = DownloadDBHelper.getInstance(db, RuntimeEnvironment.getApplication());
        DownloadInfo info = new DownloadInfo();
        info.setMd5_url("md5-of-video");
        info.setDownloadUrl("https://video.example/v.mp4");
        info.setCreate_time("1");
        info.setState(HttpHandler.State.LOADING);
        helper.saveOrUpdate(info);

        // The table keeps only the state's number; reading back gives the state again, which is
        // what tells DownLoadUtil that an unfinished download must be resumed.
        List<DownloadInfo> list = helper.getListOfDownloadFinish();
        assertEquals(1, list.size());
        assertEquals(HttpHandler.State.LOADING, list.get(0).getState());
    }
}
