// Stands in for AgentWeb's com.just.agentweb.WebChromeClient (no registry serves that library).
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebChromeClient for AgentWeb pages: besides what subclasses do, it moves the page's
 * loading bar (when useDefaultIndicator() asked for one).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /** The loading bar above the page, or null. */
    ProgressBar indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
