/*
 * Lists the stored health news articles of one type and opens the tapped one in
 * NewsDetialActivity. Each onResume posts MSG_GET_DATA to myHandler, which reloads the articles
 * from LHealthNewsDao into tmpList and binds a new MyAdapter to the list view. The click listener
 * reads tmpList by position, so the adapter and the click handling share that one list.
 */
package com.velrotro.lifesense.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.sdk.database.vo.LHealthNews;
import com.velrotro.lifesense.sdk.util.NetworkUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.velrotro.lifesense.activity.news
 * @ClassName: NewsListActivity
 * @Description: 新闻列表页
 */
public class NewsListActivity extends BaseActivity {
	
	ListView mListView;
	MyAdapter mAdapter;
	
	/**
	 * Replaced by the list the DAO returns on each reload.
	 */
	List<LHealthNews> dataList=new ArrayList<LHealthNews>();
	
	LHealthNewsDao lHealthNewsDao;
	int newsType;
	
	/**
	 * Backs the adapter and the click lookup, so a list position maps directly to an index here.
	 */
	ArrayList<LHealthNews> tmpList=new ArrayList<LHealthNews>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent=getIntent();
		
		// The extra key here is "newsType", while NewsDetialActivity reads "news_type".
		newsType=intent.getIntExtra("newsType", 0);
		
		lHealthNewsDao=LHealthNewsDao.getInstance();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume, so articles stored while this screen was in the background
		// appear when the user comes back.
		Message msg = new Message();
		msg.what = MSG_GET_DATA;
		myHandler.sendMessage(msg);
	}


	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_news_list);
		setRightButton(View.INVISIBLE);
		
		mListView=(ListView) findViewById(R.id.lv_news);
		
		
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

		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// The position is used as an index into tmpList, which matches because the adapter
				// is built on that same list.
				LHealthNews tmpNews=tmpList.get(position);
				
				boolean mobileIsAvailable = NetworkUtil.mobileIsAvailable(getApplicationContext());
				boolean wifikIsAvailable = NetworkUtil.wifikIsAvailable(getApplicationContext());
				
				//网络可用或已加载过时打开详情
				if(mobileIsAvailable || wifikIsAvailable || tmpNews.getIsLoaded()==1)
				{
					Intent intent=new Intent();
					intent.putExtra("news_type", newsType);
					intent.putExtra("news_title", tmpNews.getNewsTitle());
					intent.putExtra("news_url", tmpNews.getNewsUrl());
					intent.setClass(NewsListActivity.this, NewsDetialActivity.class);
					startActivity(intent);
				}
				
			}
			
		});
		
	}
	
	
	private final int MSG_GET_DATA=1;
    Handler myHandler=new Handler()
    {
    	@Override  
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			 switch(msg.what)
			 {
			 	// 读取新闻数据
			 	case MSG_GET_DATA:
			 		// Clearing dataList empties the list the DAO returned last time. For a type
			 		// outside 0–2, no new list is fetched, so the screen shows an empty list.
			 		dataList.clear();
			 		tmpList.clear();
			 		
			 		switch (newsType) {
					case 0:
						dataList =lHealthNewsDao.findLHealthNewsByType(0);
						Log.w("-news data-", "获取体重数据");
						break;
					case 1:
						dataList =lHealthNewsDao.findLHealthNewsByType(1);
						break;
					case 2:
						dataList =lHealthNewsDao.findLHealthNewsByType(2);
						break;
					}
			 		
			 		
			 		// Copies the DAO result into tmpList so the adapter keeps a list that this
			 		// activity owns.
			 		tmpList.addAll(dataList);
			 		Log.w("-news data-", "size:" + dataList.size());
			 		
			 		// Builds a new adapter on every reload instead of calling
			 		// notifyDataSetChanged.
			 		mAdapter=new MyAdapter(tmpList);
				    mListView.setAdapter(mAdapter);
			        break;
			 }
		}
    };
	
	
	class MyAdapter extends BaseAdapter
	{
		int position;
		ViewHolder holder=null;
		List<LHealthNews> resource;
		LayoutInflater layoutInflater;
		
		public MyAdapter(List<LHealthNews> resource)
		{
			this.resource=resource;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resource.size();
		}

		@Override
		public Object getItem(int position) {
			return resource.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			this.position=position;
			View view;
			
			// Inflates a new row when there is no view to recycle or it has no holder tag;
			// otherwise it reuses the holder saved by setTag.
			if (convertView == null || convertView.getTag() == null) {
				view = layoutInflater.inflate(R.layout.item_news_list, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvTitle.setText(resource.get(position).getNewsTitle());
            
			return view;
		}
		
		public class ViewHolder {
			  TextView tvTitle;

			  public ViewHolder(View view) {
				  tvTitle=(TextView)view.findViewById(R.id.tv_title);
			  }
		}
		
	}
	
}
