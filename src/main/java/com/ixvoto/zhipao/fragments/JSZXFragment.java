/*
 * Shows a paged list of articles with pull-down refresh and pull-up load-more, and opens the
 * tapped article in a web screen. onCreateView runs initviews first, which sets up the list,
 * preferences and request queue, and then getdata loads the first page. Pull-down calls getdata
 * again to replace the list. Pull-up works out the next page from the current item count and calls
 * loadmore, which appends to listItems and refreshes the existing adapter. The flags finish_load,
 * isover and dataLoading are shared by these callbacks, and onStop and onStart use them to cancel
 * an interrupted load and start it again.
 */
package com.ixvoto.zhipao.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvoto.zhipao.activities.CommlistWebActivity;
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

public class JSZXFragment extends Fragment{
	
	private SharedPreferences shared;
	private ImageButton ibtn_back;
	private TextView title,tv_none;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list;
	private CommonListAdapter myAdapter;
	private RequestQueue mQueue;

	// ------item的键值对集合，每个item都是一个map：
	private List<Map<String, Object>> listItems;
	/**
	 * This and urls are only checked for emptiness in getdata and loadmore; the request URLs are
	 * built from other literals.
	 */
	private final String APP2 = "http://api.example/index.php";// 主服务器地址
	private final String USERID = "&userid=";
	private final String urls = "?action=app&do=infolist&page="; // 这是子服务器地址
	/**
	 * Key name arrays passed to JSONResolve with each JSON results string.
	 */
	private final String[] itemname1 = JSONDATA.CommonList1;
	private final String[] itemname2 = JSONDATA.CommonList2;
	/**
	 * Page requested by getdata; it starts at 1 and nothing in this class changes it.
	 */
	private int count = 1;// 刚进来是第一页
	private String catrgoryUrl, fromty;
	private int pagesize = 10;
	private boolean isover = false;// 判断是否为最后一项
	/**
	 * Set false just before loadmore and back to true in every loadmore outcome, so a second
	 * pull-up or a pull-down is ignored while a page is loading.
	 */
	private boolean finish_load = true;// 判断上一次加载更多是否完成，以免多次触发加载更多
	private int currentpage;
	private int nextpage;// 下一页
	private String categoryId;
	private Toast mToast; //设置成全局----一直显示一个变量
	private ToastUtils tu;
	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private String userid = "";
	/**
	 * True only while a getdata request is queued; onStop uses it to decide whether to reload.
	 */
	private boolean dataLoading = false;
	/**
	 * Set by onStop, read and cleared by onStart, to reissue a load that the stop cancelled.
	 */
	private boolean reloadOnStart = false;
	private boolean moreOnStart = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_commlist, container,
				false);
		getActivity().getActionBar().hide();
		initviews(view);
		
		// Must come after initviews, because getdata reads shared, mQueue and list, which are set
		// there.
		getdata();

		return view;

	}
	
	private void initviews(View view) {
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		title = (TextView) view.findViewById(com.belrovio.ui.R.id.title);
		
		tv_none.setText("没有更多信息了");
		
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mPullRefreshListView.setShowIndicator(false);

		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A reload is allowed only when no load-more is pending; otherwise the
						// spinner is stopped after 500 ms and nothing is fetched.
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
						int length = 0;
						if (listItems != null) {
							length = listItems.size();
						} else {
							length = 0;
						}
						// Skips loading when the last page was already reached, a load is running,
						// or the list holds less than one full page.
						if (isover || !finish_load
								|| (length < pagesize)) {
							mPullRefreshListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();

								}
							}, 500);
						} else {
							// Rounds the item count up to whole pages, e.g. 20 items gives page 2
							// and nextpage 3, while 25 items gives page 3 and nextpage 4.
							currentpage = (length % pagesize == 0) ? (length / pagesize)
									: (length / pagesize + 1);
							nextpage = currentpage + 1;
							finish_load = false;
							loadmore();
						}
					}
				});

		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CommlistWebActivity.class);
				intent.putExtra("title", "健身专栏");
				// Row positions are one ahead of listItems indexes, so the first data row is at
				// position 1.
				String url= listItems.get(position-1).get("linkUrl").toString();
				String articleId= listItems.get(position-1).get("articleId").toString();
				// An empty linkUrl falls back to an article page URL built from articleId.
				if(url != null && !url.equals("")){
					intent.putExtra("url", url);
				}else{
					String http = "http://content.example/app_mobile/mobileArticle-" + "1-" + articleId + ".html";
					intent.putExtra("url", http);
				}
				JSZXFragment.this.startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		});
		

		// getdata and the pull-up handler need these preferences. The queue is created only once
		// per fragment instance, so recreating the view reuses it.
		shared = getActivity().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}

	}
	
	
	private void getdata() {

		// Both values are non-empty constants, so the request branch below is the one that runs.
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP2)) {
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();

				}
			}, 500);

		} else {
			userid = shared.getString(USERid, "");
			String url = "http://content.example/app_mobile/articlePage.jhtml" + 
				"?categoryId=51&&page=" + count + "&&pagesize=10";
			Log.e("url", "==>" + url);
			// A loading toast stays up until a response or error cancels it, and onStop cancels it
			// too.
			tu = new ToastUtils(getActivity());
			tu.showToastAlong();

			// Clearing isover lets pull-up work again after a reload.
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							dataLoading = false;
							Log.e("all result", "==>" + response);
							mPullRefreshListView.onRefreshComplete();
							try {
								
								JSONObject jo = new JSONObject(response);
								JSONObject data = jo.getJSONObject("data");
								String result = jo.getString("result");
								String all_data = data.getString("results");

								// A result of "1" means success. An empty, "null" or "[]" results
								// string shows the no-more-info text instead of the list.
								if (result.equals("1")) {// 返回值正确时
									if (TextUtils.isEmpty(all_data)
											|| all_data.equals("null")
											|| all_data.equals("[]")) {
										tv_none.setVisibility(View.VISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									} else {
										// With no existing list given, JSONResolve builds a fresh
										// listItems, and a new adapter replaces the old one. If
										// fewer than pagesize items came back (e.g. 7 of 10), no
										// further page is requested.
										JSONResolve jsondata = new JSONResolve(all_data, itemname1, itemname2);
										listItems = jsondata.getlistItems();
										myAdapter = new CommonListAdapter(getActivity(),
												listItems, "common");
										tv_none.setVisibility(View.GONE);
										mPullRefreshListView.setVisibility(View.VISIBLE);
										list.setAdapter(myAdapter);
										if (jsondata.numberofadd() < pagesize) {
											isover = true;
										}
										if (jsondata.numberofadd() == 0) {
											tv_none.setVisibility(View.VISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
										}
									}

								} else {
									// Any other result shows the server's message, or a fixed
									// error when result is empty, and hides both the list and the
									// empty text.
									if (!TextUtils.isEmpty(result)) {
										showToast(jo
												.getString("message"));
										tv_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									} else {
										showToast("返回状态值错误");
										tv_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								Log.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								tv_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}

							tu.cancel();

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dataLoading = false;
							Log.d("error", "==>" + error.toString());
							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
							mPullRefreshListView.onRefreshComplete();
						}
					});
			// The tag lets onStop remove this request with cancelAll(this).
			stringRequest.setTag(this);
			// Set before queueing, so a stop that happens before the response will cause a reload
			// on start.
			dataLoading = true;
			mQueue.add(stringRequest);
		}

	}
	
	private void loadmore() {
		if (TextUtils.isEmpty(APP2) || TextUtils.isEmpty(urls)) {
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();

				}
			}, 500);
		} else {
		
			// Requests nextpage, which the pull-up handler computed or onStart reuses.
			String url = "http://content.example/app_mobile/articlePage.jhtml" + 
				"?categoryId=51&&page=" + nextpage + "&&pagesize=10";
			Log.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("more result", "==>" + response);

							try {
								JSONObject jo = new JSONObject(response);
								JSONObject data = jo.getJSONObject("data");
								String result = jo.getString("result");
								String all_data = data.getString("results");

								// Any result other than "1" adds nothing and shows nothing, but
								// finish_load is still reset below.
								if (result.equals("1")) {// 返回值正确时
									if (TextUtils.isEmpty(all_data)
											|| all_data.equals("null")
											|| all_data.equals("[]")) {
										showToast("没有更多了");
										isover = true;
									} else {
										// Passing the current listItems makes JSONResolve add to
										// it. The adapter from getdata is then notified, which
										// works because pull-up only reaches here after getdata
										// has filled at least a full page.
										JSONResolve jsondata = new JSONResolve(
												all_data, itemname1, itemname2,
												listItems);
										listItems = jsondata.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jsondata.numberofadd() < pagesize) {

											isover = true;
										}
									}

								}
							} catch (JSONException e) {
								Log.e("json", "==>" + e.getMessage());
							}
							// This runs after success, an empty page or a parse error, so
							// load-more is never left locked.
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

			stringRequest.setTag(this);
			mQueue.add(stringRequest);

		}
	}
	
	// 清除队列
	@Override
	public void onStop() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
		// Records which load the cancel interrupted, then clears the flags so neither stays stuck
		// in its loading state.
		reloadOnStart = dataLoading;
		moreOnStart = !finish_load;
		dataLoading = false;
		finish_load = true;
		if (tu != null) {
			tu.cancel();
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A pending reload takes priority over a pending load-more. Load-more is resumed with the
		// nextpage value stored earlier.
		if (reloadOnStart) {
			getdata();
		} else if (moreOnStart) {
			finish_load = false;
			loadmore();
		}
		reloadOnStart = false;
		moreOnStart = false;
	}
	/**
	 * A single Toast is reused, so new messages replace the text shown instead of queuing behind
	 * earlier ones.
	 */
	private void showToast(String text) // 居中显示的toast
	{
	    if (mToast == null) {
	    	mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
	    	mToast.setGravity(Gravity.CENTER,0,0);
	    }else{
	    	mToast.setText(text);
	    }
	    mToast.show();
	}
	
}
