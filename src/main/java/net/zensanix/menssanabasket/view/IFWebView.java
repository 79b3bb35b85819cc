package net.zensanix.menssanabasket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView whose onScrollChanged is public, so the pager adapters can report the current page's
 * scroll position.
 */
public class IFWebView extends WebView {

    public IFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
