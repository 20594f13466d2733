/*
 * Shows a header image and fifteen gait tiles, and reads each one aloud with the Baidu speech
 * synthesizer; tapping a tile also opens a bottom popup with a swipeable image pager. onCreateView
 * first copies the offline speech model files from assets to external storage (initialEnv), then
 * binds and sizes the views (initviews), and only then configures the synthesizer (initialTts),
 * which is pointed at the copied files. onClick stops any current speech, speaks three joined
 * strings from UIDATA and builds a new SpPop. The fields pop, num and tv are shared: SpPop writes
 * them, and GuidePageChangeListener, ViewAdapter and onDestroy read them, so they always describe
 * the most recently opened popup.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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
 * 步法展示fragment
 */
@SuppressLint({ "InflateParams", "Wakelock" })
public class PresentFragment extends Fragment implements OnClickListener,SpeechSynthesizerListener {
	/**
	 * 控件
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
	
	/**
	 * 图片弹出pop
	 */
	private SpPop pop = null;
	// Page count of the latest popup, written by the SpPop constructor and used by
	// GuidePageChangeListener to build the "current/total" counter.
	private int num = 0;
	// Counter TextView of the latest popup; stays null until the first popup is built, which is
	// why GuidePageChangeListener checks it.
	private TextView tv = null;
	
	
	private boolean isFirst = true; // 该界面是否第一次启动
	
	/**
	 * TTS
	 */
	private SpeechSynthesizer mSpeechSynthesizer;

	// ================== 初始化参数设置开始 ==========================
	/**
	 * 发布时请替换成自己申请的appId appKey 和 secretKey。
	 */
	
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
	// These names serve both as asset names and as destination file names; the English ones are
	// read from the "english/" asset folder but are written flat into the same directory.
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	private static final String LICENSE_FILE_NAME = "temp_license";
	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
	private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";

	// Directory on external storage that holds the copied model and license files; it is computed
	// once and reused by initialEnv and initialTts.
	private String mSampleDirPath;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_present, container, false);
		// Hides the host activity's action bar while this screen is shown.
		getActivity().getActionBar().hide();
		// init tts
		initialEnv();
		
		// 初始化控件
		initviews(view);
		
		initialTts();

		return view;
	}

	/**
	 * initialize tts enviroment
	 */
	private void initialEnv() {
		// The path is built only while the field is still null, so a later onCreateView on the
		// same fragment instance reuses it.
		if (mSampleDirPath == null) {
			String sdcardPath = Environment.getExternalStorageDirectory().toString();
			mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
		}
		// The directory must exist before the copies below, because opening a FileOutputStream
		// inside a missing directory fails.
		makeDir(mSampleDirPath);
		// 将assets中的TTS的资源文件拷贝到SD卡中，这里使用的是assets中的文件作为离线语音文件
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME,
				mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME,
				mSampleDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_TEXT_MODEL_NAME);
	}

	private void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	// Copies one asset to dest in 1024-byte chunks when isCover is true or dest does not exist
	// yet; the loop ends when read returns -1 at end of stream.
	private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
		File file = new File(dest);
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = getResources().getAssets().open(source);
				fos = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Any other read or write error removes the partial destination file, so the
				// exists check will not skip it on the next run.
				file.delete();
			} finally {
				// Each stream is closed separately, so a failure while closing one still lets the
				// other close.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	
	}

	// Reads the model files copied by initialEnv, so it must run after it; every parameter is set
	// before initTts, which is called last.
	private void initialTts() {
		// 获取语音合成对象实例
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		// The synthesizer comes from getInstance, and this fragment registers itself as its
		// listener for the callbacks at the end of the class.
		mSpeechSynthesizer.setContext(getActivity());
		// 设置语音合成状态监听器
		mSpeechSynthesizer.setSpeechSynthesizerListener(this);
		// 设置离线合成使用的文本模型文件
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
				+ TEXT_MODEL_NAME);
		// The female speech model is always chosen here; the male and English files are copied but
		// not referenced in this method.
		String voiceModel = mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME; 
		
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, voiceModel);
		// 设置应用信息及发声人等参数
		mSpeechSynthesizer.setAppId("YOUR_APP_ID");
		mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); 
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_DEFAULT);
		// 初始化语音合成器
		mSpeechSynthesizer.initTts(TtsMode.MIX);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (isFirst) {
			isFirst = false;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initviews(View view) {
		parentView = (LinearLayout) view.findViewById(R.id.parentView);
		ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		image = (ImageView) view.findViewById(R.id.image);
		image.setOnClickListener(this);
		// Only the tile containers get click listeners; the inner ImageViews are looked up just so
		// they can be sized below.
		ll_gait1 = (LinearLayout) view.findViewById(R.id.ll_gait1);
		ll_gait1.setOnClickListener(this);
		iv_gait1 = (ImageView) view.findViewById(R.id.iv_gait1);
		ll_gait2 = (LinearLayout) view.findViewById(R.id.ll_gait2);
		ll_gait2.setOnClickListener(this);
		iv_gait2 = (ImageView) view.findViewById(R.id.iv_gait2);
		ll_gait3 = (LinearLayout) view.findViewById(R.id.ll_gait3);
		ll_gait3.setOnClickListener(this);
		iv_gait3 = (ImageView) view.findViewById(R.id.iv_gait3);
		ll_gait4 = (LinearLayout) view.findViewById(R.id.ll_gait4);
		ll_gait4.setOnClickListener(this);
		iv_gait4 = (ImageView) view.findViewById(R.id.iv_gait4);
		ll_gait5 = (LinearLayout) view.findViewById(R.id.ll_gait5);
		ll_gait5.setOnClickListener(this);
		iv_gait5 = (ImageView) view.findViewById(R.id.iv_gait5);
		ll_gait6 = (LinearLayout) view.findViewById(R.id.ll_gait6);
		ll_gait6.setOnClickListener(this);
		iv_gait6 = (ImageView) view.findViewById(R.id.iv_gait6);
		ll_gait7 = (LinearLayout) view.findViewById(R.id.ll_gait7);
		ll_gait7.setOnClickListener(this);
		iv_gait7 = (ImageView) view.findViewById(R.id.iv_gait7);
		ll_gait8 = (LinearLayout) view.findViewById(R.id.ll_gait8);
		ll_gait8.setOnClickListener(this);
		iv_gait8 = (ImageView) view.findViewById(R.id.iv_gait8);
		ll_gait9 = (LinearLayout) view.findViewById(R.id.ll_gait9);
		ll_gait9.setOnClickListener(this);
		iv_gait9 = (ImageView) view.findViewById(R.id.iv_gait9);
		ll_gait10 = (LinearLayout) view.findViewById(R.id.ll_gait10);
		ll_gait10.setOnClickListener(this);
		iv_gait10 = (ImageView) view.findViewById(R.id.iv_gait10);
		ll_gait11 = (LinearLayout) view.findViewById(R.id.ll_gait11);
		ll_gait11.setOnClickListener(this);
		iv_gait11 = (ImageView) view.findViewById(R.id.iv_gait11);
		ll_gait12 = (LinearLayout) view.findViewById(R.id.ll_gait12);
		ll_gait12.setOnClickListener(this);
		iv_gait12 = (ImageView) view.findViewById(R.id.iv_gait12);
		ll_gait13 = (LinearLayout) view.findViewById(R.id.ll_gait13);
		ll_gait13.setOnClickListener(this);
		iv_gait13 = (ImageView) view.findViewById(R.id.iv_gait13);
		ll_gait14 = (LinearLayout) view.findViewById(R.id.ll_gait14);
		ll_gait14.setOnClickListener(this);
		iv_gait14 = (ImageView) view.findViewById(R.id.iv_gait14);
		ll_gait15 = (LinearLayout) view.findViewById(R.id.ll_gait15);
		ll_gait15.setOnClickListener(this);
		iv_gait15 = (ImageView) view.findViewById(R.id.iv_gait15);
		// 设置image的宽、高
		int wid = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(getActivity(), 32);
		int heig = wid * 155 / 536;
		LayoutParams params = image.getLayoutParams();
		params.width = wid;
		params.height = heig;
		image.setLayoutParams(params);
		// 设置15个步法图片的宽、高
		int width = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(getActivity(), 48)) / 2;
		int height = width * 345 / 518;
		LayoutParams params1 = iv_gait1.getLayoutParams();
		params1.width = width;
		params1.height = height;
		iv_gait1.setLayoutParams(params1);
		LayoutParams params2 = iv_gait2.getLayoutParams();
		params2.width = width;
		params2.height = height;
		iv_gait2.setLayoutParams(params2);
		LayoutParams params3 = iv_gait3.getLayoutParams();
		params3.width = width;
		params3.height = height;
		iv_gait3.setLayoutParams(params3);
		LayoutParams params4 = iv_gait4.getLayoutParams();
		params4.width = width;
		params4.height = height;
		iv_gait4.setLayoutParams(params4);
		LayoutParams params5 = iv_gait5.getLayoutParams();
		params5.width = width;
		params5.height = height;
		iv_gait5.setLayoutParams(params5);
		LayoutParams params6 = iv_gait6.getLayoutParams();
		params6.width = width;
		params6.height = height;
		iv_gait6.setLayoutParams(params6);
		LayoutParams params7 = iv_gait7.getLayoutParams();
		params7.width = width;
		params7.height = height;
		iv_gait7.setLayoutParams(params7);
		LayoutParams params8 = iv_gait8.getLayoutParams();
		params8.width = width;
		params8.height = height;
		iv_gait8.setLayoutParams(params8);
		LayoutParams params9 = iv_gait9.getLayoutParams();
		params9.width = width;
		params9.height = height;
		iv_gait9.setLayoutParams(params9);
		LayoutParams params10 = iv_gait10.getLayoutParams();
		params10.width = width;
		params10.height = height;
		iv_gait10.setLayoutParams(params10);
		LayoutParams params11 = iv_gait11.getLayoutParams();
		params11.width = width;
		params11.height = height;
		iv_gait11.setLayoutParams(params11);
		LayoutParams params12 = iv_gait12.getLayoutParams();
		params12.width = width;
		params12.height = height;
		iv_gait12.setLayoutParams(params12);
		LayoutParams params13 = iv_gait13.getLayoutParams();
		params13.width = width;
		params13.height = height;
		iv_gait13.setLayoutParams(params13);
		LayoutParams params14 = iv_gait14.getLayoutParams();
		params14.width = width;
		params14.height = height;
		iv_gait14.setLayoutParams(params14);
		LayoutParams params15 = iv_gait15.getLayoutParams();
		params15.width = width;
		params15.height = height;
		iv_gait15.setLayoutParams(params15);
	}
		
	// Called before each new utterance in onClick, so a second tap cuts off the text that is still
	// being spoken.
	private void stop() {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
		}

	}
	
	// Both stop and speak check for null, so neither does anything if the synthesizer was never
	// obtained.
	private void speak(String text) {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.speak(text);
		}	
	}
	
	@Override
	public void onDestroy() {
		// Only the most recently opened popup is referenced, and it is dismissed here so that its
		// window does not outlive the fragment.
		if (pop != null) {
			pop.dismiss();
		}
		if (mSpeechSynthesizer != null) {
			// Speech is stopped before release; the field keeps its reference after release.
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();

		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Tile case k (1 to 15) reads GaitList[k-1] and passes k to SpPop, which subtracts 1
		// again, so the speech and the popup use the same row. For example, ll_gait3 speaks
		// GaitList[2] and shows the images in Gaits[2]. The header image only speaks and opens no
		// popup.
		switch (v.getId()) {
		case R.id.image:
			stop();
			String[] strs = UIDATA.Rollaway;
			// The three strings are joined with no separator into one utterance.
			speak(strs[0] + strs[1] + strs[2]);
			break;
		case R.id.ll_gait1:
			stop();
			String[] strs1 = UIDATA.GaitList[0];
			speak(strs1[0] + strs1[1] + strs1[2]);
			// Each tap builds a new popup and overwrites pop, so later dismiss calls reach only
			// this newest one.
			pop = new SpPop(getActivity(), 1);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait2:
			stop();
			String[] strs2 = UIDATA.GaitList[1];
			speak(strs2[0] + strs2[1] + strs2[2]);
			pop = new SpPop(getActivity(), 2);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait3:
			stop();
			String[] strs3 = UIDATA.GaitList[2];
			speak(strs3[0] + strs3[1] + strs3[2]);
			pop = new SpPop(getActivity(), 3);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait4:
			stop();
			String[] strs4 = UIDATA.GaitList[3];
			speak(strs4[0] + strs4[1] + strs4[2]);
			pop = new SpPop(getActivity(), 4);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait5:
			stop();
			String[] strs5 = UIDATA.GaitList[4];
			speak(strs5[0] + strs5[1] + strs5[2]);
			pop = new SpPop(getActivity(), 5);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait6:
			stop();
			String[] strs6 = UIDATA.GaitList[5];
			speak(strs6[0] + strs6[1] + strs6[2]);
			pop = new SpPop(getActivity(), 6);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait7:
			stop();
			String[] strs7 = UIDATA.GaitList[6];
			speak(strs7[0] + strs7[1] + strs7[2]);
			pop = new SpPop(getActivity(), 7);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait8:
			stop();
			String[] strs8 = UIDATA.GaitList[7];
			speak(strs8[0] + strs8[1] + strs8[2]);
			pop = new SpPop(getActivity(), 8);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait9:
			stop();
			String[] strs9 = UIDATA.GaitList[8];
			speak(strs9[0] + strs9[1] + strs9[2]);
			pop = new SpPop(getActivity(), 9);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait10:
			stop();
			String[] strs10 = UIDATA.GaitList[9];
			speak(strs10[0] + strs10[1] + strs10[2]);
			pop = new SpPop(getActivity(), 10);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait11:
			stop();
			String[] strs11 = UIDATA.GaitList[10];
			speak(strs11[0] + strs11[1] + strs11[2]);
			pop = new SpPop(getActivity(), 11);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait12:
			stop();
			String[] strs12 = UIDATA.GaitList[11];
			speak(strs12[0] + strs12[1] + strs12[2]);
			pop = new SpPop(getActivity(), 12);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait13:
			stop();
			String[] strs13 = UIDATA.GaitList[12];
			speak(strs13[0] + strs13[1] + strs13[2]);
			pop = new SpPop(getActivity(), 13);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait14:
			stop();
			String[] strs14 = UIDATA.GaitList[13];
			speak(strs14[0] + strs14[1] + strs14[2]);
			pop = new SpPop(getActivity(), 14);
			pop.showAsDropDown(parentView);
			break;
		case R.id.ll_gait15:
			stop();
			String[] strs15 = UIDATA.GaitList[14];
			speak(strs15[0] + strs15[1] + strs15[2]);
			pop = new SpPop(getActivity(), 15);
			pop.showAsDropDown(parentView);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 图片pop
	 */
	@SuppressLint("InflateParams")
	public class SpPop {
		private Context context;
		private PopupWindow popupWindow;
		private ViewPager viewPager;
		private List<View> lists;
		private ViewAdapter myAdapter;
		
		private TextView tv_title;
		private TextView tv_number;
		private TextView tv_detail;
		
		/**
		 * index is 1-based; any value of 0 or below, or above the number of rows in Gaits or
		 * GaitList, throws when the arrays are indexed.
		 */
		public SpPop(Context context,int index) {
			this.context = context;

			// Inflated with a null parent because the view becomes the content of a PopupWindow;
			// this is why the InflateParams lint warning is suppressed.
			View view = LayoutInflater.from(this.context).inflate(R.layout.activity_pic, null);
			viewPager = (ViewPager) view.findViewById(R.id.viewPager);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_detail = (TextView) view.findViewById(R.id.tv_detail);
			// Exposes this popup's counter to the outer fragment so the page listener can update
			// it.
			tv = tv_number;
			
			// Each int is used by ViewAdapter as an image resource id, one per pager page.
			int[] datas = UIDATA.Gaits[index-1];
			int size = datas.length;
			lists = new ArrayList<View>();
			PresentFragment.this.num = size;
			
			// When the row has no images, no adapter or listener is attached and the counter reads
			// "1/0".
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// One page view is inflated for each image up front, so the list size and
					// datas.length always match, as ViewAdapter expects.
					View view1 = LayoutInflater.from(this.context).inflate(R.layout.view_pic, null);
					lists.add(view1);
				}
				myAdapter = new ViewAdapter(lists,datas);
				viewPager.setAdapter(myAdapter);
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			} 
			String[] strs = UIDATA.GaitList[index-1];
			tv_title.setText(strs[0]);
			// The title shows the first string, and the detail shows the second and third on
			// separate lines.
			tv_detail.setText(strs[1] + "\n" + strs[2]);
			tv_number.setText("1/"+size);
			
			// The popup is as wide as its parent and as tall as its content.
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The back key is handled on the content view, which gets key events only after
			// showAsDropDown makes the window focusable.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {	}
			}); 
		}

		/**
		 * Despite its name, this shows the popup at the bottom of the anchor's window. Focus and
		 * outside touch are set after showing, and update() then applies them to the window that
		 * is already visible.
		 */
		public void showAsDropDown(View v) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		 
		public void dismiss() {
			popupWindow.dismiss();
		}
	}
	
	
	/**
	 * 图片页切换监听器
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * arg0 is zero-based, so with four images, selecting page 0 shows "1/4"; it writes to
		 * whichever counter tv currently refers to.
		 */
		public void onPageSelected(int arg0) {
			if (tv != null) {
				tv.setText(arg0 + 1 + "/" + num);
			}
		}

	}
	
	/**
	 * 滑动图片
	 */
	public class ViewAdapter extends PagerAdapter {
		private List<View> listviews;
		private int[] data;

		/**
		 * listviews and datas are parallel: page i shows datas[i], so datas must be at least as
		 * long as listviews.
		 */
		public ViewAdapter(List<View> listviews,int[] datas) {
			this.listviews = listviews;
			this.data = datas;
		}

		/**
		 * 获得图片数量
		 */
		@Override
		public int getCount() {
			return listviews.size();
		}

		/**
		 * 是否从对象
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object obj) {
			// Each page's object is its own view, so matching is by view identity.
			return arg0.equals(obj);
		}

		/**
		 * 删除item
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 创建item
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = listviews.get(position);
			// Views are created once in SpPop and kept in the list; destroyItem only detaches
			// them, so a page can be attached again when it returns.
			container.addView(view, 0);
			ImageView img = (ImageView) view.findViewById(R.id.image);
			// The image is set again each time the page is attached.
			img.setImageResource(data[position]);
			// Tapping any page dismisses the popup held in the outer pop field, which is the
			// latest one created.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pop != null) {
						pop.dismiss();
					}
				}
			});
			return view;
		}
	}

	// SpeechSynthesizerListener requires the callbacks below; all of them are empty, so the
	// fragment ignores start, progress, finish and synthesis events.
	@Override
	public void onSpeechStart(String arg0) {
	}

	@Override
	public void onSpeechProgressChanged(String arg0, int arg1) {
	}

	@Override
	public void onSpeechFinish(String arg0) {
	}

	@Override
	public void onSynthesizeStart(String arg0) {
		// 合成开始

	}

	@Override
	public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {
		// 合成一段文本的音频后回调

	}

	@Override
	public void onSynthesizeFinish(String arg0) {
		// 合成音频全部完成后回调

	}

	// Synthesis errors are received here but not shown or logged.
	@Override
	public void onError(String arg0, SpeechError arg1) {
		//合成发生错误
	}

}
