/*
 * Holds one video's resume record (a post id, a video id and the playback position, plus an int
 * id) and lets it move between Android components as a Parcelable.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VodDBBean implements Parcelable {
	private int id;
	/*帖子ID*/
	private String column_id;
	/*播放位置*/
	private long watch_position;
	/*Vid*/
	private String video_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColumn_id() {
		return column_id;
	}
	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}
	public long getWatch_position() {
		return watch_position;
	}
	public void setWatch_position(long watch_position) {
		this.watch_position = watch_position;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only three fields are written, and the protected constructor reads them back in this
		// same order. id is not sent, so a copy rebuilt from a parcel has id 0.
		dest.writeString(column_id);
		dest.writeLong(watch_position);
		dest.writeString(video_id);
	}
	
	public VodDBBean(){}
	protected VodDBBean(Parcel in) {
		column_id = in.readString();
		watch_position = in.readLong();
		video_id = in.readString();
	}
	
	public static final Parcelable.Creator<VodDBBean> CREATOR = new Creator<VodDBBean>() {
		@Override
		public VodDBBean[] newArray(int size) {
			return new VodDBBean[size];
		}
		@Override
		public VodDBBean createFromParcel(Parcel in) {
			return new VodDBBean(in);
		}
	};
}
