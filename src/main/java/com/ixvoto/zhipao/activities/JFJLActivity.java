/*
 * Lists the JFBean items already held in MineFragment's static jf_listItems; nothing is loaded
 * here. The back button and the Back key both finish with the right-push animation.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.JFJLListAdapter;
import com.ixvoto.zhipao.fragments.MineFragment;
import com.ixvoto.zhipao.modes.JFBean;

import java.util.List;

public class JFJLActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private ListView list;
	private List<JFBean> listItems;
	private JFJLListAdapter adapter1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jf);

		getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		// The list is shared by reference, not copied; when it is null no adapter is set and the
		// list stays empty.
		listItems = MineFragment.jf_listItems;
		if(listItems!=null){
			adapter1= new JFJLListAdapter(this, listItems);
			list.setAdapter(adapter1);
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
			// Returns false after finishing instead of letting the superclass handle Back, so only
			// this exit animation runs.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
