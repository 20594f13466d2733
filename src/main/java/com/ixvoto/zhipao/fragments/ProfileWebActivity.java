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
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.GetHealthArchivesDetailResp;
import com.ixvoto.manage.all.model.GetHealthArchivesResp;
import com.ixvoto.manage.all.model.JkdaContent;
import com.ixvoto.manage.all.model.WaterContent;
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
				getDetail(archives.get(position).createTime, archives.get(position).id);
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

	private void getDetail(final String date, String id) {
		ZhiDaoBiz.getHealthArchivesDetail(this, true, id, new BizListener<GetHealthArchivesDetailResp>() {
			@Override
			public void onBusinessSuccess(GetHealthArchivesDetailResp resp) {
				if (resp.data == null)
					return;
				new AlertDialog.Builder(ProfileWebActivity.this)
						.setTitle("体测报告 " + date)
						.setMessage(report(resp.data))
						.setPositiveButton("确定", null)
						.show();
			}
		});
	}

	/** 报告正文: 基本信息、各测试项(值、标准范围、等级、评价)与得分 */
	private static String report(JkdaContent c) {
		StringBuilder sb = new StringBuilder();
		sb.append("姓名：").append(c.name).append("\n性别：").append(c.sex).append("\n年龄：").append(c.age)
				.append("\n身高：").append(c.heightCm).append("cm\n标准体重：").append(c.standardWeightKg).append("kg\n");
		item(sb, "身体质量指数(BMI)", c.getBMI());
		item(sb, "体脂率", c.getBodyFatRate());
		item(sb, "握力", c.getGripPowerKg());
		item(sb, "坐位体前屈", c.getSitAndReachCms());
		item(sb, "肺活量", c.getVitalCapacity());
		item(sb, "纵跳", c.getVerticalJumpHigh());
		item(sb, "单脚立", c.getSingleStandTime());
		item(sb, "反应时间", c.getReactionTime());
		item(sb, "30秒原地起坐", c.getUpAndDown());
		item(sb, "台阶指数", c.getStepIndex());
		item(sb, "收缩压", c.getSystolicPressure());
		item(sb, "舒张压", c.getDiastolicPressure());
		item(sb, "静息心率", c.getPeaceHeartRate());
		if (c.getBloodPressureLevel() != null)
			sb.append("血压水平：").append(c.getBloodPressureLevel()).append("\n");
		if (c.getBodyType() != null)
			sb.append("身材：").append(c.getBodyType()).append("\n");
		if (c.getPhysiologicalAge() != null)
			sb.append("生理年龄：").append(c.getPhysiologicalAge()).append("\n");
		if (c.getScore() != null)
			sb.append("得分：").append(c.getScore()).append("/").append(c.getTotalScore());
		return sb.toString();
	}

	private static void item(StringBuilder sb, String name, WaterContent w) {
		if (w == null)
			return;
		sb.append(name).append("：").append(w.value).append("（标准").append(w.minStandardVal).append("~")
				.append(w.maxStandardVal).append("，").append(w.level).append("）").append(w.evaluate).append("\n");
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
