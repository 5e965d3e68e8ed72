/*
 * Polls a danmaku endpoint for the one-minute window around the current playback position and
 * feeds the results to the player's danmaku view. start resets the cache and the view, then
 * schedules getDanmuData on a Timer. Each run builds the window URL, skips windows already
 * answered, and on success passes the body to parseJson, which turns each valid entry into an
 * addDanmaku call. parseXml handles an alternative XML format. Polling continues until cancel is
 * called.
 */
package com.zenbefen.android.factory.player.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DanmakuDataUtil {
    private Context context;
    /**
     * Maps each request URL, one per minute window, to its response body, or to "[]" after an
     * error, so a window is not requested again until start clears the map.
     */
    private Map<String, String> mData = new HashMap<>();
    private Timer timer;
    private TimerTask task;
    private String baseUrl;
    private VideoPlayerBase mVideoViewLayout;

    public DanmakuDataUtil(Context context, VideoPlayerBase mVideoViewLayout, String danmuUrl) {
        this.context = context;
        this.baseUrl = danmuUrl;
        this.mVideoViewLayout = mVideoViewLayout;
    }

    public void start() {
        if (baseUrl == null)
            return;

        // Cancelling first means calling start twice does not leave an older Timer polling
        // alongside the new one.
        cancel();
        mData.clear();
        mVideoViewLayout.getDanmakuUtil().clear();
        mVideoViewLayout.getDanmakuUtil().show();

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                getDanmuData();
            }
        };
        // The first run comes after 1000 ms and then every 2000 ms, on the Timer's own background
        // thread rather than the main thread.
        timer.schedule(task, 1000, 2000);
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why start creates a new Timer and
     * TimerTask each time.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void getDanmuData() {
        long curPosition = mVideoViewLayout.getCurrentPosition();
        if (curPosition == -1) {
            curPosition = 0;
        }
        // Integer division floors the position to a whole minute: 95,000 ms gives start 60,000 and
        // end 120,000. An unknown position (-1) is treated as 0 and gives 0 to 60,000.
        long start = curPosition / (60 * 1000) * (60 * 1000);
        long end = start + 60 * 1000;

        final String url = baseUrl + "&play_start_time=" + start + "&play_end_time=" + end;
        if (mData.containsKey(url))
            return;

        LogUtil.e(url);

        DataRequestUtil.getInstance(context).request(url, 2000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                mData.put(url, jsonStr);
                parseJson(jsonStr);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String jsonStr) {
                // Recording "[]" marks the window as handled, so a failed window is not retried
                // while polling continues.
                mData.put(url, "[]");
            }
        });
    }

    /**
     * Expects {"result":{"data":[...]}}; an empty body, or a missing result or data, returns
     * without adding anything.
     */
    public void parseJson(String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr))
                return;

            JSONObject object = new JSONObject(jsonStr);
            JSONObject resultObj = object.optJSONObject("result");
            if (resultObj == null)
                return;

            JSONArray dataArray = resultObj.optJSONArray("data");
            if (dataArray == null)
                return;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject darray = dataArray.getJSONObject(i);
                String content = darray.optString("content");

                String posTime = darray.optString("play_time");

                // A missing or non-numeric play_time skips the entry.
                float showTime;
                try {
                    showTime = Float.parseFloat(posTime);// 弹幕出现时间
                } catch (NumberFormatException e) {
                    continue;
                }

                // Entries without an extend object are skipped, since color, size and model come
                // from it.
                JSONObject darrayExtend = darray.optJSONObject("extend");
                if (darrayExtend == null)
                    continue;
                String fontColor = darrayExtend.optString("color");
                int fontSize = darrayExtend.optInt("font_size");
                int showType = darrayExtend.optInt("model");

                // A font_size of 2 maps to 16; 1, a missing value (optInt gives 0) or any other
                // value keeps 14.
                int textSize = 14;
                if (fontSize == 1) {
                    textSize = 14;
                } else if (fontSize == 2) {
                    textSize = 16;
                }

                // The color is assumed to be hex without "#"; an entry with an invalid value is
                // skipped.
                int color;
                try {
                    color = Color.parseColor("#" + fontColor);
                } catch (IllegalArgumentException e) {
                    continue;
                }

                if (mVideoViewLayout.getDanmakuUtil() != null) {
                    // The cast drops the fraction of play_time, so "12.7" becomes 12.
                    mVideoViewLayout.getDanmakuUtil().addDanmaku(content, showType, 12, false, false, (long) showTime, textSize, color);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each d element's p attribute is read as color, font size, type and time at indexes 0 to 3.
     * An element with fewer than four parts ends the whole loop rather than skipping just that
     * element, and times below 500 are skipped. Unlike parseJson, bad numbers or colors are not
     * caught and propagate to the caller.
     */
    public void parseXml(String xmlStr) {
        Document doc = Jsoup.parse(xmlStr);

        Elements bodys = doc.getElementsByTag("d");

        for (int i = 0; i < bodys.size(); i++) {
            Element d = bodys.get(i);
            String param = d.attr("p");
            String[] pArray = param.split(",");
            if (pArray.length < 4) {
                return;
            }
            long showTime = Long.parseLong(pArray[3]);
            if (showTime < 500) {
                continue;
            }

            int showType = Integer.parseInt(pArray[2]);
            int fontSize = Integer.parseInt(pArray[1]);
            String fontColor = pArray[0];
            String content = d.text();

            int textSize = 14;
            if (fontSize == 1) {
                textSize = 14;
            } else if (fontSize == 2) {
                textSize = 16;
            }

            if (mVideoViewLayout.getDanmakuUtil() != null) {
                mVideoViewLayout.getDanmakuUtil().addDanmaku(content, showType, 12, false, false, showTime, textSize, Color.parseColor("#" + fontColor));
            }
        }
    }
}
