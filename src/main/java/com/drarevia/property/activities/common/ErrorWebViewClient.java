/*
 * When a page fails to load, the WebView content is replaced with a local HTML page. Its single
 * link points back at the failing address, so tapping it reloads the original page.
 */
package com.drarevia.property.activities.common;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载失败时显示一个出错页面（“网络不给力，点击重新加载”），点击后重新打开原地址
 */
public class ErrorWebViewClient extends WebViewClient {

    /**
     * The template goes through String.format. "%%" becomes a literal percent sign
     * (padding-top:40%), and %s receives the escaped URL.
     */
    private static final String ERROR_PAGE = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
            + "<body style=\"margin:0;padding-top:40%%;text-align:center;color:#999999;font-size:15px;\">"
            + "<p>网络不给力，页面加载失败</p>"
            + "<p><a href=\"%s\" style=\"color:#24C77F;text-decoration:none;\">点击重新加载</a></p>"
            + "</body></html>";

    /**
     * Main-frame errors only: on newer systems the framework passes only those to this method.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showError(view, failingUrl);
    }

    private void showError(WebView view, String failingUrl) {
        // An empty failing URL makes the link point to about:blank. htmlEncode escapes quotes and
        // ampersands so they cannot break the href attribute.
        String url = TextUtils.isEmpty(failingUrl) ? "about:blank" : TextUtils.htmlEncode(failingUrl);
        view.loadDataWithBaseURL(null, String.format(ERROR_PAGE, url), "text/html", "UTF-8", null);
    }
}
