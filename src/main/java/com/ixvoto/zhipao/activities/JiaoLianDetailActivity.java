/*
 * Shows one instructor's details. The instructor id comes from the launching intent's "id" extra
 * and is sent to the instructor endpoint, and the fields of the reply's entity object are written
 * into the text views. initviews binds the views, creates the Volley queue and then calls getdata,
 * so the request runs once each time the activity is created. Both the response and the error
 * callback cancel the loading notice. The request is tagged with the activity, which lets
 * onDestroy cancel it before stopping the queue.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.sxzhipao.R;
import com.yeyclude.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoLianDetailActivity extends Activity implements OnClickListener{

	private ImageButton ibtn_back;
	private TextView tv_name,xxdz,tykf,xb,mz,dj,zdxm,jkzk,zdlx,ryjg,sztyzzzw,sztyzzsj,sztyzzbm,pxsy,grjs;
	
	private RequestQueue mQueue;
	/**
	 * Instructor id from the intent extra, appended to the request URL as-is without encoding.
	 */
	private String id;
	private ToastUtils tu;
	private Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaolian_detail);
		getActionBar().hide();
		
		initviews();
	}

	private void initviews() {
		
		// Read before getdata runs, because getdata builds its URL from this field.
		id = getIntent().getStringExtra("id");
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		tv_name = (TextView) findViewById(R.id.name);
		xxdz = (TextView) findViewById(R.id.xxdz);
		tykf = (TextView) findViewById(R.id.tykf);
		xb = (TextView) findViewById(R.id.xb);
		mz = (TextView) findViewById(R.id.mz);
		dj = (TextView) findViewById(R.id.dj);
		zdxm = (TextView) findViewById(R.id.zdxm);
		jkzk = (TextView) findViewById(R.id.jkzk);
		zdlx = (TextView) findViewById(R.id.zdlx);
		ryjg = (TextView) findViewById(R.id.ryjg);
		sztyzzzw = (TextView) findViewById(R.id.sztyzzzw);
		sztyzzsj = (TextView) findViewById(R.id.sztyzzsj);
		sztyzzbm = (TextView) findViewById(R.id.sztyzzbm);
		pxsy = (TextView) findViewById(R.id.pxsy);
		grjs = (TextView) findViewById(R.id.grjs);
		
		mQueue = Volley.newRequestQueue(this);
		getdata();
	}

	private void getdata() {
		String url = "http://www.service.example/app_mobile/instructor.jhtml?&&id="+id;
		Log.d("sos", "==>"+url);
		tu = new ToastUtils(this, "正在获取教练信息");
		tu.showToastAlong();
		StringRequest request = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				// An empty body skips parsing and only shows the "empty reply" toast.
				if(!TextUtils.isEmpty(arg0)){
					
					try {
						JSONObject json = new JSONObject(arg0);
						// The entity object is read only after result is checked, so an error reply
						// without it still shows the server message.
						String result = json.getString("result");
						if(result.equals("1")){
							JSONObject data =  json.getJSONObject("entity");
							// Every getString runs before the first setText, so one missing key
							// jumps to the catch and leaves all the views unchanged.
							String name = data.getString("name");
							String address = data.getString("address");
							String sex = data.getString("sex");
							String mz = data.getString("nation");
							String dj = data.getString("grade");
							String address2 = data.getString("items");
							String jkzk = data.getString("healthStatus");
							String type = data.getString("type");
							String ryjg = data.getString("personnel");
							String remark = data.getString("remark");
							String awardDate = data.getString("awardDate");
							String awardOrgan = data.getString("awardOrgan");
							String intro = data.getString("intro");
							
							// getText puts a placeholder in place of an empty value or the literal
							// string "null", which getString can return for a JSON null; a null
							// "remark", for example, shows "暂无信息".
							tv_name.setText(getText(name));
							xxdz.setText(getText(address));
							// Any sex value other than "man" or "woman" leaves xb as it is, and
							// getText is not applied to it.
							if(sex.equals("man")){
								xb.setText("男");
							}else if(sex.equals("woman")){
								xb.setText("女");
							}
							// The local strings mz, dj, jkzk and ryjg shadow the view fields of
							// the same names, so the views have to be reached through
							// JiaoLianDetailActivity.this.
							JiaoLianDetailActivity.this.mz.setText(getText(mz));
							JiaoLianDetailActivity.this.dj.setText(getText(dj));
							zdxm.setText(getText(address2));
							JiaoLianDetailActivity.this.jkzk.setText(getText(jkzk));
							zdlx.setText(getText(type));
							JiaoLianDetailActivity.this.ryjg.setText(getText(ryjg));
							sztyzzzw.setText(getText(remark));
							sztyzzsj.setText(getText(awardDate));
							JiaoLianDetailActivity.this.sztyzzbm.setText(getText(awardOrgan));
							grjs.setText(getText(intro));
						
						}else{
							// A non-"1" result shows the server's "message"; if that key is
							// missing, getString throws and the parse-error toast is shown
							// instead.
							if(!TextUtils.isEmpty(result)){
								showToast(json.getString("message"));
							}else{
								showToast("返回状态错误");
							}
						}
						
						
					} catch (JSONException e) {
						Log.e("json", "==>"+e.getMessage());
						showToast("数据解析错误");
					}
					
				}else{
					showToast("返回值为空");
				}
				
				// Reached on every response path, including after a parse error, so the loading
				// notice never outlives the reply.
				tu.cancel();
			}

			private String getText(String str) {
				if(TextUtils.isEmpty(str) || str.equals("null")){
					str = "暂无信息";
				}
				return str;
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure only logs and dismisses the notice; no message reaches the
				// user.
				Log.e("error", "==>"+arg0.toString());
				tu.cancel();
			}
		});
		
		// The tag lets onDestroy cancel this request through cancelAll(this).
		request.setTag(this);
		mQueue.add(request);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_back:
			finish();
			JiaoLianDetailActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mQueue != null){
			// Cancelling first keeps a late reply from writing to the views of a destroyed
			// activity; stop then ends the queue's dispatch threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text already on screen instead of queueing
	 * another toast.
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
	     // Back finishes with the slide-right animation and returns false. Every other key goes to
	     // the default handling.
	     if (keyCode == event.KEYCODE_BACK) {
			finish();
			JiaoLianDetailActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;   
	     }
	     
	     return super.onKeyDown(keyCode, event);
	 }

}
