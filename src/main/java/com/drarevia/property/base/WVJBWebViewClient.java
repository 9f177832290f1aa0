/*
 * Connects a WebView page to Java handlers in both directions. After each page load, a script
 * defines window.WebViewJavascriptBridge. The page's calls become JSON messages sent through the
 * WVJBInterface object. Those messages are moved to the main thread, parsed, and routed by
 * handlerName to a registered handler, or to the default handler when there is no name. A handler
 * answers through its callback, which tags the data with the page's callback id and runs it back
 * in the page. There, the matching JavaScript callback is called once and then forgotten.
 */
package com.drarevia.property.base;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与 App 之间的 JavaScript 桥（WebViewJavascriptBridge 的接口）：
 * 页面加载完成后注入 window.WebViewJavascriptBridge，页面通过
 * {@code WebViewJavascriptBridge.callHandler(name, data, responseCallback)} 调用 registerHandler 注册的处理器，
 * 通过 {@code WebViewJavascriptBridge.send(data, responseCallback)} 调用构造时传入的默认处理器；
 * 处理器可通过 WVJBResponseCallback 把结果回传给页面的 responseCallback。
 * 页面的数据为对象时处理器收到 JSONObject（toString 为 JSON 文本），为字符串时收到 String。
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = WVJBWebViewClient.class.getSimpleName();
    private static final String INTERFACE_NAME = "WVJBInterface";
    /**
     * URLs with this prefix never load; they only trigger a fresh injection.
     */
    private static final String SCHEME = "wvjbscheme://";

    /**
     * The script returns at once if the bridge already exists, so repeated injections keep the
     * first bridge and its pending callbacks. Callback ids are "cb_", a counter, "_" and the
     * current time in milliseconds. Once the bridge is defined, the script runs any functions
     * queued in window.WVJBCallbacks and fires a WebViewJavascriptBridgeReady event.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={};var uid=1;"
            + "function post(message,responseCallback){"
            + "if(responseCallback){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=responseCallback;message.callbackId=id;}"
            + "window." + INTERFACE_NAME + ".notice(JSON.stringify(message));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(){},"
            + "callHandler:function(handlerName,data,responseCallback){"
            + "if(arguments.length==2&&typeof data=='function'){responseCallback=data;data=null;}"
            + "post({handlerName:handlerName,data:data},responseCallback);},"
            + "send:function(data,responseCallback){post({data:data},responseCallback);},"
            + "_handleMessageFromJava:function(json){var message=JSON.parse(json);"
            + "var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}}};"
            + "var readyCallbacks=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(readyCallbacks){for(var i=0;i<readyCallbacks.length;i++){readyCallbacks[i](WebViewJavascriptBridge);}}"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    protected final WebView webView;
    private final WVJBHandler messageHandler;
    /**
     * Holds handlers by name; a second registration under the same name replaces the first.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private boolean logging;

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    /**
     * @param messageHandler 处理页面 send(...) 发来的消息（可为 null）
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        // JavaScript must be on both for the injected script and for the page to reach the
        // interface object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptInterfaceImpl(), INTERFACE_NAME);
    }

    /**
     * 打印收发的消息（日志）
     */
    public void enableLogging() {
        logging = true;
    }

    /**
     * 注册页面可通过 callHandler(handlerName, ...) 调用的处理器
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            injectBridge();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injection runs after every finished load because each new page starts without the bridge
        // object.
        injectBridge();
    }

    private void injectBridge() {
        webView.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Runs on the main thread: finds the handler for the message and gives it the data and a
     * callback that answers the page.
     */
    private void handleMessage(String json) {
        log("receive", json);
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message: " + json, e);
            return;
        }
        Object data = message.opt("data");
        // A JSON null in data reaches the handler as Java null rather than as JSONObject.NULL.
        if (data == JSONObject.NULL) {
            data = null;
        }
        // optString with a null fallback gives null when the page sent no callback, which turns
        // the response callback into a no-op.
        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback responseCallback = responseData -> {
            if (callbackId != null) {
                respond(callbackId, responseData);
            }
        };
        WVJBHandler handler;
        // Messages from callHandler carry handlerName and go to the map; messages from send carry
        // no handlerName and go to the default handler. JSON.stringify drops a handlerName the
        // page left undefined, so such a call also reaches the default handler.
        if (message.has("handlerName")) {
            handler = messageHandlers.get(message.optString("handlerName"));
        } else {
            handler = messageHandler;
        }
        // With no handler the message is only logged, so the page's callback is never called.
        if (handler == null) {
            Log.w(TAG, "no handler for message: " + json);
            return;
        }
        handler.request(data, responseCallback);
    }

    private void respond(String callbackId, Object responseData) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            // JSONObject.NULL keeps the responseData key present, because put with a null value
            // would remove the key instead.
            response.put("responseData", responseData == null ? JSONObject.NULL : responseData);
        } catch (JSONException e) {
            Log.e(TAG, "respond: " + e.getMessage(), e);
            return;
        }
        String json = response.toString();
        log("send", json);
        // quote turns the JSON into a JavaScript string literal with its quotes escaped, and the
        // page then parses it back with JSON.parse.
        String script = "WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(json) + ");";
        // The script is posted so it runs on the main thread, whichever thread the handler
        // answered from.
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    private void log(String action, String json) {
        if (logging) {
            Log.d(TAG, action + ": " + json);
        }
    }

    /**
     * Called by the page on the WebView's JavaScript thread; the message is handled on the main
     * thread.
     */
    private class JavascriptInterfaceImpl {
        @JavascriptInterface
        public void notice(String json) {
            // After this post, the WebView and the handler map are touched only from the main
            // thread.
            webView.post(() -> handleMessage(json));
        }
    }

    /**
     * 处理页面发来的一条消息
     */
    public interface WVJBHandler {
        /**
         * @param data     页面传来的数据（JSONObject、String、数字或 null）
         * @param callback 回传结果给页面
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 把结果回传给页面的 responseCallback（页面没有给回调时什么也不做）
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
