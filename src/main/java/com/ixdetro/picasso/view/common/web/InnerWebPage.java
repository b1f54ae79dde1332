/*
 * A tab page factory for web content. It stores the owning meta, the address and the title, and
 * each createPage call makes a new WebView that loads the address.
 */
package com.ixdetro.picasso.view.common.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.view.common.PageWithTabFactory;

/** A page that shows one web address in a WebView. */
public class InnerWebPage extends PageWithTabFactory {
    public final ItemMetaInfo<?> owner;
    public final String url;

    private InnerWebPage(ItemMetaInfo<?> owner, String url, int titleResId) {
        super(titleResId);
        this.owner = owner;
        this.url = url;
    }

    public static InnerWebPage getFactory(ItemMetaInfo<?> owner, String url, int titleResId) {
        return new InnerWebPage(owner, url, titleResId);
    }

    @Override
    public View createPage(Context context) {
        WebView webView = new WebView(context);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
