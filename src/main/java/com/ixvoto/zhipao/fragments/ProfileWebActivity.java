package com.ixvoto.zhipao.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.belrovio.net.http.BizListener;
import com.google.gson.Gson;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.GetHealthArchivesDetailResp;
import com.ixvoto.manage.all.model.GetHealthArchivesResp;
import com.ixvoto.sxzhipao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 体测档案: 按身份证号列出档案日期, 点击日期显示报告
 */
public class ProfileWebActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private ListView list;
	private List<GetHealthArchivesResp.Data> archives = new ArrayList<GetHealthArchivesResp.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_web);

		getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getDetail(archives.get(position).id);
			}
		});

		String idNum = getIntent().getStringExtra("idNum");
		ZhiDaoBiz.getHealthArchives(this, true, idNum, new BizListener<GetHealthArchivesResp>() {
			@Override
			public void onBusinessSuccess(GetHealthArchivesResp resp) {
				if (resp.data == null)
					return;
				archives = resp.data;
				List<String> dates = new ArrayList<String>();
				for (GetHealthArchivesResp.Data d : archives) {
					dates.add(d.createTime);
				}
				list.setAdapter(new ArrayAdapter<String>(ProfileWebActivity.this,
						android.R.layout.simple_list_item_1, dates));
			}
		});
	}

	private void getDetail(String id) {
		ZhiDaoBiz.getHealthArchivesDetail(this, true, id, new BizListener<GetHealthArchivesDetailResp>() {
			@Override
			public void onBusinessSuccess(GetHealthArchivesDetailResp resp) {
				new AlertDialog.Builder(ProfileWebActivity.this)
						.setMessage(new Gson().toJson(resp))
						.setPositiveButton("确定", null)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return true;
	}
}
