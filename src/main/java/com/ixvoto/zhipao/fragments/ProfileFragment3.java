/*
 * Screen fragment that takes an ID-card number, checks it with IDCard.IDCardValidate, and either
 * opens ProfileWebActivity with the number or shows the validator's message; its back button
 * returns to MainActivity.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.tools.IDCard;

/**
 * The fragment is the click listener for both buttons, so onClick dispatches on the view id.
 */
public class ProfileFragment3 extends Fragment implements OnClickListener{
	private ImageButton ibtn_back;
	Button btn_chaxun;
	EditText ed_card;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching, because the fragment manager adds the returned view to
		// container; the host's action bar stays hidden while this screen is built.
		View view=inflater.inflate(R.layout.activity_new_profile, container,false);
		getActivity().getActionBar().hide();
		ibtn_back=(ImageButton)view.findViewById(R.id.ibtn_back);
		btn_chaxun=(Button)view.findViewById(R.id.btn_chaxun);
		ed_card=(EditText)view.findViewById(R.id.ed_card);
		btn_chaxun.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			// Back starts MainActivity again with the extra "to" set to 11 and a slide-from-right
			// animation, instead of popping this fragment.
			Intent intent3=new Intent(getActivity(),MainActivity.class);
			intent3.putExtra("to", 11);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_chaxun:
			// Continues only when the field is non-empty and the validator returns an empty
			// message; in any other case the validator's message is shown as the toast.
			if (!ed_card.getText().toString().equals("")&&IDCard.IDCardValidate(ed_card.getText().toString()).equals("")) {
				Intent intent=new Intent(getActivity(),ProfileWebActivity.class);
				intent.putExtra("idNum", ed_card.getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}else {
				Toast.makeText(getActivity(), IDCard.IDCardValidate(ed_card.getText().toString()), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
}
