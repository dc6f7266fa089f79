/*
 * Shows the web page behind a Magzine ad. getIntentData keeps the launching intent, and initViews
 * reads that intent's Magzine extra to set the header title, so getIntentData must run first.
 * loadActivityData then resets and configures the WebView before loading the ad link. Pressing
 * back returns to the ad page with its history cleared, rather than stepping back one page at a
 * time.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Magzine;
import com.garronix.ui.customview.CustomHeadView;

public class WebViewActivity extends BaseActivity
{
	@Bind(R.id.head_view)
	CustomHeadView head_view;

	@Bind(R.id.web_view)
	WebView web_view;

	private Intent intent;
	private Magzine magzine;

	public WebViewActivity()
	{
		super(R.layout.webview);
	}

	@Override
	protected void getIntentData()
	{
		intent = getIntent();
	}

	@Override
	protected void initViews()
	{
		ButterKnife.bind(this);
		if (intent != null)
		{
			// The extra is looked up under the Magzine class's simple name, so the sender must put
			// it under that same key.
			magzine = (Magzine) intent.getSerializableExtra(Magzine.class.getSimpleName());
			if (magzine != null)
			{
				head_view.setHeadCenterTxtShow(true, magzine.ad_name);
			}
		}
	}

	@Override
	protected void loadActivityData()
	{
		// Cache, history and form data are wiped first so each visit starts without pages left
		// from earlier ones.
		web_view.clearCache(true);
		web_view.clearHistory();
		web_view.clearFormData();
		WebSettings ws = web_view.getSettings();
		// 启用localStorage 和 sessionStorage
		ws.setDomStorageEnabled(true);
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		ws.setAppCachePath(appCachePath);
		ws.setAllowFileAccess(true); // 允许访问文件
		ws.setAppCacheEnabled(true);// 开启缓存功能
		ws.setBuiltInZoomControls(false); // 隐藏缩放按钮
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true); // setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
		ws.setLoadsImagesAutomatically(true); // 支持自动加载图片
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_view.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		web_view.loadUrl(magzine.ad_link);
	}

	@Override
	public void onBackPressed()
	{

		// With history present, the ad page is reloaded and its history is erased once it
		// finishes, so the next back press reaches the else branch and closes the activity.
		if (web_view.canGoBack())
		{
			web_view.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{

					super.onPageFinished(view, url);

					view.clearHistory();

					view.clearCache(true);

				}
			});
			web_view.loadUrl(magzine.ad_link);
		}
		else
		{
			web_view.clearCache(true);

			super.onBackPressed();
		}
	}
}
