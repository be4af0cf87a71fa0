/*
 * Shows one news article: the news type, title and URL come in as intent extras, and initUI uses
 * them to set the header text, the title view and the web view's page. The extras are read in
 * onCreate before super.onCreate is called, and initUI reads the fields they fill.
 */
package com.velrotro.lifesense.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;

import oblavo.vitasigns.android.R;

/**
 * @Package: com.velrotro.lifesense.activity.news
 * @ClassName: NewsDetialActivity
 * @Description: 新闻详情页
 */
public class NewsDetialActivity extends BaseActivity {
	
	TextView tvTitle;
	WebView wvContent;
	
	int newsType;
	String title;
	String content_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent=getIntent();
		
		newsType=intent.getIntExtra("news_type", 0);
        title=intent.getStringExtra("news_title");
        content_url=intent.getStringExtra("news_url");
        
        Log.w("-news data-", "type:" + newsType + ",title:" + title + ",content_url:"+ content_url);
        
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_news_detail);
		setRightButton(View.INVISIBLE);
		
		tvTitle=(TextView) findViewById(R.id.tv_title);
		wvContent=(WebView) findViewById(R.id.wv_content);
		
        WebSettings ws=wvContent.getSettings();
        ws.setJavaScriptEnabled(true);
        // Uses a cached copy of the page when there is one, even if it is stale, and goes to the
        // network only when there is none.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        
        // Type 0 is weight, 1 is blood pressure and 2 is activity; any other value leaves the
        // header text unchanged.
        switch (newsType) {
		case 0:
			setTopText(R.string.text_weight);
			break;
		case 1:
			setTopText(R.string.text_blood_presure);
			break;
		case 2:
			setTopText(R.string.text_reminders_activity);
			break;
		}
        
        if(title!=null)
        {
        	tvTitle.setText(title);
        }
        
        // With no URL extra the web view stays blank.
        if(content_url!=null)
        {
        	wvContent.loadUrl(content_url);
        }
        
	}
	
}
