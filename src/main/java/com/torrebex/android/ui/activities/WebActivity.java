/*
 * Shows a web page in a dialog-styled screen and can hand a matching link back to the caller. The
 * launching intent supplies WebActivityTitleKey, WebActivityURLKey and
 * WebActivityResponseSchemeKey. The first link that starts with the response scheme is returned in
 * WebActivityResultURLKey with RESULT_OK, while the close button returns RESULT_CANCELED.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrebex.android.pear.util.Logger;

import member.android.trxshop.R;

public class WebActivity extends PEARBaseActivity
{
    @Override
    public void onBackPressed()
    {
        // Back steps through the web view's history first and leaves the screen only once there is
        // no earlier page.
        WebView webView = findViewById(R.id.dialog_web_view);
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void onClickButtonWebActivityClose(View v)
    {
        // The launching intent is sent back unchanged as the result data.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLogTag("PartnerActivity");
        Logger.debug(logTag, "onCreate");

        setContentView(R.layout.web_view_activity);
        // Lets the system choose the screen orientation for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Bundle bundle = getIntent().getExtras();

        // Set the title value in the dialog box
        if (bundle.containsKey("WebActivityTitleKey"))
        {
            String title = bundle.getString("WebActivityTitleKey");
            ((TextView) findViewById(R.id.dialog_title)).setText(title);
        }
        else
        {
            // Hide the dialog title when none is given.
            ViewGroup titleWrapper = findViewById(R.id.dialog_title_wrapper);
            titleWrapper.setVisibility(View.GONE);
        }

        // Launch the web view with the specified URL
        if (bundle.containsKey("WebActivityURLKey"))
        {
            String url = bundle.getString("WebActivityURLKey");
            // Null when the caller gave no scheme; then every link simply loads in this view.
            final String responseScheme = bundle.getString("WebActivityResponseSchemeKey");

            WebView webView = findViewById(R.id.dialog_web_view);
            if (webView != null)
            {
                webView.getSettings().setJavaScriptEnabled(true);

                webView.requestFocus(View.FOCUS_DOWN);

                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                        // Every link is handled here and true is returned, so the WebView never
                        // hands it elsewhere. A link that starts with the response scheme ends the
                        // screen with that URL as the result; any other link loads in this same
                        // view.
                        if (newUrl != null)
                        {
                            if (responseScheme != null && newUrl.startsWith(responseScheme))
                            {
                                Intent intent = getIntent();
                                intent.putExtra("WebActivityResultURLKey", newUrl);
                                setResult(RESULT_OK, intent);

                                finish();
                            }
                            else
                            {
                                view.loadUrl(newUrl);
                            }
                        }

                        return true;
                    }
                });

                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public Bitmap getDefaultVideoPoster()
                    {
                        // Returns a blank 50x50 bitmap as the video poster in place of the
                        // WebView's default.
                        Bitmap bm = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

                        return bm;
                    }
                });

                webView.loadUrl(url);
            }
        }
    }
}
