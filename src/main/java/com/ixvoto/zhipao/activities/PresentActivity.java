/*
 * Shows a gait screen with a header image and fifteen gait tiles, and reads each item's text aloud
 * with a speech synthesizer when it is tapped. onCreate first copies the synthesizer's model and
 * license files from the app assets into a folder on external storage. It then binds the views and
 * sizes them from the screen width, and finally initializes the synthesizer with paths to the
 * copied files. Tapping a gait tile also opens an SpPop: a popup fixed to the bottom of the
 * screen, with a swipeable picture pager and the gait's title and description. The fields pop, tv
 * and num link the most recent popup to the pager listener, the adapter's click handler and
 * onDestroy.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.data.UIDATA;
import com.yeyclude.tools.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 步态展示界面
 */
public class PresentActivity extends Activity implements OnClickListener,
		SpeechSynthesizerListener {

	/**
	 * Root layout of the screen. Each SpPop uses it as the anchor view when it is shown.
	 */
	private LinearLayout parentView;
	private ImageButton ibtn_back;
	private ImageView image;
	private LinearLayout ll_gait1;
	private ImageView iv_gait1;
	private LinearLayout ll_gait2;
	private ImageView iv_gait2;
	private LinearLayout ll_gait3;
	private ImageView iv_gait3;
	private LinearLayout ll_gait4;
	private ImageView iv_gait4;
	private LinearLayout ll_gait5;
	private ImageView iv_gait5;
	private LinearLayout ll_gait6;
	private ImageView iv_gait6;
	private LinearLayout ll_gait7;
	private ImageView iv_gait7;
	private LinearLayout ll_gait8;
	private ImageView iv_gait8;
	private LinearLayout ll_gait9;
	private ImageView iv_gait9;
	private LinearLayout ll_gait10;
	private ImageView iv_gait10;
	private LinearLayout ll_gait11;
	private ImageView iv_gait11;
	private LinearLayout ll_gait12;
	private ImageView iv_gait12;
	private LinearLayout ll_gait13;
	private ImageView iv_gait13;
	private LinearLayout ll_gait14;
	private ImageView iv_gait14;
	private LinearLayout ll_gait15;
	private ImageView iv_gait15;
	
	// //////////////语音合成相关参数///////////////////////////////////

	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
	private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
	private static final String LICENSE_FILE_NAME = "temp_license";
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";

	// 主控制类，所有合成控制方法从这个类开始
	private SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Folder on external storage that holds the copied model and license files. initialEnv sets
	 * it, and initialTts passes paths inside it to the synthesizer.
	 */
	private String mSampleDirPath;

	/**
	 * The page counter of the most recently created SpPop. Each SpPop constructor overwrites it,
	 * so GuidePageChangeListener always updates the newest popup's counter.
	 */
	private TextView tv = null;//页數顯示

	/**
	 * The most recently opened popup. It is replaced on every gait tap and is the one that
	 * onDestroy and the pager's click handler dismiss.
	 */
	private SpPop pop = null;

	/**
	 * The picture count of the newest popup, used as the denominator of the "current/total" page
	 * counter.
	 */
	private int num = 0;

	/**
	 * The order matters: initialEnv must run before initialTts, because initialTts reads
	 * mSampleDirPath and expects the model files to be in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present);
		getActionBar().hide();
		initialEnv();
		initviews();
		initialTts(); // 初始化TTS引擎
	}

	/**
	 * Copies each required model and license file into mSampleDirPath with isCover false. A file
	 * that already exists is kept, so this copy work happens only when a file is missing.
	 */
	private void initialEnv() {
		// The path is set only on the first call, so later calls reuse the same folder.
		if (mSampleDirPath == null) {
			mSampleDirPath = Environment.getExternalStorageDirectory()
					.toString() + "/" + SAMPLE_DIR_NAME;
		}
		makeDir(mSampleDirPath);
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/"
				+ LICENSE_FILE_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_TEXT_MODEL_NAME);
	}

	/**
	 * Creates the whole directory chain if it is missing. The boolean result of mkdirs is ignored,
	 * so a failure only shows up later when the file copies fail.
	 */
	private void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/*
	 * 拷贝文件
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source,
			String dest) {
		// Copies one asset to dest. With isCover false, an existing dest file is left untouched.
		File file = new File(dest);
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			// Failures are printed and any partial copy deleted, never rethrown, so initialEnv
			// always goes on to the next file and onCreate continues even if a copy fails.
			try {
				is = getResources().getAssets().open(source);
				String path = dest;
				fos = new FileOutputStream(path);
				// Streams the asset in 1024-byte chunks. read returns -1 at end of stream, which
				// ends the loop, while a 0-byte read just writes nothing and loops again.
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化TTS
	 */
	private void initialTts() {
		// 1.获取实例
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		// The synthesizer is a shared instance. This activity registers itself as the listener and
		// points the engine at the text model and female speech model under mSampleDirPath.
		mSpeechSynthesizer.setContext(this);
		// 2. 设置listener
		mSpeechSynthesizer.setSpeechSynthesizerListener(this);
		// 3. 设置模型文件及appId，appKey.secretKey
		mSpeechSynthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
						+ "/" + TEXT_MODEL_NAME);
		mSpeechSynthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
						+ "/" + SPEECH_FEMALE_MODEL_NAME);
		mSpeechSynthesizer
				.setAppId("YOUR_APP_ID");
		mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		// 4. 设置在线发音人
		mSpeechSynthesizer
				.setParam(SpeechSynthesizer.PARAM_SPEAKER,
						"0");
		// The engine is set to mixed mode with the default mix strategy, and it is then
		// initialized in TtsMode.MIX.
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_DEFAULT);
		// 5. 初始化
		mSpeechSynthesizer.initTts(TtsMode.MIX);
	}

	/**
	 * Finds each view, registers this activity as click handler for the back button, the header
	 * image and the fifteen gait containers, and then sizes the images from the screen width.
	 */
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		// This id comes from a different R class than the others, and onClick matches against that
		// same id.
		image = (ImageView) findViewById(com.belrovio.ui.R.id.image);
		image.setOnClickListener(this);
		ll_gait1 = (LinearLayout) findViewById(R.id.ll_gait1);
		ll_gait1.setOnClickListener(this);
		iv_gait1 = (ImageView) findViewById(R.id.iv_gait1);
		ll_gait2 = (LinearLayout) findViewById(R.id.ll_gait2);
		ll_gait2.setOnClickListener(this);
		iv_gait2 = (ImageView) findViewById(R.id.iv_gait2);
		ll_gait3 = (LinearLayout) findViewById(R.id.ll_gait3);
		ll_gait3.setOnClickListener(this);
		iv_gait3 = (ImageView) findViewById(R.id.iv_gait3);
		ll_gait4 = (LinearLayout) findViewById(R.id.ll_gait4);
		ll_gait4.setOnClickListener(this);
		iv_gait4 = (ImageView) findViewById(R.id.iv_gait4);
		ll_gait5 = (LinearLayout) findViewById(R.id.ll_gait5);
		ll_gait5.setOnClickListener(this);
		iv_gait5 = (ImageView) findViewById(R.id.iv_gait5);
		ll_gait6 = (LinearLayout) findViewById(R.id.ll_gait6);
		ll_gait6.setOnClickListener(this);
		iv_gait6 = (ImageView) findViewById(R.id.iv_gait6);
		ll_gait7 = (LinearLayout) findViewById(R.id.ll_gait7);
		ll_gait7.setOnClickListener(this);
		iv_gait7 = (ImageView) findViewById(R.id.iv_gait7);
		ll_gait8 = (LinearLayout) findViewById(R.id.ll_gait8);
		ll_gait8.setOnClickListener(this);
		iv_gait8 = (ImageView) findViewById(R.id.iv_gait8);
		ll_gait9 = (LinearLayout) findViewById(R.id.ll_gait9);
		ll_gait9.setOnClickListener(this);
		iv_gait9 = (ImageView) findViewById(R.id.iv_gait9);
		ll_gait10 = (LinearLayout) findViewById(R.id.ll_gait10);
		ll_gait10.setOnClickListener(this);
		iv_gait10 = (ImageView) findViewById(R.id.iv_gait10);
		ll_gait11 = (LinearLayout) findViewById(R.id.ll_gait11);
		ll_gait11.setOnClickListener(this);
		iv_gait11 = (ImageView) findViewById(R.id.iv_gait11);
		ll_gait12 = (LinearLayout) findViewById(R.id.ll_gait12);
		ll_gait12.setOnClickListener(this);
		iv_gait12 = (ImageView) findViewById(R.id.iv_gait12);
		ll_gait13 = (LinearLayout) findViewById(R.id.ll_gait13);
		ll_gait13.setOnClickListener(this);
		iv_gait13 = (ImageView) findViewById(R.id.iv_gait13);
		ll_gait14 = (LinearLayout) findViewById(R.id.ll_gait14);
		ll_gait14.setOnClickListener(this);
		iv_gait14 = (ImageView) findViewById(R.id.iv_gait14);
		ll_gait15 = (LinearLayout) findViewById(R.id.ll_gait15);
		ll_gait15.setOnClickListener(this);
		iv_gait15 = (ImageView) findViewById(R.id.iv_gait15);

		// The header image fills the screen width minus DensityUtil.dip2px(this, 32) pixels and
		// keeps a 536:155 ratio. For example, on a 1080-px-wide screen where that call returns 96,
		// width = 984 and height = 984*155/536 = 284 (integer division).
		int width = getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(this, 32);
		int height = width * 155 / 536;
		LayoutParams lp = image.getLayoutParams();
		lp.width = width;
		lp.height = height;
		image.setLayoutParams(lp);

		// Each gait image takes half of the remaining width (two per row) with a 518:345 ratio.
		// For example, with 1080 px and dip2px(48) = 144, width = 936/2 = 468 and height =
		// 468*345/518 = 311.
		width = (getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(this, 48)) / 2;
		height = width * 345 / 518;
		lp = iv_gait1.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait1.setLayoutParams(lp);
		lp = iv_gait2.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait2.setLayoutParams(lp);
		lp = iv_gait3.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait3.setLayoutParams(lp);
		lp = iv_gait4.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait4.setLayoutParams(lp);
		lp = iv_gait5.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait5.setLayoutParams(lp);
		lp = iv_gait6.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait6.setLayoutParams(lp);
		lp = iv_gait7.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait7.setLayoutParams(lp);
		lp = iv_gait8.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait8.setLayoutParams(lp);
		lp = iv_gait9.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait9.setLayoutParams(lp);
		lp = iv_gait10.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait10.setLayoutParams(lp);
		lp = iv_gait11.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait11.setLayoutParams(lp);
		lp = iv_gait12.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait12.setLayoutParams(lp);
		lp = iv_gait13.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait13.setLayoutParams(lp);
		lp = iv_gait14.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait14.setLayoutParams(lp);
		lp = iv_gait15.getLayoutParams();
		lp.width = width;
		lp.height = height;
		iv_gait15.setLayoutParams(lp);
	}
	
	/**
     * 停止合成引擎
     */
    private void stop() {
        // Both helpers do nothing if the synthesizer was never created, so they can be called at
        // any time.
        if(mSpeechSynthesizer != null)
        	mSpeechSynthesizer.stop();
    }
    
	/**
     * 合成并播放文本
     */
    private void speak(String text) {
        if(mSpeechSynthesizer != null)
        		mSpeechSynthesizer.speak(text);
    }
    
    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Stops any speech before releasing the engine. It also dismisses the latest popup so its
        // window does not outlive the activity.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
        }
        if (pop != null) {
            pop.dismiss();
        }
        super.onDestroy();
    }
    
    private boolean isFirst = true;
    
    @Override
    protected void onStart() {
    	super.onStart();
    	if(isFirst){
    		isFirst = false;
    	}
    }

	/**
	 * Each tap first stops current speech, so a new item cuts off the previous one instead of
	 * queueing behind it. Gait tile n speaks GaitList[n-1] (columns 0 to 2 joined) and opens
	 * SpPop(this, n), which reads the same row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case com.belrovio.ui.R.id.image:
			stop();
			speak(UIDATA.Rollaway[0] + UIDATA.Rollaway[1]
					+ UIDATA.Rollaway[2]);
			break;
		// The tile number passed to SpPop is 1-based, and SpPop subtracts 1 to index both Gaits
		// and GaitList. A new tile therefore needs matching rows at the same index in both arrays.
		case R.id.ll_gait1:
			stop();
			speak(UIDATA.GaitList[0][0] + UIDATA.GaitList[0][1]
					+ UIDATA.GaitList[0][2]);
			// Assigning pop here replaces the reference to any earlier popup.
			pop = new SpPop(this, 1);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait2:
			stop();
			speak(UIDATA.GaitList[1][0] + UIDATA.GaitList[1][1]
					+ UIDATA.GaitList[1][2]);
			pop = new SpPop(this, 2);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait3:
			stop();
			speak(UIDATA.GaitList[2][0] + UIDATA.GaitList[2][1]
					+ UIDATA.GaitList[2][2]);
			pop = new SpPop(this, 3);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait4:
			stop();
			speak(UIDATA.GaitList[3][0] + UIDATA.GaitList[3][1]
					+ UIDATA.GaitList[3][2]);
			pop = new SpPop(this, 4);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait5:
			stop();
			speak(UIDATA.GaitList[4][0] + UIDATA.GaitList[4][1]
					+ UIDATA.GaitList[4][2]);
			pop = new SpPop(this, 5);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait6:
			stop();
			speak(UIDATA.GaitList[5][0] + UIDATA.GaitList[5][1]
					+ UIDATA.GaitList[5][2]);
			pop = new SpPop(this, 6);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait7:
			stop();
			speak(UIDATA.GaitList[6][0] + UIDATA.GaitList[6][1]
					+ UIDATA.GaitList[6][2]);
			pop = new SpPop(this, 7);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait8:
			stop();
			speak(UIDATA.GaitList[7][0] + UIDATA.GaitList[7][1]
					+ UIDATA.GaitList[7][2]);
			pop = new SpPop(this, 8);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait9:
			stop();
			speak(UIDATA.GaitList[8][0] + UIDATA.GaitList[8][1]
					+ UIDATA.GaitList[8][2]);
			pop = new SpPop(this, 9);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait10:
			stop();
			speak(UIDATA.GaitList[9][0] + UIDATA.GaitList[9][1]
					+ UIDATA.GaitList[9][2]);
			pop = new SpPop(this, 10);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait11:
			stop();
			speak(UIDATA.GaitList[10][0] + UIDATA.GaitList[10][1]
					+ UIDATA.GaitList[10][2]);
			pop = new SpPop(this, 11);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait12:
			stop();
			speak(UIDATA.GaitList[11][0] + UIDATA.GaitList[11][1]
					+ UIDATA.GaitList[11][2]);
			pop = new SpPop(this, 12);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait13:
			stop();
			speak(UIDATA.GaitList[12][0] + UIDATA.GaitList[12][1]
					+ UIDATA.GaitList[12][2]);
			pop = new SpPop(this, 13);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait14:
			stop();
			speak(UIDATA.GaitList[13][0] + UIDATA.GaitList[13][1]
					+ UIDATA.GaitList[13][2]);
			pop = new SpPop(this, 14);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait15:
			stop();
			speak(UIDATA.GaitList[14][0] + UIDATA.GaitList[14][1]
					+ UIDATA.GaitList[14][2]);
			pop = new SpPop(this, 15);
			pop.showAsDropDown(parentView);
			break;
		default:
			break;
		}
	}
	
    /**
     * The back key finishes the activity with the same slide animation as the on-screen back
     * button. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
        	finish();
        	overridePendingTransition(R.anim.push_right_in,
    				R.anim.push_right_out);
        	return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
    /**
     * Builds and shows a bottom popup for one gait: the title, a two-line description and a pager
     * of that gait's images with a "current/total" counter.
     */
    @SuppressLint("InflateParams")
	public class SpPop {

		private Context context;

		private PopupWindow popupWindow;

		private TextView tv_title;

		private TextView tv_number;

		private TextView tv_detail;

		private ViewPager viewPager;
		
        private ViewAdapter myAdapter; 
        private List<View> lists;

		/**
		 * paso is 1-based and is used as paso - 1 into UIDATA.Gaits and UIDATA.GaitList, so a
		 * value of 0 or above the array length throws ArrayIndexOutOfBoundsException.
		 */
		public SpPop(Context context, int paso) {
			this.context = context;
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.activity_pic, null);
			viewPager = (ViewPager) view.findViewById(R.id.viewPager);
			tv_title = (TextView) view.findViewById(com.ixvoto.manage.R.id.tv_title);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_detail = (TextView) view.findViewById(R.id.tv_detail);
			// Publishes this popup's counter and, further down, its picture count to the outer
			// fields, so the shared page listener writes to this popup.
			tv = tv_number;
			
			// Each entry of the gait's int array is a drawable resource id, and one page view is
			// inflated for each id.
			int[] types = UIDATA.Gaits[paso - 1];
			int l = types.length;
			lists = new ArrayList<View>();
			num = l;
			// If the gait has no images, no adapter or listener is set and the counter below reads
			// "1/0".
			if(l > 0){
	    		for (int i = 0; i < l; i++) {
					lists.add(LayoutInflater.from(context).inflate(
							R.layout.view_pic, null));
				}
				myAdapter = new ViewAdapter(lists, types);
				viewPager.setAdapter(myAdapter);
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			}
			
			// Row layout used here: column 0 is the title, and columns 1 and 2 are shown on two
			// lines as the detail text.
			String[] temp = UIDATA.GaitList[paso - 1];
			tv_title.setText(temp[0]);
			tv_detail.setText(temp[1] + "\n" + temp[2]);
			tv_number.setText("1/" + l);
			
			// The window is full width and as tall as its content.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			// 设置弹出窗口的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// The back key closes only the popup. Returning true consumes the event so it is not
			// handled further.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}

		/**
		 * The window is not shown as a drop-down. It is pinned to the bottom of the window that
		 * holds parent, with no offset.
		 */
		public void showAsDropDown(View parent) {
			// 显示窗口
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Focusable and outside-touch are set after showing, so update() is needed to apply
			// them to the window that is already open.
			popupWindow.setFocusable(true);
			// 设置允许在外点击消失
			popupWindow.setOutsideTouchable(true);

			// 刷新状态
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}
	}
    
    /**
     * Keeps the counter in step with the pager. For example, moving to position 2 of 5 pictures
     * shows "3/5". It does nothing if no popup has set tv yet.
     */
    class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if(tv != null){
				tv.setText((position+1) + "/" + num);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
    }
    
    /**
     * Shows pre-inflated page views and fills each view's image from the matching resource id in
     * data. getCount comes from the view list, so data must have at least that many entries.
     */
    public class ViewAdapter extends PagerAdapter {  
    	  
        private List<View> listviews;
        private int[] data;
  
        public ViewAdapter(List<View> listviews, int[] data) {  
            this.listviews = listviews;  
            this.data = data;
        }  
  
        @Override  
        public int getCount() {  
            return listviews.size();  
        }  
  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            // A page's key object is its own View, as returned by instantiateItem, so the identity
            // match here is enough.
            return view.equals(object);  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            // Removes the page view that instantiateItem added. The view stays in listviews, so it
            // can be added again when the user swipes back.
            container.removeView((View) object);  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // The same view object is reused for a position each time it is instantiated, and its
            // image is set again from data[position].
            View view = listviews.get(position);
            container.addView(view, 0);
            ImageView iv = (ImageView)view.findViewById(com.belrovio.ui.R.id.image);
            iv.setImageResource(data[position]);
            // Tapping any picture closes the current popup, which is the one held in pop.
            view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pop != null)
						pop.dismiss();
				}
			});
            return view;
        }  
    }

	/**
	 * These callbacks are required by SpeechSynthesizerListener but are all empty, so synthesis
	 * progress, completion and errors cause no reaction on this screen.
	 */
	@Override
	public void onSynthesizeStart(String utteranceId) {
	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData,
			int progress) {
	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {
	}

	@Override
	public void onSpeechStart(String utteranceId) {
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
	}

	@Override
	public void onSpeechFinish(String utteranceId) {
	}

	@Override
	public void onError(String utteranceId, SpeechError error) {
	}
}
