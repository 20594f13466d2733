/*
 * Lists instructors in a pull-to-refresh list, ten per page, optionally filtered by a search term
 * sent as the items parameter. onCreate reads the fromty extra for the title, builds the views,
 * listeners, preferences and queue, and then getdata loads the first page and installs a new
 * adapter. Pulling up works out the next page from the row count and calls loadmore, which passes
 * the current list to JSONResolve and notifies the existing adapter. The fields isover and
 * finish_load carry state between these calls: isover stops paging once a page returns fewer than
 * pagesize rows, and finish_load holds back other loads while a loadmore request is pending.
 * Tapping a row opens JiaoLianDetailActivity with that row's id.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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

public class JiaoLianListActivity extends Activity implements OnClickListener {

	private ImageButton ibtn_back;
	private TextView tv_none;
	private ToastUtils tu;
	
	private final String APP2 = "http://portal.example/index.php";
	private final String USERID = "&userid=";
	private final String urls = "?action=app&do=infolist&page=";
	/**
	 * Key arrays handed to JSONResolve by both getdata and loadmore, so the first page and later
	 * pages are parsed into rows the same way.
	 */
	private final String itemname1[] = JSONDATA.JiaolianList1;
	private final String itemname2[] = JSONDATA.JiaolianList2;

	/**
	 * Page number used by getdata. Nothing in this class reassigns it, so every reload and every
	 * search requests page 1.
	 */
	private int count = 1;
	/**
	 * Must match the literal "pagesize=10" in both URLs: the page arithmetic and the last-page
	 * test both assume that a full page holds this many rows.
	 */
	private int pagesize = 10;
	/**
	 * Both are derived from the current row count in onPullUpToRefresh; loadmore reads nextpage.
	 */
	private int currentpage;
	private int nextpage;
	/**
	 * Set once a page adds fewer than pagesize rows and reset by each getdata, so a new search or
	 * reload can page again.
	 */
	private boolean isover = false;
	/**
	 * True while no loadmore request is pending. It is cleared just before loadmore and set again
	 * on every loadmore exit path; pull-down reloads also wait for it.
	 */
	private boolean finish_load = true;
	private RequestQueue mQueue;
	
	private SharedPreferences shared;
	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private String userid = "";

	private ListView list;
	private List<Map<String, Object>> listItems;
	private CommonListAdapter myAdapter;

	private TextView title;
	private PullToRefreshListView mPullRefreshListView;
	private Toast mToast;
	

	private String fromty;
	private Button btn_search;
	private EditText ed_search;
	/**
	 * Current search term; an empty string means the unfiltered list.
	 */
	private String items = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaolian);
		// 隐藏ActionBar
		getActionBar().hide();

		// The order matters: the title depends on fromty, and getdata needs the preferences, the
		// queue and the views that initviews creates.
		initIntent();
		initviews();
		getdata();

	}

	private void initIntent() {
		Intent intent = this.getIntent();
		fromty = intent.getStringExtra("fromty");
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_none = (TextView) findViewById(R.id.tv_none);
		title = (TextView) findViewById(com.belrovio.ui.R.id.title);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box hides the button, drops the filter and reloads the unfiltered
				// list.
				if(s.toString().length() > 0){
					btn_search.setVisibility(View.VISIBLE);
				}else{
					btn_search.setVisibility(View.GONE);
					if (!items.equals("")) {
						items = "";
						getdata();
					}
				}
			}
		});
		// A missing or unrecognised fromty leaves the title from the layout.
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
		} else if (fromty != null && fromty.equals("qjj")) {
			title.setText("请教练");
		}
		tv_none.setText("没有更多信息了");
		
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
        // next page.
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.setShowIndicator(false);
        // 设置顶部标签
        mPullRefreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新...");// 下拉时的提示
        mPullRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("放开刷新...");// 可以刷新时的提示
        mPullRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新...");// 执行刷新时的提示

        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载更多...");// 上拉时的提示
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开加载...");// 可以加载时的提示
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载...");// 执行加载时的提示
        


        // 设置下拉刷新事件
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // While a loadmore request is pending, pull-down only closes the
                        // indicator, so a reload cannot replace listItems underneath the pending
                        // page.
                        if (finish_load == true) {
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

                    /**
                     * 上拉加载的时候会被调用
                     */
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        userid = shared.getString(USERid, "");
                        int a = 0;
                        if (listItems != null) {
                            a = listItems.size();
                        }

                        // Pull-up fetches only when paging isn't over, no load is pending and at
                        // least one full page is shown; otherwise the indicator is simply closed.
                        if (isover == false) {
                            if (listItems != null && finish_load == true
                                    && (a > pagesize || a == pagesize)) {

                                // Example: with 20 rows, 20 % 10 == 0 gives currentpage 2 and
                                // nextpage 3; with 15 rows, currentpage is 15 / 10 + 1 = 2 and
                                // nextpage is again 3.
                                if (a % pagesize == 0) {
                                    currentpage = a / pagesize;
                                    nextpage = currentpage + 1;
                                } else {
                                    currentpage = a / pagesize + 1;
                                    nextpage = currentpage + 1;
                                }
                                // Cleared before the request is queued, so a second pull-up during
                                // the fetch falls into the close-only branch.
                                finish_load = false;
                                loadmore();
                            } else {
                                // No request will close the refresh indicator here, so it is ended
                                // explicitly after 500 ms.
                                mPullRefreshListView
                                        .postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPullRefreshListView
                                                        .onRefreshComplete();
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
        list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header row that the pull-to-refresh list adds, so position -
				// 1 indexes listItems.
				String id2 = listItems.get( position - 1 ).get("id").toString();
				
				// Rows whose id is empty or the string "null" do not open the detail screen.
				if(!TextUtils.isEmpty(id2) && !id2.equals("null")){
					Intent intent = new Intent(JiaoLianListActivity.this, JiaoLianDetailActivity.class);
					intent.putExtra("id", id2);
					startActivity(intent);
					JiaoLianListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
        
        // Created at the end of initviews; getdata reads it, so getdata must not run before this
        // line.
        shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
	}

	private void getdata() {

		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP2)) 
		{
			userid = shared.getString(USERid, "");
            // The search term is passed through Uri.encode so that spaces and non-ASCII text
            // survive in the query string; the page is always count.
            String url = "http://www.service.example/app_mobile/instructorPage.jhtml?&&items="+Uri.encode(items)+"&&page="+count+"&&pagesize=10";		            

            Log.e("url", "==>"+url);
            // The previous notice is dismissed first, so a quick search after a reload doesn't
            // leave an old notice showing.
            if (tu != null) {
                tu.cancel();
            }
            tu = new ToastUtils(this);
            tu.showToastAlong();
            isover = false;
			StringRequest request = new StringRequest(url, new Listener<String>() {

				@Override
				public void onResponse(String result2) {
					Log.e("all result", "==>" + result2);
					// The indicator is closed before parsing, so it clears even when the JSON
					// fails to parse.
					mPullRefreshListView.onRefreshComplete();
					try {
						JSONObject json = new JSONObject(result2);
						String result = json.getString("result");
						// "data" is read before result is checked, so a reply without "data" goes
						// to the parse-error branch even when it carries a "message".
						String status = json.getString("data");
						if (result.equals("1")) {
							if (!TextUtils.isEmpty(status)
									&& !status.equals("null")
									&& !status.equals("[]")) {

								// Without an existing list, the resolver builds a fresh listItems,
								// and a new adapter replaces the old one.
								JSONResolve resolve = new JSONResolve(status, itemname1, itemname2);
								
								listItems = resolve.getlistItems();
								myAdapter = new CommonListAdapter(JiaoLianListActivity.this, listItems,
										"jiaolian");
								tv_none
										.setVisibility(View.GONE);
								mPullRefreshListView
										.setVisibility(View.VISIBLE);
								list.setAdapter(myAdapter);
								// A short page marks the end of the data; for example, 7 rows
								// gives 7 < 10, so later pull-ups only close the indicator.
								if (resolve.numberofadd() < pagesize) {
									isover = true;
								}

								// Zero added rows shows the "no more" text even though "data" was
								// non-empty.
								if (resolve.numberofadd() == 0) {
									tv_none.setVisibility(View.VISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								}
							} else {
								tv_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}
						} else if( !TextUtils.isEmpty(result)){
							showToast( json.getString("message"));
							
							// Error paths hide both the list and tv_none, leaving only the toast
							// on screen.
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
							
						}else{
							showToast( "返回状态值错误");
							
							tv_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						Log.e("json", "==>" + e.getMessage());
						showToast("返回值解析错误");
						
						tv_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					}
					tu.cancel();
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.d("error", "==>" + arg0.toString());
					tu.cancel();
					showToast(getResources().getString(R.string.http_client_false));
						
					tv_none.setVisibility(View.INVISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
				}
			});
			mQueue.add(request);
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
			String url = "http://www.service.example/app_mobile/instructorPage.jhtml?&&items="+Uri.encode(items)+"&&page="+nextpage+"&&pagesize=10";
			Log.e("more url", "==>" + url);
			// The search term is captured when the request is sent, so a reply can be matched
			// against the term current when it arrives.
			final String query = items;
			StringRequest request = new StringRequest(url, new Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Log.e("more result", "==>" + arg0);
					// If a search or a cleared box changed items meanwhile, this page belongs to
					// the old query and is dropped rather than merged into the new list.
					if (!query.equals(items)) {
						finish_load = true;
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					try {
						JSONObject json = new JSONObject(arg0);
						
						String result = json.getString("result");
						String status = json.getString("data");
						if (result.equals("1")) {
							if (!TextUtils.isEmpty(status)
									&& !status.equals("null")
									&& !status.equals("[]")) {
								// The current list is passed in and the adapter is notified, not
								// replaced, so the rows already shown stay in place.
								JSONResolve resolve = new JSONResolve(status, itemname1, itemname2, listItems);
								
								listItems = resolve.getlistItems();
								myAdapter.notifyDataSetChanged();

								if (resolve.numberofadd() < pagesize) {
									isover = true;
								}

							} else {
								// Empty data after a full page also ends paging.
								showToast("没有更多了");
								isover = true;
							}
						}
					} catch (JSONException e) {
						Log.e("json", "==>" + e.getMessage());
					}
					// Runs after every response that isn't dropped, including non-"1" results and
					// parse errors, so the next pull-up is not blocked.
					finish_load = true;
					mPullRefreshListView.onRefreshComplete();
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.d("error", "==>" + arg0.toString());
					showToast(getResources().getString(R.string.http_client_false));
					finish_load = true;
					mPullRefreshListView.onRefreshComplete();
				}
			});
			mQueue.add(request);
		} else {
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
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			JiaoLianListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_search:
			// The box text is used as the term exactly as typed; the button is only visible while
			// the box is non-empty.
			items = ed_search.getText().toString();
			getdata();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		if(mQueue != null){
			mQueue.cancelAll(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's dispatch threads when the activity is destroyed.
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen.
	 */
	private void showToast(String text){
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		
		mToast.show();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back finishes with the slide-right animation and returns false. Every other key is passed
	     // to the default handling.
	     if (keyCode == event.KEYCODE_BACK) {
			finish();
			JiaoLianListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;   
	     }
	     
	     return super.onKeyDown(keyCode, event);
	 }
}
