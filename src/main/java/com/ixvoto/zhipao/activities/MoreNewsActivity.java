/*
 * Shows a pull-to-refresh list of articles or, when started with fromtype "1", of activities,
 * loaded as JSON pages from a remote query. onCreate sets up the views, takes a city name from the
 * app's stored address and calls getdata for the first page. Pulling down repeats getdata, and
 * pulling up calls loadmore for the next page. Both requests share listItems, myAdapter and the
 * flags isover and finish_load, which stop paging after a short page and keep two load-mores from
 * overlapping. Tapping a row opens DetailActivity with that row's info_id and is_over.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.adapters.NewsListAdapter2;
import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.modes.UserInfor;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreNewsActivity extends Activity implements OnClickListener {

	private ImageButton ibtn_back;
	private PullToRefreshListView mPullRefreshListView;
	private List<Map<String, Object>> listItems;
	private NewsListAdapter2 myAdapter;
	private RequestQueue mQueue;
	private ToastUtils tu;
	private ListView list;
	private Toast mToast;
	private TextView tv_none;
	/**
	 * Set in onPullUpToRefresh from the number of rows already loaded; nextpage is the page
	 * loadmore requests.
	 */
	private int currentpage;
	private int nextpage;

	private final String APP2 = "http://api.example/index.php";
	private final String USERID = "&userid=";
	private final String urls = "?action=app&do=index";
	/**
	 * Key arrays handed to JSONResolve each time a response's data string is turned into list
	 * rows.
	 */
	private final String[] itemname1 = JSONDATA.NewsList3;
	private final String[] itemname2 = JSONDATA.NewsList4;
	private int count = 1;
	private int pagesize = 10;
	/**
	 * True once a page returns fewer than pagesize rows; getdata clears it so a full refresh
	 * allows paging again.
	 */
	private boolean isover = false;

	/**
	 * False only while loadmore is running, so pulls made during that time just close their
	 * spinner.
	 */
	private boolean finish_load = true;
	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private SharedPreferences shared;
	private String userid = "";

	private String fromType;
	private MyApp app;
	private String address;
	private String city;// 城市

	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morenews);
		getActionBar().hide();
		initviews();

		app = (MyApp) getApplication();
		address = app.getAddress();
		if (null != address && !address.equals("") && address.contains("市")) {

			// For an address such as "A省B市C", this takes the text after "省" up to and including
			// "市", giving "B市". With no "省", indexOf gives -1, so the cut starts at index 0.
			city = address.substring(address.indexOf("省") + 1,
					address.indexOf("市") + 1);

			// regionNameValue is set only here. With no address or no "市" it stays null when
			// getdata builds the URL.
			regionNameValue = city;
		}

		getdata();

	}

	private void initviews() {

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(com.ixvoto.manage.R.id.tv_title);
		fromType = getIntent().getStringExtra("fromtype");
		// The title and the type query parameter both come from this extra: "1" gives activities
		// and type "1", anything else gives articles and type "0".
		if (fromType != null && fromType.equals("1")) {
			tv_title.setText("更多活动");
			type = "1";
		} else {
			tv_title.setText("更多文章");
			type = "0";
		}

		tv_none = (TextView) findViewById(R.id.tv_none);
		tv_none.setText("没有更多新闻了");

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down (refresh) and pull-up (load more); the two proxy groups below
		// label each end.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);

		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down while loadmore is in flight starts no request; the spinner is closed
				// after 500 ms so it does not hang.
				if (finish_load) {
					getdata();
				} else {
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
				userid = shared.getString(USERid, "");
				int length;
				if (null != listItems) {
					length = listItems.size();
				} else {
					length = 0;
				}
				// Paging only starts when the loaded rows fill at least one page, so a first page
				// of 7 rows with pagesize 10 never triggers loadmore.
				if (!isover && finish_load
						&& (length > pagesize || length == pagesize)) {
					// Rounds up to whole pages: 20 rows gives currentpage 2 and nextpage 3; 25
					// rows gives 3 and nextpage 4.
					currentpage = length % pagesize == 0 ? length / pagesize
							: length / pagesize + 1;
					nextpage = currentpage + 1;
					// Cleared before the request is queued; every path in loadmore's callbacks
					// sets it back to true.
					finish_load = false;
					loadmore();
				} else {
					mPullRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();

						}
					}, 500);
				}

			}

		});

		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list position is shifted by one, so position 1 reads listItems index 0.
				String cid = listItems.get(position - 1).get("info_id")
						.toString();
				// Rows whose id is empty or the text "null" do nothing when tapped.
				if (!TextUtils.isEmpty(cid) && !cid.equals("null")) {

					String isover = listItems.get(position - 1).get("is_over").toString();
					
					Intent intent = new Intent(MoreNewsActivity.this,
							DetailActivity.class);
					intent.putExtra("id", cid);
					intent.putExtra("isover", isover);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}

			}
		});
		// Both are created here before onCreate calls getdata, and the refresh listeners depend on
		// them.
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);

	}

	/**
	 * Query values for the list request: regionNameValue is set in onCreate and type in initviews.
	 */
	private String regionNameValue, type;// 获取列表接口的参数

	/** 获取新闻列表 **/
	private void getdata() {
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP2)) {
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();

				}
			}, 500);
			return;
		}
		userid = shared.getString(USERid, "");
		// The first page; load-more asks the same endpoint for "&page=" nextpage.
		String reqUrl = "http://203.0.113.10:5004/tapi/data/qry11013.action?username=" + UserInfor.username
				+ "&regionName=" + regionNameValue + "&type=" + type;

		Log.e("url", "==>" + reqUrl);
		// A loading toast stays up until the response or error callback cancels it.
		tu = new ToastUtils(MoreNewsActivity.this);
		tu.showToastAlong();
		isover = false;

		StringRequest mStringRequest = new StringRequest(reqUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("all result", "==>" + response);
						// Closes the pull-down spinner before parsing, so it ends even if parsing
						// throws.
						mPullRefreshListView.onRefreshComplete();
						try {

							JSONObject jsonobject = new JSONObject(response);

							String code = jsonobject.getString("code");

							if (code.equals("1")) {

								String data = jsonobject.getString("data");
								// An empty, "null" or "[]" data string hides the list and shows
								// the "no more" text.
								if (TextUtils.isEmpty(data)
										|| data.equals("null")
										|| data.equals("[]")) {
									tv_none.setVisibility(View.VISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								} else {
									JSONResolve jsonresolve = new JSONResolve(
											data, itemname1, itemname2);
									// A refresh replaces listItems and builds a new adapter rather
									// than appending to the old rows.
									listItems = jsonresolve.getlistItems();
									myAdapter = new NewsListAdapter2(
											MoreNewsActivity.this, listItems);
									tv_none.setVisibility(View.GONE);
									mPullRefreshListView
											.setVisibility(View.VISIBLE);
									list.setAdapter(myAdapter);
									// A first page shorter than pagesize, such as 7 rows, marks
									// the list as finished so pull-up will not request page 2.
									if (jsonresolve.numberofadd() < pagesize) {
										isover = true;
									}
									if (jsonresolve.numberofadd() == 0) {
										tv_none.setVisibility(View.VISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									}
								}
							} else if (!TextUtils.isEmpty(code)) {
								showToast(jsonobject.getString("message"));
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.VISIBLE);
							} else {
								showToast("返回状态值错误");
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
						}
						// Reached after the try and after a JSONException alike; the error
						// listener cancels the toast itself.
						tu.cancel();

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "==>" + error.toString());
						tu.cancel();
						showToast(getResources().getString(
								R.string.http_client_false));
						tv_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();

					}
				});
		mQueue.add(mStringRequest);
	}

	/** 加载更多 **/
	private void loadmore() {
		// Resets finish_load on this early return as well, or later pull-ups would never load.
		if (TextUtils.isEmpty(APP2) || TextUtils.isEmpty(urls)) {
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();

				}
			}, 500);
			return;
		}
		String reqUrl = "http://203.0.113.10:5004/tapi/data/qry11013.action?username=" + UserInfor.username
				+ "&regionName=" + regionNameValue + "&type=" + type + "&page=" + nextpage;
		Log.e("more url", "==>" + reqUrl);
		StringRequest mStringRequest = new StringRequest(reqUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("more result", "==>" + response);
						try {

							JSONObject jsonobject = new JSONObject(response);
							String code = jsonobject.getString("code");
							// Only "1" counts as success here. Other codes still fall through
							// and reset finish_load.
							if (code.equals("1")) {
								String data = jsonobject.getString("data");
								if (TextUtils.isEmpty(data)
										|| data.equals("null")
										|| data.equals("[]")) {
									// An empty next page only sets isover; rows already shown
									// stay.
									showToast("没有更多了");
									isover = true;
								} else {
									// The current listItems are passed in, and the adapter made in
									// getdata is told to redraw rather than replaced.
									JSONResolve jsonresolve = new JSONResolve(
											data, itemname1, itemname2,
											listItems);
									listItems = jsonresolve.getlistItems();
									myAdapter.notifyDataSetChanged();
									// A page of fewer than pagesize rows is treated as the last
									// one.
									if (jsonresolve.numberofadd() < pagesize) {
										isover = true;
									}
								}
							}

						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
						}
						// Runs after success, after a non-"1" code and after a JSONException, so
						// the next pull-up can proceed.
						finish_load = true;
						mPullRefreshListView.onRefreshComplete();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "==>" + error.toString());
						showToast(getResources().getString(
								R.string.http_client_false));
						// The error path also clears the in-flight flag and closes the spinner.
						finish_load = true;
						mPullRefreshListView.onRefreshComplete();
					}
				});
		mQueue.add(mStringRequest);
	}

	@Override
	protected void onStop() {

		if (mQueue != null) {
			// Cancels queued requests whose tag is this activity when the screen stops.
			mQueue.cancelAll(MoreNewsActivity.this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's dispatch threads once the activity is destroyed.
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void showToast(String msg) {
		// One Toast is kept and its text replaced, so quick messages overwrite each other instead
		// of queueing.
		if (mToast == null) {
			mToast = Toast.makeText(MoreNewsActivity.this, msg,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Uses the same exit animation as the hardware back key in onKeyDown.
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits with the same animation as the back button. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MoreNewsActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
