/*
 * Asks for an ID card number and, when it passes IDCard.IDCardValidate, opens ProfileWebActivity
 * with the number in the "idNum" extra. The validator's result also serves as the error text: an
 * empty result is accepted, and any other result is shown in a toast.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.fragments.ProfileWebActivity;
import com.ixvoto.zhipao.tools.IDCard;

public class ProfileActivity3 extends Activity implements View.OnClickListener{

	private ImageButton ibtn_back;
	Button btn_chaxun;
	EditText ed_card;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_profile);
		getActionBar().hide();
		ibtn_back =  (ImageButton) findViewById(R.id.ibtn_back);
		btn_chaxun = (Button) findViewById(R.id.btn_chaxun);
		ed_card = (EditText) findViewById(R.id.ed_card);
		btn_chaxun.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chaxun:
			// Non-empty input that validates to an empty string goes forward; empty input falls to
			// the else branch and shows whatever the validator returns for it.
			if(!ed_card.getText().toString().equals("")  && IDCard.IDCardValidate(ed_card.getText().toString()).equals("")){
		Intent intent = new Intent(ProfileActivity3.this,ProfileWebActivity.class);
		intent.putExtra("idNum", ed_card.getText().toString());
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else{
			Toast.makeText(ProfileActivity3.this, IDCard.IDCardValidate(ed_card.getText().toString()),Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.ibtn_back:
			ProfileActivity3.this.finish();
			break;
		default:
			break;
		}
		
	}
}
