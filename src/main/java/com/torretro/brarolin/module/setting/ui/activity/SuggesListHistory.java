/*
 * Shows the signed-in user's past feedback as a paged pull-to-refresh list, and opens a detail
 * screen when an entry is tapped. initViews sets the pull mode to DOWN, so the loadData call at
 * the end of onCreate fetches page 1. Later pulls set pullStatus and call loadData, which picks
 * the page and sends a JSON body through GetUrlPostData, with the activity's handler receiving the
 * reply. The handler reads pullStatus when the reply arrives to decide whether to replace or
 * extend dataArray. The adapter and the click listener both index into that same array.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.dazhongwl.slidingmenu.activity.SuggesDescriptionActivity;
import com.visiont.dzcore.component.log.DLog;

public class SuggesListHistory extends BaseActivity
{
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView noResultView;
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Records which pull started the current load, and both loadData and the response handler
	 * branch on it. The starting value NORMAL matches neither branch, so loadData would request
	 * nothing.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Feedback records in display order. A refresh replaces them and a load-more adds to them, and
	 * the adapter and the click listener index into this array.
	 */
	private JSONArray dataArray = null;
	/**
	 * Counts load-more pulls since the last refresh, and the page requested is always pageNum + 1.
	 */
	private int pageNum = 0;
	private historylistAdapter adapter;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		initTitleBar("", "历史反馈");
		setContentView( R.layout.sugger_list_histroy );
		// The order matters because findViewById only searches the content view already set, and
		// initListeners and loadData rely on the views that initViews looks up.
		initViews();
		initListeners();
		loadData();
	}

	private void initListeners()
	{
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
			{
				pullStatus = PullStatus.DOWN;
				loadData();
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
			{
				pullStatus = PullStatus.UP;
				loadData();
			}
		});
		refreshListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				DLog.log( TAG, "进入onitemclick" + position );
				// The clicked position runs one ahead of the dataArray index because the
				// pull-to-refresh list puts its loading header row above the data. Position 1
				// therefore opens dataArray[0].
				JSONObject FeedbackData = (JSONObject) dataArray.get( position - 1 );
				String description = FeedbackData.getString( "description" );
				String processDescription = FeedbackData.getString( "processDescription" );
				int status = FeedbackData.getIntValue( "status" );
				String CreateDate = MyDateUtils.formatDateTime( FeedbackData.getString( "createDate" ) );
				Intent intent = new Intent( SuggesListHistory.this, SuggesDescriptionActivity.class );
				Bundle bundle = new Bundle();
				bundle.putInt( "status", status );
				bundle.putString( "description", description );
				bundle.putString( "processDescription", processDescription );
				bundle.putString( "createDate", CreateDate );
				intent.putExtras( bundle );
				startActivity( intent );

			}
		});
	}

	private void initViews()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences( this );
		context = this;
		refreshListView = (PullToRefreshListView) findViewById( R.id.slh );
		noResultView = (TextView) findViewById( R.id.slh_noresult );
		adapter = new historylistAdapter();
		dataArray = new JSONArray();

		refreshListView.setMode( PullToRefreshBase.Mode.BOTH );// 上拉，下拉都可以使用
		refreshListView.getLoadingLayoutProxy( true, false ).setPullLabel( "下拉刷新" );// 下拉时显示
		refreshListView.getLoadingLayoutProxy( true, false ).setRefreshingLabel( "正在刷新中" );
		refreshListView.getLoadingLayoutProxy( true, false ).setReleaseLabel( "释放立即刷新" );

		refreshListView.getLoadingLayoutProxy( false, true ).setPullLabel( "上拉加载" );
		refreshListView.getLoadingLayoutProxy( false, true ).setRefreshingLabel( "正在加载下一页" );
		refreshListView.getLoadingLayoutProxy( false, true ).setReleaseLabel( "释放立即加载" );
		listView = refreshListView.getRefreshableView();
		listView.setAdapter( adapter );
		// Makes the loadData call at the end of onCreate act as a refresh of page 1. Without it,
		// pullStatus would stay NORMAL and no request would be sent.
		pullStatus = PullStatus.DOWN;

	}

	public void loadData()
	{
		// 上拉加载更多
		if( pullStatus == PullStatus.UP )
		{
			// pageNum advances before the request is built. After a refresh, the first pull-up
			// sets pageNum to 1 and asks for page 2, and the next sets it to 2 and asks for page
			// 3.
			pageNum = pageNum + 1;
			requestPage( pageNum + 1 );
		}
		else if( pullStatus == PullStatus.DOWN )
		{
			// 下拉刷新
			pageNum = 0;
			requestPage( 1 );
		}
	}

	public void requestPage( int page )
	{
		// The handler only acts on messages whose what is 1, the same value passed here as the
		// last argument.
		GetUrlPostData.fetchDataWithContext( context, handler, Constant.aboutListUrl, buildRequestParams( page ), 1 );
	}

	public String buildRequestParams( int page )
	{
		JSONObject feedbackRequest = new JSONObject();
		feedbackRequest.put( "phone", preferences.getString( "userPhone", "" ) );
		feedbackRequest.put( "pageNum", page );
		feedbackRequest.put( "pageSum", 10 );
		return feedbackRequest.toJSONString();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg )
		{
			switch( msg.what )
			{
				case 1:
					String requestResultString = (String) msg.obj;
					DLog.log( "--测试--", requestResultString );
					JSONObject requestResult = JSONObject.parseObject( requestResultString );
					JSONArray arr = requestResult.getJSONArray( "data" );
					// A reply with no data array counts as an empty page. A refresh then empties
					// the list, and a load-more leaves it unchanged.
					if( arr == null )
					{
						arr = new JSONArray();
					}
					// pullStatus is read when the reply arrives, not when the request was sent, so
					// it reflects the most recent pull.
					if( pullStatus == PullStatus.DOWN )
					{
						dataArray = new JSONArray();
						dataArray.addAll( arr );
					}
					else if( pullStatus == PullStatus.UP )
					{
						dataArray.addAll( arr );
					}
					if( dataArray == null || dataArray.size() < 1 )
					{
						refreshListView.setVisibility( View.GONE );
						noResultView.setVisibility( View.VISIBLE );
					}
					else
					{
						noResultView.setVisibility( View.GONE );
						refreshListView.setVisibility( View.VISIBLE );
					}
					// Stops the spinner of whichever pull started this load. notifyDataSetChanged
					// makes the list re-read getCount and getView against the new dataArray.
					refreshListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	class historylistAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return dataArray.size();
		}

		@Override
		public Object getItem( int position )
		{
			return null;
		}

		@Override
		public long getItemId( int position )
		{
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ViewHolder viewHolder = null;
			if( convertView == null )
			{
				convertView = LayoutInflater.from( context ).inflate( R.layout.sugger_list_histroy_item, parent, false );
				viewHolder = new ViewHolder();
				viewHolder.timeText = (TextView) convertView.findViewById( R.id.histroy_time );
				viewHolder.statusText = (TextView) convertView.findViewById( R.id.isdispose );
				viewHolder.contentText = (TextView) convertView.findViewById( R.id.fankui );
				viewHolder.statusLine = (ImageView) convertView.findViewById( R.id.iv_status_line );
				viewHolder.feedbackLayout = (RelativeLayout) convertView.findViewById( R.id.rl_suggestion_feedback );
				convertView.setTag( viewHolder );
			}else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject FeedbackData = (JSONObject) dataArray.get( position );
			int status = FeedbackData.getIntValue( "status" );
			String createDate = MyDateUtils.formatDateTime( FeedbackData.getString( "createDate" ) );
			viewHolder.timeText.setText( createDate );
			String description = FeedbackData.getString( "description" );
			viewHolder.contentText.setText( "" + description );
			// getIntValue reads a missing status as 0, so such a record shows as unhandled in
			// orange, and any non-zero status shows as handled in gray. Both branches set the text
			// and the colour, so a recycled row never keeps the previous record's look.
			if( status == 0 )
			{
				viewHolder.statusText.setText( "未处理" );
				viewHolder.statusText.setTextColor(getResources().getColor(R.color.orange_new));
				viewHolder.statusLine.setBackgroundColor( getResources().getColor( R.color.orange_new ) );
			}
			else
			{
				viewHolder.statusText.setText( "已处理" );
				viewHolder.statusText.setTextColor(getResources().getColor(R.color.gray));
				viewHolder.statusLine.setBackgroundColor( getResources().getColor( R.color.gray ) );
			}
			return convertView;
		}

	}

	public class ViewHolder
	{
		TextView timeText;
		TextView statusText;
		TextView contentText;
		ImageView statusLine;
		RelativeLayout feedbackLayout;
	}

	private static final String TAG = SuggesAndFeedbackActivity.class.getSimpleName();
}
