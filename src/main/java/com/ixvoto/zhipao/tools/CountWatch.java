/*
 * Shows elapsed time in a TextView, driven by Handler messages. toStart drops pending ticks,
 * resets the seconds count and shows 00:00:00. Each tick then adds one second, writes HH:MM:SS and
 * reschedules itself a second later until isstop is set. timeusedinsec restarts at zero on each
 * start, while tcount keeps running unless setTime changes it. toFinish is also called once tcount
 * passes 600000.
 */
package com.ixvoto.zhipao.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class CountWatch {
	
	private TextView tv;
	private long timeusedinsec;
	private long tcount;
	private boolean isstop;
	
	public CountWatch(TextView timeview) {
		timeusedinsec = 0;
		tcount = 0;
		isstop = false;
		tv = timeview;
	}
	
	public void toStart() {
		cwHandler.removeMessages(1);
		init();
		cwHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	public void toFinish() {
		cwHandler.removeMessages(1);
		isstop = true;
		cwHandler.sendEmptyMessage(0);
	}
	
	public long getCount() {
		return timeusedinsec;
	}
	
	public long getTime() {
		return tcount;
	}
	
	public void setTime(long time) {
		this.tcount = time;
	}
	
	private void init() {
		isstop = false;
		timeusedinsec = 0;
		cwHandler.sendEmptyMessage(2);
	}
	
	private void updateView() {
		timeusedinsec++;
		tcount++;
		
		int hours, minutes, seconds;
		// Example: 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as
		// 01:02:05; hours above 99 print with all their digits.
		hours = (int) (timeusedinsec / 3600);
		minutes = (int) ((timeusedinsec / 60) % 60);
		seconds = (int) (timeusedinsec % 60);
		String hourstr = "" + hours;
		if(hours < 10) {
			hourstr = "0" + hours;
		}
		
		String minstr = hourstr + ":" + minutes;
		if(minutes < 10) {
			minstr = hourstr + ":0" + minutes;
		}
		
		String secstr = minstr + ":" + seconds;
		if(seconds < 10) {
			secstr = minstr + ":0" + seconds;
		}
		if(tv != null)
			tv.setText(secstr);
		
		if(tcount > 600000L) {
			toFinish();
		}
	}
	
	// 消息: 1 = 每秒刷新, 2 = 重置显示, 0 = 结束
	private Handler cwHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 2:
				if(tv != null)
					tv.setText("00:00:00");
				break;
			case 1:
				if(!isstop) {
					updateView();
					cwHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			default:
				break;
			}
		}
	};

}
