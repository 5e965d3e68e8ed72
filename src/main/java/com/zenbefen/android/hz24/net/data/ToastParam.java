/*
 * Carries one int type; left unset it reads 0, which is itself one of the listed codes.
 */
package com.zenbefen.android.hz24.net.data;

public class ToastParam extends BaseParam {

	// 0-首页订阅栏目(切换推荐/订阅显示提示 已显示不再显示) 1-个人设置订阅正文,0-无提示,1提示已建议你开启,2提示已开启,正文订阅为流量推荐，省流量看新闻更快捷(回填)
	int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
