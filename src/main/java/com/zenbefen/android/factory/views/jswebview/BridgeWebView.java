/*
 * Requests and answers are matched by callbackId. An incoming call keeps the page's id and its
 * answer is sent back under it. An outgoing call stores its CallBackFunction in callbacks under a
 * fresh "native_" id until the page answers. Calls through the JavaScript interface arrive on a
 * background WebView thread, so each step is posted to the main looper, which also keeps both maps
 * on a single thread. Page load events are passed on to the optional HogeBridgeWebViewClient.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge to its page. The page calls a handler registered here with
 * window.HogeJSBridge.send(handlerName, data, callbackId); the handler's answer comes back to the
 * page through window.HogeJSBridgeCallback(callbackId, data). Names with no handler go to the
 * default handler. callHandler calls a handler of the page the same way in the other direction,
 * through window.HogeJSBridgeCall(handlerName, data, callbackId), whose answer the page sends with
 * window.HogeJSBridge.answer(callbackId, data).
 */
public class BridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "HogeJSBridge";

    /**
     * Handlers are kept by name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks of calls made to the page wait here by callbackId, and each is removed when its
     * answer arrives.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private HogeBridgeWebViewClient bridgeWebViewClient;
    /**
     * Counter for outgoing callback ids; the first one is native_1.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // This exposes BridgeInterface's @JavascriptInterface methods to the page as
        // window.HogeJSBridge.
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The plain WebViewClient's answer is passed on so the HogeBridgeWebViewClient can
                // keep or change it.
                boolean loadSuper = super.shouldOverrideUrlLoading(view, url);
                if (bridgeWebViewClient != null) {
                    return bridgeWebViewClient.shouldOverrideUrlLoading(view, url, loadSuper);
                }
                return loadSuper;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request form is reduced to the url form so both paths reach the same
                // decision.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onPageFinished(view, url);
                }
            }
        });
    }

    public void setBridgeWebViewClient(HogeBridgeWebViewClient client) {
        this.bridgeWebViewClient = client;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, so an earlier handler under the same name stays.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Calls the page's handler handlerName with data; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // The id stays empty when no callback is wanted, so the page has nothing to answer to.
        String callbackId = "";
        if (callBack != null) {
            // For example, the third call made with a callback gets the id "native_3".
            callbackId = "native_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        // JSONObject.quote turns each argument into a quoted, escaped JavaScript string, so quotes
        // or line breaks in data cannot break the script. The leading check skips the call when
        // the page defines no HogeJSBridgeCall.
        evaluateJavascript("window.HogeJSBridgeCall && window.HogeJSBridgeCall("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(callbackId) + ")", null);
    }

    private void answerPage(final String callbackId, final String data) {
        // A call from the page without a callbackId gets no answer.
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        // The answer is posted because a handler may answer from any thread, and WebView methods
        // such as evaluateJavascript must run on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("window.HogeJSBridgeCallback && window.HogeJSBridgeCallback("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ")", null);
            }
        });
    }

    private class BridgeInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The handler is looked up when the post runs on the main thread, so it sees
                    // every handler registered up to then.
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    // With neither a named handler nor a default one, the call is dropped and the
                    // page gets no answer.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            answerPage(callbackId, answer);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void answer(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the callback makes a second answer with the same id do nothing.
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
