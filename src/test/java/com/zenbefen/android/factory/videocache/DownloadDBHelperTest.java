package com.zenbefen.android.factory.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.CallsAnswered;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * A download the app was closed in (its row still loading) is taken up again when the cache opens only on WiFi;
     * on mobile data it holds no slot, so the download the user adds next starts at once.
     */
    @Test
    public void aDownloadLeftUnfinishedHoldsNoSlotOnMobileData() throws Exception {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "download_test.db");
        DownloadDBHelper helper = DownloadDBHelper.getInstance(db, RuntimeEnvironment.getApplication());
        DownloadInfo left = new DownloadInfo();
        left.setMd5_url("md5-of-left-video");
        left.setFileName("left-video");
        left.setFileSavePath(Files.createTempDirectory("left-video").toString() + File.separator);
        left.setDownloadUrl("https://video.example/left.m3u8");
        left.setCreate_time("1");
        left.setState(HttpHandler.State.LOADING);
        DownloadDBHelper.save(left);
        // a device's networks carry their type names ("WIFI"); Robolectric's default ones (mobile data on) have none
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        try {
            DownloadManager manager = new DownloadManager(db, RuntimeEnvironment.getApplication());
            assertTrue("the only slot is free", manager.getDownloadQueue().isEmpty());
        } finally {
            helper.delete(left);
        }
    }
}
