/*
 * Shows a pull-to-refresh list of articles fetched with Volley from a fixed category URL, and
 * opens a tapped article in CommlistWebActivity. View creation and pull-down call getdata, which
 * requests the first page and replaces both the list and its adapter. Pull-up calls loadmore,
 * which requests the page after the rows already held and adds them to the same adapter. Both
 * paths share finish_load, which lets only one load-more run at a time, and isover, which stops
 * paging after a short page. onStop cancels every request tagged with this fragment, and onStart
 * replays whatever was cut off.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KXDLFragment extends Fragment {

	private final String APP2 = "http://app.portal.example/index.php";

	private final String USERID = "&userid=";

	private final String urls = "?action=app&do=infolist&page=";
	private TextView tv_none;
	private TextView title;
	private ImageButton ibtn_back;

	private Toast mToast;
	private final String[] itemname1 = JSONDATA.CommonList1;
	private final String[] itemname2 = JSONDATA.CommonList2;
	private List<Map<String, Object>> listItems;
	private CommonListAdapter myAdapter;
	private String catrgoryUrl;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list;
	private ToastUtils tu;
	/**
	 * Set only by the pull-up handler: currentpage is how many pages the held rows fill, and
	 * nextpage is the page loadmore asks for.
	 */
	private int currentpage, nextpage;
	/**
	 * Page number used by getdata; it is 1 and is never reassigned in this class, so each
	 * pull-down reloads the first page.
	 */
	private int count = 1;
	private int pagesize = 10;
	/**
	 * Becomes true once a response brings fewer than pagesize rows or none; it blocks further
	 * load-more until getdata resets it.
	 */
	private boolean isover = false;
	/**
	 * False while a load-more request is in flight; both pull handlers check it, so a gesture
	 * cannot start a reload or a second load-more during one.
	 */
	private boolean finish_load = true;
	private String categoryId;
	private String fromty;

	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private String userid = "";
	private SharedPreferences shared;
	// 声明请求队列
	private RequestQueue mQueue;
	/**
	 * Set in onStop and consumed in onStart to redo work that the cancelled requests left undone;
	 * reloadOnStart wins when both are true.
	 */
	private boolean reloadOnStart = false;
	private boolean moreOnStart = false;

	/**
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_commlist, container, false);
		getActivity().getActionBar().hide();
		// Must run before getdata, because it assigns shared, mQueue and the list view that
		// getdata uses.
		initviews(view);
		getdata();
		return view;
	}

	private void initviews(View view) {
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		title = (TextView) view.findViewById(com.belrovio.ui.R.id.title);
		tv_none.setText("没有更多信息了");
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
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
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
						// A pull-down during a load-more is dropped, and the refresh header is
						// closed after 500 ms so the gesture still ends.
						if (finish_load) {
							getdata();// 刷新操作
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {

								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
						userid = shared.getString(USERid, "");
						// This local shadows the field and holds the number of rows already
						// loaded, or zero before the first load.
						int count = 0;
						if (listItems != null) {
							count = listItems.size();
						}
						// Paging is tried only when at least one full page is held, no short page
						// has been seen and no load-more is running.
						if (isover == false && finish_load
								&& (count > pagesize || (count == pagesize))) {
							// Rounds the held rows up to whole pages: 20 rows give currentpage 2
							// and nextpage 3, while 25 rows give 3 and 4.
							if (count % pagesize == 0) {
								currentpage = count / pagesize;
							} else {
								currentpage = count / pagesize + 1;
							}
							nextpage = currentpage + 1;
							// Cleared before the request so a second pull-up cannot start a
							// duplicate; both Volley callbacks set it back.
							finish_load = false;
							loadmore();// 加载操作
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {

								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}
				});

		list = mPullRefreshListView.getRefreshableView();

		// 点击跳转到新页面
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						CommlistWebActivity.class);
				intent.putExtra("title", "健身专栏");
				// position 0 is the pull-to-refresh header
				String linkUrl = listItems.get(position - 1).get("linkUrl")
						.toString();
				String articleId = listItems.get(position - 1).get("articleId")
						.toString();
				// linkUrl is used when it is non-empty; otherwise the article page URL is built
				// from articleId.
				if (linkUrl != null && !linkUrl.equals("")) {
					intent.putExtra("url", linkUrl);
				} else {
					intent.putExtra("url",
							"http://www.articles.example/app_mobile/mobileArticle-1-"
									+ articleId + ".html");
				}
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// 获取存储的用户id
		shared = getActivity().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// 獲取請求隊列實例
		if (mQueue == null) {
			// Built once per fragment instance; onDestroy stops it and sets it to null, so a later
			// view creation builds a fresh queue.
			mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
	}

	private void getdata() {
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP2)) {
			mPullRefreshListView.postDelayed(new Runnable() {

				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			// Clears the onStart flags so a reload started here is not repeated on the next
			// onStart.
			reloadOnStart = false;
			moreOnStart = false;
			userid = shared.getString(USERid, "");
			// category 栏目

			String url = "http://www.articles.example/app_mobile/articlePage.jhtml?categoryId=52&&page="
					+ count + "&&pagesize=10";
			// The URL asks for page count with a page size of 10, which matches pagesize, and the
			// short-page test below relies on that match.
			Log.e("url", "==>" + url);
			tu = new ToastUtils(getActivity());
			tu.showToastAlong();
			isover = false;

			StringRequest sr = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("all result", "==>" + response);
							// Closes the refresh header before parsing, so it closes whether or
							// not the body parses.
							mPullRefreshListView.onRefreshComplete();
							try {
								// Expects an object with a string result and a data object holding
								// results; a missing key throws JSONException and ends in the
								// catch below.
								JSONObject jsonObject = new JSONObject(response);

								JSONObject datas = jsonObject
										.getJSONObject("data");
								String result = jsonObject.getString("result");
								String results = datas.getString("results");

								// A result of "1" means success, but a results value that is
								// empty, "null" or "[]" shows the empty-state text instead of the
								// list.
								if (result.equals("1")) {
									if (TextUtils.isEmpty(results)
											|| results.equals("null")
											|| results.equals("[]")) {
										tv_none.setVisibility(View.VISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										JSONResolve js = new JSONResolve(
												results, itemname1, itemname2);

										listItems = js.getlistItems();
										// A fresh adapter replaces the old one, so a pull-down
										// drops any pages that loadmore had added.
										myAdapter = new CommonListAdapter(
												getActivity(), listItems,
												"common");

										tv_none.setVisibility(View.GONE);
										mPullRefreshListView
												.setVisibility(View.VISIBLE);
										list.setAdapter(myAdapter);
										// A page shorter than pagesize marks the end: 7 rows set
										// isover, so pull-up stops asking.
										if (js.numberofadd() < pagesize) {
											isover = true;
										}
										if (js.numberofadd() == 0) {
											tv_none.setVisibility(View.VISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										}
									}
								} else {
									// Any other non-empty result shows the server's message field
									// and hides the list without showing the empty text.
									if (!TextUtils.isEmpty(result)) {
										showToast(jsonObject
												.getString("message"));
										tv_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										showToast("返回状态值错误");
										tv_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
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
							// On a network error the list stays visible with the rows it already
							// held, and the refresh header is closed.
							Log.d("error", "==>" + error.toString());
							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
							mPullRefreshListView.onRefreshComplete();
						}
					});
			// Tagging the request with this fragment lets onStop cancel exactly these requests
			// through cancelAll(this).
			sr.setTag(this);
			mQueue.add(sr);
		}
	}

	private void loadmore() {
		if (TextUtils.isEmpty(APP2) || TextUtils.isEmpty(urls)) {
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {

				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {

			String url = "http://www.articles.example/app_mobile/articlePage.jhtml?categoryId=52&&page="
					+ nextpage + "&&pagesize=10";
			Log.e("more url", "==>" + url);

			StringRequest sr = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.e("more result", "==>" + response);

							try {
								JSONObject jsonObject = new JSONObject(response);

								JSONObject datas = jsonObject
										.getJSONObject("data");
								String result = jsonObject.getString("result");
								String results = datas.getString("results");

								// A result other than "1", or a parse error, changes nothing here
								// except logging; the held rows stay as they were.
								if (result.equals("1")) {
									if (TextUtils.isEmpty(results)
											|| results.equals("null")
											|| results.equals("[]")) {
										showToast("没有更多了");
										isover = true;
									} else {
										// The current rows are passed in along with the new JSON,
										// and the existing adapter is only notified, not replaced.
										JSONResolve js = new JSONResolve(
												results, itemname1, itemname2,
												listItems);
										listItems = js.getlistItems();

										myAdapter.notifyDataSetChanged();
										if (js.numberofadd() < pagesize) {
											isover = true;
										}
									}
								}
							} catch (JSONException e) {

								Log.e("json", "==>" + e.getMessage());
							}
							// Reached on success, on an empty page and on a parse error, so each
							// completed response unblocks the next pull-up.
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
			sr.setTag(this);
			mQueue.add(sr);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Replays what onStop recorded: a full reload if no list had loaded yet, otherwise a
		// load-more for the nextpage that was cancelled.
		if (reloadOnStart) {
			reloadOnStart = false;
			getdata();
		} else if (moreOnStart) {
			moreOnStart = false;
			// Set to false again, as the pull-up handler does, because onStop reset it to true.
			finish_load = false;
			loadmore();
		}
	}

	@Override
	public void onStop() {
		if (mQueue != null) {
			mQueue.cancelAll(this); // 将请求队列中此fragment相关的所有请求全部取消
		}
		// A null listItems means the first load never finished; a false finish_load means a
		// load-more was in flight and has now been cancelled.
		reloadOnStart = listItems == null;
		moreOnStart = !finish_load;
		// Reset because a cancelled Volley request delivers no callback to clear it; without this
		// reset, pull-up would stay blocked.
		finish_load = true;
		if (tu != null) {
			tu.cancel();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's dispatch threads; nulling it makes initviews build a new queue and
			// makes onStop skip cancelAll.
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

	private void showToast(String text) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

}
