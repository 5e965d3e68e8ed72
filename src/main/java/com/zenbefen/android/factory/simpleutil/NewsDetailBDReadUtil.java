/*
 * Connects a news detail screen to NewsReadManager's read-aloud service. It stores the sign and
 * readNewsStyle given at init so later calls can reuse them. initReadNewsService should run before
 * setReadContent or setReadContentWithFloat, because those pass the stored sign to
 * initDataByIdView. The play-state icon comes from one of two drawable pairs: style 1 uses
 * listen/listening and any other style uses reading_no/reading_read. The active icon shows when
 * NewsReadManager reports that the given content id is the one being read.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class NewsDetailBDReadUtil {

    private Context mContext;

    private String sign;

    /**
     * Stays 0 until initReadNewsService is called, so icons use the reading_* pair until then.
     */
    private int readNewsStyle;

    public NewsDetailBDReadUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void initReadNewsService(String sign, int readNewsStyle) {
        this.sign = sign;
        this.readNewsStyle = readNewsStyle;
        NewsReadManager.initReadNewsService(mContext, sign, readNewsStyle);
    }

    public void initReadNewsService(String sign, int readNewsStyle, boolean showFloat, boolean showTimeSource, boolean isOnlyReadContent) {
        this.sign = sign;
        this.readNewsStyle = readNewsStyle;
        NewsReadManager.initReadNewsService(mContext, sign, readNewsStyle, showFloat, showTimeSource, isOnlyReadContent);
    }

    public void unbindReadNewsService() {
        NewsReadManager.unbindReadNewsService(mContext);
    }

    public void setReadFlag(ImageView mReadFlag, String content_id) {
        if (NewsReadManager.isReadEqualId(content_id)) {
            ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
        } else {
            ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
        }
    }

    public void onEventMainThreadAction(EventBean eventBean, ImageView mReadFlag, String content_id) {
        // A finish event always resets to the idle icon, whatever content_id is. A refresh event
        // recomputes the icon from the current reading id.
        if (EventUtil.isEvent(eventBean, "readNewsService", "readNews_finish_state")) {
            ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
        } else if (EventUtil.isEvent(eventBean, "readNewsService", "readNews_refresh_icon")) {
            if (NewsReadManager.isReadEqualId(content_id)) {
                ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            } else {
                ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
            }
        }
    }

    public void setReadContent(ImageView mReadFlag, NewsDetailBean newsDetailBean, String content_id, FragmentManager fragmentManager) {
        // With no speech file present, only the download dialog is shown and nothing is read.
        boolean isExit = NewsReadManager.isExitsSpeechFile();
        if (!isExit) {
            NewsReadManager.initDownLoadSpeechDialog(fragmentManager);
        } else {
            // The icon switches to active before the checks below, so it stays active even when
            // the path ends in a permission request.
            ThemeUtil.setImageResource(mReadFlag, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            //判断：是否为当前id在播
            if (NewsReadManager.isReadEqualId(content_id)) {
                CustomToast.showToast(mContext, "当前新闻正在读", Toast.LENGTH_SHORT);
            } else {
                //判断：是否启用悬浮窗播报
                if (newsDetailBean != null && FloatPermissionUtil.checkPermission(mContext)) {
                    NewsReadManager.initDataByIdView(sign, content_id, newsDetailBean.getColumn_id());
                } else {
                    FloatPermissionUtil.applyPermission(mContext);
                }
            }
        }
    }

    public boolean setReadContentWithFloat(NewsDetailBean newsDetailBean, String content_id, FragmentManager fragmentManager) {
        boolean isExit = NewsReadManager.isExitsSpeechFile();
        // The download dialog path returns true.
        if (!isExit) {
            NewsReadManager.initDownLoadSpeechDialog(fragmentManager);
        } else {
            //判断：是否为当前id在播
            if (NewsReadManager.isReadEqualId(content_id)) {
                CustomToast.showToast(mContext, "当前新闻正在读", Toast.LENGTH_SHORT);
            } else {
                if (newsDetailBean != null) {
                    //判断：是否启用悬浮窗播报
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        NewsReadManager.initDataByIdView(sign, content_id, newsDetailBean.getColumn_id());
                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                        // This is the only false result. A missing speech file, content that is
                        // already being read, or a null bean all return true.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setReadContentWithoutFloat(NewsDetailBean newsDetailBean) {
        StringBuilder builder = new StringBuilder();
        // newsDetailBean must not be null. The spoken text is the title, a comma, then
        // content_read if it is non-empty, or else the HTML-decoded content.
        builder.append(newsDetailBean.getTitle());
        builder.append(",");
        if (!TextUtils.isEmpty(newsDetailBean.getContent_read())) {
            builder.append(newsDetailBean.getContent_read());
        } else {
            builder.append(HtmlUtil.htmlDecode(newsDetailBean.getContent()));
        }
        NewsReadManager.readContent(builder.toString());
    }

    public void resume() {
        // resume, stop, pause and destory forward straight to NewsReadManager and do not touch the
        // icon.
        NewsReadManager.resume();
    }

    public void stop() {
        NewsReadManager.stop();
    }

    public void pause() {
        NewsReadManager.pause();
    }

    public void destory() {
        NewsReadManager.destory();
    }
}
