package com.belvalin.linkupsaas.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.ProgressWebView;

/**
 * 在应用内打开链接（动态、聊天中的网址），extra "url"，可选 "title"
 */
public class PreviewLinkActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.webView)
    ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_link);
        // Binding has to follow setContentView so the annotated views exist before init uses them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        String url = getString(getIntent().getStringExtra("url")).trim();
        String title = getIntent().getStringExtra("title");
        // 没有标题时显示链接本身
        setText(textTitle, title, url);
        // 文字中识别出的链接可能不带协议，如 www.example.com
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    /**
     * 网页内有上一页时先回退网页
     */
    @Override
    public void backClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The normal back handling runs only when the web view has no earlier page.
            super.backClick(view);
        }
    }
}
