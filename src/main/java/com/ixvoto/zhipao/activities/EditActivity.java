/*
 * Edits one profile value passed in by the caller and hands it back. getdata reads the original
 * text and a flag from the launching intent. Flags "1" to "5" choose the title, keyboard type and
 * hint for nickname, height, weight, emergency phone and its confirmation; any other flag finishes
 * at once. On OK, non-empty text goes back with the same flag under result code EDIT.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoto.sxzhipao.R;

public class EditActivity extends Activity implements View.OnClickListener {
	/**
	 * Result code used on success, so the caller has to compare against 17, not RESULT_OK.
	 */
	private final int EDIT = 17;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private EditText et_name;
	private Button btn_ok;
	private String name = "";
	private String flag = "1";
	/**
	 * Hint for the chosen flag, also shown as the toast when OK is pressed with an empty field.
	 */
	private String fff = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		getActionBar().hide();
		// initviews must run first, because getdata writes into et_name and tv_title.
		initviews();
		getdata();
	}

	private void getdata() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");// 原内容
		et_name.setText(name);
		flag = intent.getStringExtra("flag");// 类型
		if (flag.equals("1")) {
			tv_title.setText("修改昵称");
			et_name.setInputType(InputType.TYPE_CLASS_TEXT);
			fff = "请输入昵称";
			et_name.setHint(fff);
		} else if (flag.equals("2")) {
			tv_title.setText("修改身高");
			et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
			fff = "请输入身高";
			et_name.setHint(fff);
		} else if (flag.equals("3")) {
			tv_title.setText("修改体重");
			et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
			fff = "请输入体重";
			et_name.setHint(fff);
		} else if (flag.equals("4")) {
			tv_title.setText("紧急联系人手机");
			et_name.setInputType(InputType.TYPE_CLASS_PHONE);
			fff = "请输入紧急联系人手机号码";
			et_name.setHint(fff);
		} else if(flag.equals("5")){
			tv_title.setText("确认紧急联系人手机");
			et_name.setInputType(InputType.TYPE_CLASS_PHONE);
			fff = "请再次输入紧急联系人手机号码";
			et_name.setHint(fff);
		}else {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(com.ixvoto.manage.R.id.tv_title);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确定按钮
			String content = et_name.getText().toString();
			if (TextUtils.isEmpty(content)) {
				// Empty input does not close the screen; the hint is shown as a reminder.
				showToast(fff);
			} else {
				name = content;
				// 返回结果
				Intent intent = getIntent();
				intent.putExtra("name", name);
				intent.putExtra("flag", flag);
				setResult(EDIT, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		// Leaving through back sets no result, so the caller receives the default cancelled result
		// with no data.
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	private Toast mToast;

	private void showToast(String text) {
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
