/*
 * Shows a web address full screen beneath a simple bar holding a back label and the title. Callers
 * start it with launchOnlyBack, which carries url and title as intent extras. onCreate reads them
 * back under the same keys, so the two must stay in step.
 */
package com.ixdetro.picasso.view.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A web page with a title and only a back button. */
public class WebActivity extends Activity {
    public static void launchOnlyBack(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping back finishes the activity outright; it does not step back through the
                // page's history.
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setPadding(24, 24, 24, 24);
        bar.addView(back);
        bar.addView(title);
        WebView webView = new WebView(this);
        // Keeps link clicks inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        root.addView(bar);
        // Match parent on both sides; in the vertical layout the page fills whatever height the
        // bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
    }
}
