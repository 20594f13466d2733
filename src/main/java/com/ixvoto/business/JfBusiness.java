/*
 * Runs two points-exchange requests off the UI thread and reports the results back on it. Each
 * public method starts a new Thread that makes a blocking GET through CommonNetTool. It then posts
 * a Runnable to the main Looper, which parses the JSON with Gson and calls onSuccess or onFail.
 * The exchange call also sends a desKey, made by encoding the username plus a timestamp from
 * getTimeByCalendar with AndroidDes3Util.
 */
package com.ixvoto.business;

import android.os.Handler;
import android.os.Looper;

import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.zhipao.modes.CheckJfExchangeResp;
import com.ixvoto.zhipao.modes.JfExchangeResp;
import com.ixvoto.manage.all.utils.AndroidDes3Util;
import com.ixvoto.zhipao.tools.CommonNetTool;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JfBusiness {
	
	
	static public void checkJfExchange(final String username, final String goodsId, final CheckJfExchangeListener listener){
		new Thread(){
			@Override
			public void run(){
				// ret[0] is compared with "netSuccess" to tell a completed request from a network
				// failure. ret[1] holds the response body in the first case and the error text
				// passed to onFail in the second.
				final String[] ret = CommonNetTool.sendGetByHttp(URLDATA.APP + "tapi/jifen/qryp100005.action?username=" + username + "&goodsId=" + goodsId);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
			        public void run() {
			        	if("netSuccess".equals(ret[0])){
			        		CheckJfExchangeResp resp = new Gson().fromJson(ret[1], CheckJfExchangeResp.class);
			        		// Success needs both status and isExchange to equal "1". Calling
			        		// equals on the constants means a missing field leads to onFail rather
			        		// than a NullPointerException.
			        		if(ZhidaoConstant.STATUS_SUCCESS.equals(resp.status) && ZhidaoConstant.JF_EXCHANGE_YES.equals(resp.isExchange))
			        			listener.onSuccess(resp);//成功
			        		else
			        			listener.onFail(resp.message);//失败
			        		
			        	}else{
			        		listener.onFail(ret[1]);
						}
			        }
			    });
			}
		}.start();
	}
	
	
	static public void jfExchange(final String username, final String goodsId, final JfExchangeListener listener){
		new Thread(){
			@Override
			public void run(){
				String s = "";
				try {
					s = URLEncoder.encode(AndroidDes3Util.encode(username + "_" + getTimeByCalendar()),"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String[] ret = CommonNetTool.sendGetByHttp(URLDATA.APP + "tapi/jifen/addp100001.action?username=" + username + "&goodsId=" + goodsId 
																                                + "&desKey=" + s);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
			        public void run() {
			        	if("netSuccess".equals(ret[0])){
			        		JfExchangeResp resp = new Gson().fromJson(ret[1], JfExchangeResp.class);
			        		// Only status is checked here; isExchange plays no part.
			        		if(ZhidaoConstant.STATUS_SUCCESS.equals(resp.status))
			        			listener.onSuccess(resp);//成功
			        		else
			        			listener.onFail(resp.message);//失败
			        		
			        	}else{
			        		listener.onFail(ret[1]);
						}
			        }
			    });
			}
		}.start();
	}
	
	
	public interface CheckJfExchangeListener{
		void onSuccess(CheckJfExchangeResp resp);
		void onFail(String msg);
	}
	
	public interface JfExchangeListener{
		void onSuccess(JfExchangeResp resp);
		void onFail(String msg);
	}
	
	
	
	/**
	 * A new SimpleDateFormat is built on each call, so no formatter is shared between worker
	 * threads. The time uses the device's default time zone.
	 */
	static public String getTimeByCalendar(){
		long time = System.currentTimeMillis();
		Date curDate = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate);
	}
}
