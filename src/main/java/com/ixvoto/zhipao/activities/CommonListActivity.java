/*
 * Shows a paged list of articles for the category named in the launching Intent, with pull-down to
 * reload page 1 and pull-up to append the next page. onCreate reads the extras, builds the views,
 * then calls getdata, which fetches with Volley, parses the rows with JSONResolve into listItems
 * and binds them to a CommonListAdapter. The flags finish_load, isover and data_pending coordinate
 * the flow: finish_load blocks overlapping appends, isover stops paging once a short page arrives,
 * and data_pending lets onRestart reissue a first-page request that onStop cancelled. Tapping a
 * row opens CommlistWebActivity on the row's link, or on an article URL built from its id.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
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

public class CommonListActivity extends Activity implements View.OnClickListener {				

	private ImageButton ibtn_back;
	private TextView title, tv_none;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list;// 显示在listview里
	/**
	 * Rows as maps keyed by names such as "linkUrl" and "articleId"; null until the first
	 * successful load. getdata replaces this list and builds a new adapter around it, while
	 * loadmore passes it to JSONResolve and only notifies the existing adapter.
	 */
	private List<Map<String, Object>> listItems;
	private CommonListAdapter myAdapter;

	private String fromty;
	private String categoryId;
	private String catrgoryUrl;

	private RequestQueue mQueue;
	private Toast mToast;
	private ToastUtils tu;

	/**
	 * Set in onPullUpToRefresh from the number of rows loaded; loadmore puts nextpage into its
	 * URL.
	 */
	private int currentpage, nextpage;
	private final String APP2 = "http://app-host.example/index.php",
			USERID = "&userid=", urls = "?action=app&do=infolist&page=";
	/**
	 * Field-name lists passed to every JSONResolve call in this class.
	 */
	private final String[] itemname1 = JSONDATA.CommonList1,
			itemname2 = JSONDATA.CommonList2;

	private SharedPreferences shared;
	/**
	 * count is the page getdata requests and is never changed here, so every pull-down reloads
	 * page 1; pagesize matches the pagesize=10 hard-coded in both URLs, and a reply shorter than
	 * it marks the end.
	 */
	private int count = 1, pagesize = 10;
	/**
	 * isover turns true once a page brings fewer than pagesize rows or none, and getdata resets
	 * it; finish_load is false only while a loadmore request is in flight.
	 */
	private boolean isover = false, finish_load = true;
	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private String userid = "";
	/**
	 * True from queueing a getdata request until either of its callbacks runs; onRestart reads it.
	 */
	private boolean data_pending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commlist);
		this.getActionBar().hide();
		initIntent();
		initviews();
		getdata();
	}

	/**
	 * Missing extras leave these fields null.
	 */
	private void initIntent() {
		fromty = getIntent().getStringExtra("fromty");
		categoryId = getIntent().getStringExtra("categoryId");
		catrgoryUrl = getIntent().getStringExtra("catrgoryUrl");
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(com.ixvoto.sxzhipao.R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_none = (TextView) findViewById(com.ixvoto.sxzhipao.R.id.tv_none);
		title = (TextView) findViewById(com.belrovio.ui.R.id.title);
		// A null or unrecognised fromty keeps the layout's own title text.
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
		}else if (fromty != null && fromty.equals("jskb")) {
			title.setText("全民健身播报");
		}
		tv_none.setText("没有更多信息了");

		mPullRefreshListView = (PullToRefreshListView) findViewById(com.ixvoto.sxzhipao.R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up, handled by the two callbacks below.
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
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// While an append is running, a pull-down does not reload; the spinner is just
				// closed after 500 ms.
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
				int num = 0;
				if (listItems != null) {
					num = listItems.size();
				}
				// Appending needs: not at the end, no append in flight, and at least one full page
				// shown; fewer than pagesize rows means the first page was already short.
				if (!isover && finish_load) {
					if (num > pagesize || num == pagesize) {
						// pages already loaded, rounded up
						currentpage = num % pagesize == 0 ? num / pagesize : num
								/ pagesize + 1;
						nextpage = currentpage + 1;
						// Cleared before the request so a second pull cannot start a parallel
						// append; every loadmore outcome sets it back to true.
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
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CommonListActivity.this,
						CommlistWebActivity.class);
				// The web screen's title follows fromty; "jskb" also resets this screen's title.
				if (fromty != null && fromty.equals("js")) {
					intent.putExtra("title", "健身专栏");
				} else if (fromty != null && fromty.equals("yy")) {
					intent.putExtra("title", "运动营养");
				} else if (fromty != null && fromty.equals("kxx")) {
					intent.putExtra("title", "开心笑");
				} else if (fromty != null && fromty.equals("gzz")) {
					intent.putExtra("title", "管住嘴");
				} else if (fromty != null && fromty.equals("mkt")) {
					intent.putExtra("title", "迈开腿");
				}else if (fromty != null && fromty.equals("jskb")) {
					title.setText("全民健身播报");
					intent.putExtra("title", "全民健身播报");
				}
				// position is offset by the pull-to-refresh header row
				String linkUrl = ((Map<String, Object>) listItems.get(position - 1)).get(
						"linkUrl").toString();
				String articleId = ((Map<String, Object>) listItems.get(position - 1))
						.get("articleId").toString();
				// A non-empty linkUrl is opened as is; otherwise the page is built from the id,
				// e.g. articleId 57 gives ".../mobileArticle-1-57.html".
				if (linkUrl != null && !linkUrl.equals("")) {
					intent.putExtra("url", linkUrl);
				} else {
					intent.putExtra("url",
							"http://news-host.example/app_mobile/" + "mobileArticle-1-" + articleId
									+ ".html");
					
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
		// getdata and both pull callbacks read shared and mQueue, so they must exist before
		// onCreate calls getdata.
		shared = this.getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
	}

	/**
	 * Fetches page count and replaces the list and adapter; the ToastUtils indicator shown here is
	 * cancelled in both callbacks, and resetting isover lets a fresh first page re-enable paging.
	 */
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

		// E.g. catrgoryUrl "news" and categoryId "5" give
		// ".../app_mobile/news.jhtml?categoryId=5&&page=1&&pagesize=10".
		String url = "http://news-host.example/app_mobile/" + catrgoryUrl +".jhtml?categoryId="+ categoryId + "&&page=" + count +
				 "&&pagesize=10";
		Log.e("url", "==>" + url);
		tu = new ToastUtils(this);
		tu.showToastAlong();
		isover = false;
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("all result", "==>" + response);
						// Cleared first so onRestart does not re-request once a reply has arrived.
						data_pending = false;
						mPullRefreshListView.onRefreshComplete();
						try {
							// Expects a "result" string and a "data" object whose "results" is
							// read as text, so an empty array appears as "[]" and JSON null as
							// "null"; a missing key throws JSONException, handled below.
							JSONObject obj = new JSONObject(response);
							JSONObject data = obj.getJSONObject("data");
							String result = obj.getString("result");
							String results = data.getString("results");
							// "1" means success; any other non-empty result shows the server's
							// "message", and an empty one a generic error.
							if (result.equals("1")) {
								if (!TextUtils.isEmpty(results)
										&& !results.equals("null")
										&& !results.equals("[]")) {
									JSONResolve json = new JSONResolve(results,
											itemname1, itemname2);
									listItems = json.getlistItems();
									myAdapter = new CommonListAdapter(
											CommonListActivity.this, listItems,
											"common");
									tv_none.setVisibility(View.GONE);
									mPullRefreshListView.setVisibility(View.VISIBLE);
									list.setAdapter(myAdapter);
									// A short page ends paging; zero parsed rows swap the list for
									// the empty-text view.
									if (json.numberofadd() < pagesize)
										isover = true;
									if (json.numberofadd() == 0) {
										tv_none.setVisibility(View.VISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
								} else {
									tv_none.setVisibility(View.VISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
							} else if (!TextUtils.isEmpty(result)) {
								showToast(obj.getString("message"));
								// On failure the empty text is INVISIBLE and the list GONE,
								// leaving only the toast on screen.
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							} else {
								showToast("返回状态值错误");
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
						// Reached after every branch, including a parse failure, so the indicator
						// always closes on a reply.
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "==>" + error.toString());
						data_pending = false;
						tu.cancel();
						showToast(getResources().getString(
								R.string.http_client_false));
						tv_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					}
				});
		// The tag lets onStop cancel this activity's requests with cancelAll.
		request.setTag(CommonListActivity.this);
		data_pending = true;
		mQueue.add(request);
	}

	/**
	 * Appends page nextpage to listItems; unlike getdata it keeps the adapter, shows no indicator
	 * and leaves view visibility alone, and a result other than "1" or a parse error changes
	 * nothing but the flags below.
	 */
	private void loadmore() {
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

		String url = "http://news-host.example/app_mobile/" + catrgoryUrl +".jhtml?categoryId="+ categoryId + "&&page=" + nextpage +
				 "&&pagesize=10";
		Log.e("more url", "==>" + url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("more result", "==>" + response);
						try {
							JSONObject obj = new JSONObject(response);
							JSONObject data = obj.getJSONObject("data");
							String result = obj.getString("result");
							String results = data.getString("results");
							if (result.equals("1")) {
								if (!TextUtils.isEmpty(results)
										&& !results.equals("null")
										&& !results.equals("[]")) {
									JSONResolve json = new JSONResolve(results,
											itemname1, itemname2, listItems);
									listItems = json.getlistItems();
									myAdapter.notifyDataSetChanged();
									if (json.numberofadd() < pagesize)
										isover = true;
								} else {
									showToast("没有更多了");
									isover = true;
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
						}
						// Reset whatever the outcome so a later pull-up can append again.
						finish_load = true;
						mPullRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "==>" + error.toString());
						showToast(getResources().getString(
								R.string.http_client_false));
						finish_load = true;
						mPullRefreshListView.onRefreshComplete();
					}
				});
		request.setTag(CommonListActivity.this);
		mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.ixvoto.sxzhipao.R.id.ibtn_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (data_pending) {
			tu.cancel();
			getdata();
		}
		if (!finish_load) {
			loadmore();
		}
	}

	@Override
	protected void onStop() {
		// Cancels both getdata and loadmore requests, since each is tagged with this activity.
		if (mQueue != null) {
			mQueue.cancelAll(CommonListActivity.this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast so a new message replaces the text of the current one instead of queueing
	 * another.
	 */
	private void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
	/**
	 * The hardware back key closes the screen with the same right-slide animation as the on-screen
	 * back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
