/*
 * Shows a paged news list behind a pull-to-refresh control and loads it over HTTP with Volley. A
 * pull down, the empty-state button or onCreate calls getdata, which fetches page `count` and
 * rebuilds the list. A pull up computes the next page and calls loadmore, which adds the returned
 * items to `listItems`. Both paths need a stored userid and otherwise open LoginActivity. The
 * flags `loading`, `finish_load` and `isover` are shared by the callbacks and lifecycle methods;
 * they stop overlapping page loads and let onRestart re-send requests that onStop cancelled.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.NewsListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends Activity implements View.OnClickListener{
	
	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	private Button btn_none;
	private ListView list;//listview对象
	private PullToRefreshListView mPullRefreshListView;
	private NewsListAdapter myAdapter;
	
	/**
	 * Rows parsed from the response, one map per news item; null until the first successful
	 * getdata response.
	 */
	private List<Map<String,Object>> listItems;
	
	//网络请求
	private Toast mToast;
	private RequestQueue mQueue;
	
	//字段定义
    private final String APP2 = "http://news.example/index.php";
    /**
     * Query fragments appended after APP2 and urls to build the request address, for example
     * "...&userid=" + userid + "&page=" + n.
     */
    private final String USERID = "&userid=";
	private final String PAGE = "&page=";	
	/**
	 * Path part placed between APP2 and the query; getdata and loadmore both return early without
	 * a request when it or APP2 is empty.
	 */
	private final String urls = "";//请求URL
	/**
	 * Field-name arrays passed to JSONResolve to map each JSON item into a row map.
	 */
	private final String[] itemname1 = JSONDATA.NewsList1;
	private final String[] itemname2 = JSONDATA.NewsList2;
	
	/**
	 * 持久化相关
	 */
	private SharedPreferences shared;
	private final String SP_NAME = "zhipao";//share名
	private final String USERid = "userid";//userid
	
	
	
	//显示等待的组件
	private ToastUtils tu;
	//请求用的
	private String userid = "";
	/**
	 * Page sent by getdata; nothing in this class changes it, so a refresh always re-fetches page
	 * 1 and replaces the list.
	 */
	private int count = 1;//页码
	
	//分页
	private int pagesize = 10;//每页的个数
	/**
	 * Set in onPullUpToRefresh from the current row count and read by loadmore through nextpage.
	 */
	private int currentpage;//当前页
	private int nextpage;//下一页
	
	/**
	 * Set when a response brings fewer than pagesize items; it blocks further pull-up loads until
	 * getdata resets it.
	 */
	private boolean isover = false;//是否已到最后一页
	/**
	 * True while a getdata request is queued, so onRestart knows to send it again after onStop
	 * cancelled it.
	 */
	private boolean loading = false;//首页请求是否未完成
	/**
	 * False while a loadmore request is pending; pull-down and pull-up both check it so that only
	 * one page load runs at a time.
	 */
	private boolean finish_load = true;//判断上一次请求是否完成 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        getActionBar().hide();
        // initviews must run first because getdata reads `shared` and `mQueue`, which are only set
        // at its end.
        this.initviews();
        this.getdata();
    }

    private void initviews(){
    	ibtn_back = (ImageButton)this.findViewById(R.id.ibtn_back);
    	ibtn_back.setOnClickListener(this);
    	ll_none = (LinearLayout)this.findViewById(R.id.ll_none);
    	btn_none = (Button)this.findViewById(R.id.btn_none);
    	btn_none.setOnClickListener(this);
    	
    	//下拉刷新组建
    	mPullRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
    	// BOTH enables the pull-down (refresh) and pull-up (load more) gestures handled by the
    	// listener below.
    	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//模式
    	mPullRefreshListView.setShowIndicator(false);//不显示图标
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 下拉刷新
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 释放刷新		
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 正在刷新
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");// 上拉刷新
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");// 释放刷新
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 正在刷新
    	
    	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

    
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// While a load-more is pending the refresh is not started; the spinner is closed
				// after 500 ms so the gesture does not stay stuck.
				if(finish_load){//true
					getdata();
				}else{//下拉刷新 false-->直接关闭
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
				}		
			}


			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {	
				// The userid is re-read on each pull-up, so logging in from LoginActivity takes
				// effect on the next gesture.
				userid = shared.getString(USERid, "");//查看本地是否有userid
				if(TextUtils.isEmpty(userid)){
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
					
					Intent toLogin = new Intent(NewsListActivity.this,LoginActivity.class);
					startActivity(toLogin);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					
				}else{
					int current = 0;//当前条数
					if(listItems != null){
						current = listItems.size();
					}		
					
					// The last clause is simply current < pagesize: with, say, 7 rows the first
					// page was already short, so there is nothing more to load.
					if((isover)||(!finish_load)||((current <= pagesize)&&(current!=pagesize))){//加载完成
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 500);
					}else{
						// Rounds the row count up to whole pages: 25 rows with pagesize 10 gives
						// 25 % 10 = 5, so currentpage = 3 and nextpage = 4; exactly 20 rows gives
						// currentpage = 2.
						currentpage = (current%pagesize == 0)?(current/pagesize):((current/pagesize)+1);
						nextpage = currentpage+1;
						// Cleared before the request so that a second pull-up or a pull-down
						// arriving meanwhile is ignored; loadmore's callbacks set it back.
						finish_load = false;
						loadmore();
					}
					
				}
			}
		});
    	
    	list = mPullRefreshListView.getRefreshableView();
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				String gohigh = listItems.get(position-1).get("id").toString();
				if(!TextUtils.isEmpty(gohigh)&&!gohigh.equals("null")){
				}
					
			}
		});
    	
		//持久化相关
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);//初始化share文件
		//网络请求相关
		mQueue = Volley.newRequestQueue(this);	

		
    }
 

    /**
     * Fetches the first page and replaces the list and the adapter, switching to the ll_none empty
     * view on an empty body, an error code, bad JSON or a network failure.
     */
    private void getdata(){
		if(TextUtils.isEmpty(APP2)||TextUtils.isEmpty(urls))
			return;
		
		// Without a stored userid no request is made; the refresh spinner is closed and the login
		// screen is opened instead.
		userid = shared.getString(USERid, "");//查看本地是否有userid
		if(TextUtils.isEmpty(userid)){
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 0);
			
			Intent toLogin = new Intent(this,LoginActivity.class);
			startActivity(toLogin);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			
			return ;
		}
    	String url = APP2 + urls + USERID + userid + PAGE + count;//请求字段
		
		tu = new ToastUtils(this);
		tu.showToastAlong();
		// A fresh first page makes more pages possible again, so any earlier end-of-list state is
		// cleared.
		isover = false;
		
		//开始请求
    	StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //请求成功
                        	loading = false;
                        	mPullRefreshListView.onRefreshComplete();
                        	
                        	try{
                        		JSONObject json = new JSONObject(response);
                        		String code = json.getString("code");
                        		// Only code "000" is treated as success; for other non-empty codes
                        		// the server's "message" field is shown.
                        		if(code.equals("000")){//返回码正确
                        			String data = json.getString("data");
                        			if(!TextUtils.isEmpty(data)&&!data.equals("null")&&!data.equals("[]")){
                        				JSONResolve jr = new JSONResolve(data,itemname1,itemname2);
                        				listItems =  jr.getlistItems();
                        				
                        				myAdapter = new NewsListAdapter(NewsListActivity.this, listItems);
                        				
                        				ll_none.setVisibility(View.GONE);//隐藏
                        				mPullRefreshListView.setVisibility(View.VISIBLE);
                        				list.setAdapter(myAdapter);
                        				
                        				// A page shorter than pagesize marks the end, for example
                        				// 6 items with pagesize 10.
                        				if(jr.numberofadd() < pagesize){
                        					isover = true;
                        				}
                        				// Even after the data guard the resolver can yield zero
                        				// rows, so the empty view is shown in that case too.
                        				if(jr.numberofadd() == 0){
                        					ll_none.setVisibility(View.VISIBLE);
                        					mPullRefreshListView.setVisibility(View.GONE);
                        				}
                        				

                        			}else{
                        				ll_none.setVisibility(View.VISIBLE);
                        				mPullRefreshListView.setVisibility(View.GONE);
                        			}
                        		}else{//返回码错误错误
                        			if(!TextUtils.isEmpty(code)){
                        				showToast(json.getString("message"));
                        				ll_none.setVisibility(View.VISIBLE);
                        				mPullRefreshListView.setVisibility(View.GONE);
                        			}else{
                        				showToast("返回状态值错误");
                        				ll_none.setVisibility(View.VISIBLE);
                        				mPullRefreshListView.setVisibility(View.GONE);
                        			}
                        		}

                        	}catch(JSONException e){//json解析错误
                        		Log.e("json", "==>"+e.getMessage());
                        		showToast("返回值解析错误");
                        		ll_none.setVisibility(View.VISIBLE);
                        		mPullRefreshListView.setVisibility(View.GONE);
                        	}
                        	// The waiting indicator is cancelled on every path of the success
                        	// handler, including the JSON error branch.
                        	tu.cancel();	
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //请求失败
                        	Log.d("error", "==>" + error.toString());
                        	// Cleared first so that onRestart does not send again a request that
                        	// has already completed.
                        	loading = false;
                        	tu.cancel();
                        	// A network failure also makes ll_none VISIBLE, as the failures
                        	// above do.
                        	ll_none.setVisibility(View.VISIBLE);
                        	mPullRefreshListView.setVisibility(View.GONE);
                        	mPullRefreshListView.onRefreshComplete();
                        }
                    });
            //添加到队列
            stringRequest.setTag(this);
            loading = true;
            mQueue.add(stringRequest);
	}
	
    /**
     * Fetches page nextpage and appends it to the existing rows; finish_load is always set back to
     * true on every outcome, including the early return.
     */
    private void loadmore(){
		if(TextUtils.isEmpty(urls)||TextUtils.isEmpty(APP2)){//地址为空，停止
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		
		String url = APP2 + urls + USERID + userid + PAGE + nextpage;
		
    	StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //请求成功
                        	try{
                        		JSONObject json = new JSONObject(response);
                        		String code = json.getString("code");
                        		if(code.equals("000")){//返回码正确
                        			String data = json.getString("data");
                        			if(!TextUtils.isEmpty(data)&&!data.equals("null")&&!data.equals("[]")){
                        				// Passing the current listItems lets the resolver build on
                        				// the rows already shown; the adapter made in getdata is
                        				// only notified, not rebuilt.
                        				JSONResolve jr = new JSONResolve(data,itemname1,itemname2,listItems);
                        				listItems = jr.getlistItems();
                        				myAdapter.notifyDataSetChanged();
                        				if(jr.numberofadd() < pagesize){
                        					isover = true;
                        				}
                        			}else{
                        				showToast("没有更多了");
                        				isover = true;
                        			}
                        		}
                        	}catch(JSONException e){//json解析错误
                        		Log.e("json", "==>"+e.getMessage());
                        	}
                        
                        	// Reached after success, an empty page or a parse error alike, so the
                        	// pull-up gesture is always released.
                        	finish_load = true;
                        	mPullRefreshListView.onRefreshComplete();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //请求失败
                        	Log.d("error", "==>" + error.toString());
                        	showToast(getResources().getString(R.string.http_client_false));
                        	finish_load = true;
                        	mPullRefreshListView.onRefreshComplete();
                        }
                    });
            //添加到队列
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
		
	}
	
	@Override
	public void onClick(View v) {
		// The back button and the back key below leave with the same right-slide transition.
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// The empty view is hidden before retrying; getdata shows it again if the retry fails.
			ll_none.setVisibility(View.INVISIBLE);
        	getdata();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		//将请求全部取消
		if(mQueue != null){
    		// Cancels every request tagged with this activity, which is why onRestart has to
    		// reissue them.
    		mQueue.cancelAll(this);
    	}
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's dispatch threads, since the queue was created for this activity
			// alone.
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//重新发起在onStop中取消的请求
		if(loading){
			// Reset before calling getdata, which sets it true again when it queues the new
			// request.
			loading = false;
			tu.cancel();
			getdata();
		}
		// A cancelled load-more is resent with the nextpage computed before the stop.
		if(!finish_load){
			loadmore();
		}
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the text on screen instead of queueing behind
	 * the last one.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}	
	
	//监控/处理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes the activity directly with the same transition as the
			// on-screen back button.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}	
		return super.onKeyDown(keyCode, event);
	}
}
