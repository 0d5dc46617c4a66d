/*
 * Opens the web link stored in ApplicationPrefs in a full-screen WebView, or closes at once with a
 * toast when no link is stored.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.R;

/**
 * Shows the web page that the online config links to.
 */
public class ActivityWebView extends AppCompatActivity {

    /**
     * The intent carries no extras; the page comes from ApplicationPrefs.
     */
    public static Intent createIntent(Activity activity, int type) {
        return new Intent(activity, ActivityWebView.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = new ApplicationPrefs(this).getWebLink();
        // A null or empty link shows the toast, finishes and returns before any WebView is built.
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed on the page load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(link);
    }
}
