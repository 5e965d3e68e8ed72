/*
 * Holds one download's record as a serializable, afinal-mapped entity. The @Id field _id is the
 * row key, and the @Transient handler is not stored. setDownloadUrl fills md5_url from the url,
 * and the helper class finds rows by that hash. The state is kept twice, as the enum and as its
 * int in state_int: setState keeps the two in step, and loaded rows with no enum get it rebuilt
 * from state_int. Equality depends only on fileName.
 */
package com.zenbefen.android.factory.videocache;

import android.text.TextUtils;

import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.db.annotation.sqlite.Id;
import net.tsz.afinal.db.annotation.sqlite.Transient;

@SuppressWarnings("serial")
public class DownloadInfo implements Serializable {
	
	/**
	 * Primary key, used by FinalDb's update and by the lookup in the batch save.
	 */
	@Id
	private int _id;
	private int video_id;//视频ID
    private String fileName;//文件名字
    private String downloadUrl;//视频在线地址
    /**
     * Derived by setDownloadUrl. It is the key that saveOrUpdate, save and updateWatchTime search
     * on.
     */
    private String md5_url;

    private long download_rate;
    
    /**
     * Written by the helper's updateWatchTime.
     */
    private long watched_time;
    
    private long last_time;
    
    /**
     * Stored as text, so the helper's ascending sort on this column compares strings.
     */
    private String create_time;//创建时间    

    private String indexpic;
    
    private String is_audio;//是否为音频
    private long duration;//视频时长
    private long itemCompleteSize;
    private long itemTotalSize;
    
    private String fileSavePath;
    /**
     * In-memory enum. The helper restores it from state_int when a loaded record has it null.
     */
    private HttpHandler.State state;
    
    public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getVideo_id() {
		return video_id;
	}

	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}


	/**
	 * Integer form of state, written by setState from state.value().
	 */
	private int state_int;
    private long fileLength;
    /**
     * Not stored as a column; it holds the handle of the running request.
     */
    @Transient
    private HttpHandler<File> handler;
    private boolean autoResume;
    private boolean autoRename;
    private int finishNum;

    
    private int progress;

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    /**
     * Also sets state_int, so both forms match after this call.
     */
    public void setState(HttpHandler.State state) {
        this.state = state;
        setState_int(state.value());
    }

	public int getState_int() {
		return state_int;
	}

	public void setState_int(int state_int) {
		this.state_int = state_int;
	}	
	
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Changing the url also replaces md5_url with VideoCacheUtil.md5 of the new url, which moves
     * the record to a different lookup key.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        setMd5_url(VideoCacheUtil.md5(downloadUrl));
    }

    public String getMd5_url() {
        return md5_url;
    }

    /**
     * Setting this directly can leave it out of step with downloadUrl.
     */
    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }
    
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /**
     * Two records are equal when they share the same non-empty fileName. A record whose fileName
     * is empty or null equals only itself, through the identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof DownloadInfo) {
            DownloadInfo downloadInfo = (DownloadInfo) o;
            if (TextUtils.isEmpty(fileName)){
            	return false;
            }
            if (!fileName.equals(downloadInfo.fileName)){
            	return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return _id ^ (_id >>> 32);
    }

	public int getFinishNum() {
		return finishNum;
	}

	public void setFinishNum(int finishNum) {
		this.finishNum = finishNum;
	}

	public List<String> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<String> videoList) {
		this.videoList = videoList;
	}

	public int getHasExist() {
		return hasExist;
	}

	public void setHasExist(int hasExist) {
		this.hasExist = hasExist;
	}

	public long getItemCompleteSize() {
		return itemCompleteSize;
	}

	public void setItemCompleteSize(long itemCompleteSize) {
		this.itemCompleteSize = itemCompleteSize;
	}

	public long getDownload_rate() {
		return download_rate;
	}

	public void setDownload_rate(long download_rate) {
		this.download_rate = download_rate;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public long getItemTotalSize() {
		return itemTotalSize;
	}

	public void setItemTotalSize(long itemTotalSize) {
		this.itemTotalSize = itemTotalSize;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public long getWatched_time() {
		return watched_time;
	}

	public void setWatched_time(long watched_time) {
		this.watched_time = watched_time;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIs_audio() {
		return is_audio;
	}

	public void setIs_audio(String is_audio) {
		this.is_audio = is_audio;
	}

	public String getPeriodical() {
		return periodical;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	private String periodical;

	private List<String> videoList;
	private int hasExist;

}
