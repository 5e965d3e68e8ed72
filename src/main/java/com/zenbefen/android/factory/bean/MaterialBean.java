/*
 * Holds one material item: an id, an address, a path value, thumbnail and width strings, and an
 * edit flag that starts at 1 until the setter changes it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/*
 * 素材bean
 */
public class MaterialBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after field changes that Java
	 * serialization tolerates. Changing this value makes earlier copies fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1860439808184408189L;
    
	/*
	 * 素材ID
	 */
	private String id;
	/*
	 * 素材URL
	 */
	private String url;
	/*
	 * 传递过来的地址，区分是直接进入直编判断是否是mod还是mods
	 */
	private String modPath;
	/*
	 * 当前图片或者文字是否可编辑
	 */
	private int edit=1;
	/*
	 * 缩略图，暂时不用
	 */
	private String thumb_url;
	/*
	 * 宽度，暂时不需要
	 */
	private String px;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
   	 /**
	 * 获取传递的地址
	 */
	public String getModPath() {
		return modPath;
	}
   	 /**
	 * 传递的地址
	 */
	public void setModPath(String modPath) {
		this.modPath = modPath;
	}
	
	public int getEdit() {
		return edit;
	}

	public void setEdit(int edit) {
		this.edit = edit;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getPx() {
		return px;
	}

	public void setPx(String px) {
		this.px = px;
	}
}
