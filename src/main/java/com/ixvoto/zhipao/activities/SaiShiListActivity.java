/*
 * Shows a paged list of event records fetched over HTTP with Volley in a pull-to-refresh list, and
 * opens a detail screen for a tapped row. onCreate reads the intent extras, builds the views and
 * listeners, then calls getdata for the first page. Pulling down calls getdata again, while
 * pulling up works out the next page from the list size and calls loadmore, which appends rows to
 * listItems through JSONResolve. The listeners and lifecycle methods share the flags finish_load,
 * data_pending and isover: onStop cancels the requests tagged with this activity, and onRestart
 * sends again whichever request was still pending.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.CommonListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaiShiListActivity extends Activity implements View.OnClickListener {
	private String fromty;
	private String categoryId;
	private String catrgoryUrl;
	private Toast mToast;
	private ImageButton ibtn_back;
	private TextView title, tv_none;
	private ListView list;
	private PullToRefreshListView mPullRefreshListView;
	private final String APP2 = "http://app.example/index.php";
	private final String USERID = "&userid=";
	private final String urls = "?action=app&do=infolist&page=";
	private final String[] itemname1 = JSONDATA.SaiShiList1;
	private final String[] itemname2 = JSONDATA.SaiShiList2;
	private List<Map<String, Object>> listItems;
	private CommonListAdapter myAdapter;
	private RequestQueue mQueue;
	private ToastUtils toastUtils;
	/**
	 * Page number sent by getdata; nothing in this class changes it, so each pull-down reloads
	 * page 1.
	 */
	private int count = 1;
	/**
	 * Rows expected per page; a response with fewer rows than this marks the list as finished.
	 */
	private int pagesize = 10;
	private boolean isover = false;// 标识是否最后一条数据
	private SharedPreferences shared;
	/**
	 * False only while a loadmore request is in flight; it blocks pull-down and pull-up, and
	 * onRestart reads it to resend loadmore.
	 */
	private boolean finish_load = true;// 标识加载是否完成
	/**
	 * True from queuing the getdata request until its response or error arrives.
	 */
	private boolean data_pending = false;
	/**
	 * Set by the pull-up listener just before loadmore, which reads nextpage to build its URL.
	 */
	private int currentpage, nextpage;
	// 读取储存数据名称
	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private String userid = "";

/*===============activity生命周期===============*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saishi);
		getActionBar().hide();

		// initIntent must run first because initviews picks the title from fromty, and initviews
		// must run before getdata because it creates shared, mQueue and list.
		initIntent();
		initviews();
		getdata();
	}
	private void initIntent() {
		fromty = getIntent().getStringExtra("fromty");
		categoryId = getIntent().getStringExtra("categoryId");
		catrgoryUrl = getIntent().getStringExtra("catrgoryUrl");
	}
	// 控件设置
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_none = (TextView) findViewById(R.id.tv_none);

		title = (TextView) findViewById(com.belrovio.ui.R.id.title);
		// A null or unmatched fromty leaves whatever title the layout provides.
		if (fromty != null && fromty.equals("js")) {
			title.setText("健身信息");
		} else if (fromty != null && fromty.equals("yy")) {
			title.setText("运动营养");
		} else if (fromty != null && fromty.equals("kxx")) {
			title.setText("开心笑");
		} else if (fromty != null && fromty.equals("gzz")) {
			title.setText("管住嘴");
		} else if (fromty != null && fromty.equals("mkt")) {
			title.setText("迈开腿");
		} else if (fromty != null && fromty.equals("jskb")) {
			title.setText("全民健身播报");
		}else if (fromty != null && fromty.equals("ss")) {
			title.setText("赛事活动");
		}

		tv_none.setText("没有更多信息了");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A refresh is only started when no load-more is running; otherwise the
						// header is closed after 500 ms so it does not stay open.
						if (finish_load) {
							getdata();
						} else {
							mPullRefreshListView.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 500);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userid = shared.getString(USERid, "");
						int currentsize;
						if (listItems != null) {
							currentsize = listItems.size();
						} else {
							currentsize = 0;
						}
						// Loads more only if the last page was not short, nothing is loading, and
						// at least one full page is already shown.
						if (!isover && finish_load
								&& (currentsize > pagesize || currentsize == pagesize)) {
							// Rounds the row count up to whole pages, e.g. 20 rows gives
							// currentpage 2 and nextpage 3, while 25 rows gives currentpage 3 and
							// nextpage 4.
							if (currentsize % pagesize == 0) {
								currentpage = currentsize / pagesize;
							} else {
								currentpage = (currentsize / pagesize) + 1;
							}
							nextpage = currentpage + 1;
							// Cleared before the request so repeated pull-ups are ignored until
							// loadmore's callbacks set it back.
							finish_load = false;
							loadmore();
						} else {
							// When the load is refused, the footer is closed after 500 ms.
							mPullRefreshListView.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 500);
						}
					}
				});
		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉头部，位置需减一
				String image= listItems.get(position-1).get("image").toString();
				String theme= listItems.get(position-1).get("theme").toString();
				String sponsor= listItems.get(position-1).get("sponsor").toString();
				String undertake= listItems.get(position-1).get("undertake").toString();
				String linkMan= listItems.get(position-1).get("linkMan").toString();
				String linkPhone= listItems.get(position-1).get("linkPhone").toString();
				String place= listItems.get(position-1).get("place").toString();
				String remark= listItems.get(position-1).get("remark").toString();
				String intro= listItems.get(position-1).get("intro").toString();
				// Dates are cut at the first "T", keeping only the text before it; a JSON null
				// reaches here as the text "null".
				String startDateTemp= listItems.get(position-1).get("startDate").toString();
				String endDateTemp= listItems.get(position-1).get("endDate").toString();
				
				String startDate="";
				String endDate="";
				// When the start value is "null", startDate stays empty.
				if(startDateTemp.equals("null")){
					startDateTemp="2017-1-1";
				}else{
					startDate= startDateTemp.substring(0, startDateTemp.indexOf("T"));
				}
				
				// A "null" end value leaves endDate empty.
				if(!endDateTemp.equals("null")){
					endDate= endDateTemp.substring(0, endDateTemp.indexOf("T"));
				}
				
				Intent it=new Intent(SaiShiListActivity.this, SaiShiDetailActivity.class);
				it.putExtra("s_image", image);
				it.putExtra("s_tv_name", theme);
				it.putExtra("s_zbf", sponsor);
				it.putExtra("s_cbf", undertake);
				it.putExtra("s_lxr", linkMan);
				it.putExtra("s_lxrdh", linkPhone);
				it.putExtra("s_hddd", place);
				it.putExtra("s_ssjj", remark);
				it.putExtra("s_jj", intro);
				// The two dates are joined with "至" into one range string for the detail screen.
				if(startDate!=null&&endDate!=null){
					it.putExtra("s_ssbmsj", startDate+"至"+endDate);
				}else{
					it.putExtra("s_ssbmsj", "2017-11-1至2017-11-1");
				}
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// Created at the end of initviews; the listeners above only read them later, and getdata
		// runs after this.
		shared = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
	}
/*===============网络请求数据===============*/
	//网络获取数据
	private void getdata() {
		// Both tested strings are non-empty final fields, so the request branch is the one taken.
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP2)) {
			
			userid = shared.getString(USERid, "");
			
			String url = "http://www.sports.example/app_mobile/compPage.jhtml?"+ "&&page="+count+"&&pagesize="+"10";
			Log.e("url", "==>" + url);
			
			toastUtils = new ToastUtils(SaiShiListActivity.this);
			toastUtils.showToastAlong();
			// Reset on each refresh so load-more works again after an earlier short page.
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// If response success, Set value for the adapter.
							Log.e("all result", "==>" + response);
							// The header is closed before parsing so it ends even if the JSON is
							// bad.
							mPullRefreshListView.onRefreshComplete();
							try {
								JSONObject jo = new JSONObject(response);
								// A missing "data", "result" or "results" throws JSONException and
								// ends in the catch below.
								JSONObject data_results = jo.getJSONObject("data");
								
								String serverval = jo.getString("result");
								String results = data_results.getString("results");
								
								JSONResolve mJSONResolve;
								// Only "1" counts as success; another non-empty status shows the
								// server's message, and an empty one shows a generic error.
								if (serverval.equals("1")) {
									if (!TextUtils.isEmpty(results)
											&& !results.equals("null")
											&& !results.equals("[]")) {
										// The three-argument JSONResolve builds a fresh list, so a
										// refresh replaces listItems and the adapter instead of
										// appending.
										mJSONResolve = new JSONResolve(results, itemname1,
												itemname2);
										listItems = mJSONResolve.getlistItems();
										myAdapter = new CommonListAdapter(SaiShiListActivity.this, listItems,"saishi");
										tv_none.setVisibility(View.GONE);
										mPullRefreshListView
												.setVisibility(View.VISIBLE);
										list.setAdapter(myAdapter);
										// A short first page means there is nothing more to load;
										// zero rows shows the "no more" text instead of the list.
										if (mJSONResolve.numberofadd() < pagesize) {
											isover = true;
										}
										if (mJSONResolve.numberofadd() == 0) {
											tv_none.setVisibility(View.VISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										}
									} else {
										tv_none.setVisibility(View.VISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									}
								} else if (!TextUtils.isEmpty(serverval)) {
									showToast(jo.getString("message"));
									// INVISIBLE hides the text but keeps its space, unlike GONE.
									tv_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								} else {
									showToast("返回状态值错误");
									tv_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								Log.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}
							// Runs after both the success paths and a parse error, so the pending
							// flag and the toast are always cleared.
							data_pending = false;
							toastUtils.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// If response fail, Show toast error.
							Log.d("error", "==>" + error.toString());
							data_pending = false;
							toastUtils.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
							tv_none.setVisibility(View.INVISIBLE);
							// On a network error the list stays visible so the user can pull to
							// try again.
							mPullRefreshListView.setVisibility(View.VISIBLE);
							mPullRefreshListView.onRefreshComplete();
						}
					});
			// The tag lets onStop drop this request with cancelAll(this).
			stringRequest.setTag(this);
			// Set before queuing so onRestart can tell that this request may have been cancelled.
			data_pending = true;
			
			mQueue.add(stringRequest);
		} else { 
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	private void loadmore() {
		if (!TextUtils.isEmpty(APP2) && !TextUtils.isEmpty(urls)) {
			// Uses nextpage as worked out in onPullUpToRefresh.
			String url = "http://www.sports.example/app_mobile/compPage.jhtml?"+ "&&page="+nextpage+"&&pagesize="+"10";
			Log.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// If response success, append the new items and refresh the adapter.
							Log.e("more result", "==>" + response);
							try {
								JSONObject jo = new JSONObject(response);
								
								JSONObject data_results = jo.getJSONObject("data");
								
								String serverval = jo.getString("result");
								String results = data_results.getString("results");
								JSONResolve mJSONResolve;
								if (serverval.equals("1")) {
									if (!TextUtils.isEmpty(results)
											&& !results.equals("null")
											&& !results.equals("[]")) {
										// The four-argument JSONResolve is given the current
										// listItems; its result is stored again and the existing
										// adapter from getdata is told to redraw, which relies on
										// the first page having loaded.
										mJSONResolve = new JSONResolve(results, itemname1,
												itemname2, listItems);
										listItems = mJSONResolve.getlistItems();
										myAdapter.notifyDataSetChanged();
										// A short page ends paging, and an empty one also shows a
										// toast.
										if (mJSONResolve.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								Log.e("json", "==>" + e.getMessage());
							}
							// Reached after a success, a non-"1" status or a parse error, so the
							// loading guard is always released.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// If response fail, Show toast error.
							Log.d("error", "==>" + error.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							// A network failure also releases the guard and closes the footer,
							// leaving nextpage unchanged for the next pull.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// When no request is made, the guard is released at once and the footer is closed
			// after a delay.
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The back button leaves with the same slide animation as the back key.
		if (viewId == R.id.ibtn_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

/*===============销毁方法===============*/
	@Override
	protected void onStop() {
		// Drops the requests tagged in getdata and loadmore so their callbacks do not run while
		// stopped; the flags stay set for onRestart.
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Requests cancelled at stop are made again.
		if (data_pending) {
			// toastUtils is always set when data_pending is true, because getdata creates it
			// before setting the flag.
			toastUtils.cancel();
			getdata();
		}
		// finish_load still false means a loadmore was cancelled in onStop; nextpage is unchanged,
		// so the same page is requested.
		if (!finish_load) {
			loadmore();
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's workers when the activity ends.
			mQueue.stop();
		}
		super.onDestroy();
	}
/*===============工具方法===============*/
	// Show toast.
	private void showToast(String msg) {
		// One Toast is reused so that a new message replaces the one on screen instead of queuing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
/*===============操作方法监听===============*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with a slide-out animation and returns false, so the default back
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return false;
		}
		// Every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
