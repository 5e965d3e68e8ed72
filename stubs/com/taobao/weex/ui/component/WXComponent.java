// Stand-in for the Weex SDK (not served by the registry): a plain host that lets the app's modules
// and components be registered and built; no JavaScript runs and no page is rendered.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
    }

    /** Builds the component's own view once, from the instance's context. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (mHost == null && mInstance != null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    /** With no page laid out, a component has no size. */
    public float getLayoutWidth() {
        return 0;
    }

    public float getLayoutHeight() {
        return 0;
    }

    /** No page listens here, so events go nowhere. */
    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
