package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.HistoryAdapter;
import com.ixvoto.zhipao.fragments.MineFragment;

import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private ListView list;
	private List<Map<String, Object>> listItems;
	private HistoryAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		listItems = MineFragment.listItems;
		if(listItems!=null){
			adapter = new HistoryAdapter(this, listItems);
			list.setAdapter(adapter);
		}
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
		return super.onKeyDown(keyCode, event);
	}
}
