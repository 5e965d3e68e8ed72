package com.zenbefen.android.factory.util.videoprocess;

import android.text.TextUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Where the user stopped watching a video, stored locally per video url, so that playing it
 * again resumes there.
 */
public class VideoProcessUtil {

    /**
     * One stored position (a table of the local database).
     */
    public static class VideoProcessBean {
        private int id;
        private String videoUrl;
        private long position;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    /**
     * The stored position of the video, in ms; 0 when none is stored.
     */
    public static long queryPositionByVideoUrl(FinalDb fdb, String videoUrl) {
        if (fdb == null || TextUtils.isEmpty(videoUrl)) {
            return 0;
        }
        try {
            List<VideoProcessBean> list = fdb.findAllByWhere(VideoProcessBean.class,
                    new String[]{"videoUrl"}, new String[]{videoUrl});
            if (list != null && !list.isEmpty()) {
                return list.get(0).getPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the position of the video, in place of the one stored before.
     */
    public static void saveVideoPosition(FinalDb fdb, String videoUrl, long position) {
        if (fdb == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            fdb.deleteByWhere(VideoProcessBean.class, new String[]{"videoUrl"}, new String[]{videoUrl});
            VideoProcessBean bean = new VideoProcessBean();
            bean.setVideoUrl(videoUrl);
            bean.setPosition(position);
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
