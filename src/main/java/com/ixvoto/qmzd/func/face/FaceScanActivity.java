package com.ixvoto.qmzd.func.face;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.belrovio.net.http.BizListener;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.FaceRegisterNewResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.modes.UserInfor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸录入(mode 0)/人脸登录(mode 1): 拍照后上传
 */
public class FaceScanActivity extends Activity {

    private static final String EXTRA_MODE = "mode";
    private static final int REQUEST_CAPTURE = 1;

    private int mode;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, FaceScanActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE)
            return;
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            finish();
            return;
        }
        // ZhiDaoBiz 读取图片文件并做 Base64 编码
        File file = new File(getCacheDir(), "face.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        if (mode == 0) {
            faceRegister(file.getPath());
        } else {
            faceLogin(file.getPath());
        }
    }

    private void faceRegister(String filePath) {
        ZhiDaoBiz.faceRegisterNew(this, true, UserInfor.username, filePath, new BizListener<FaceRegisterNewResp>() {
            @Override
            public void onBusinessSuccess(FaceRegisterNewResp resp) {
                Toast.makeText(FaceScanActivity.this, "人脸录入成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void faceLogin(String filePath) {
        ZhiDaoBiz.faceLoginNew(this, true, filePath, new BizListener<String>() {
            @Override
            public void onBusinessSuccess(String s) {
                Toast.makeText(FaceScanActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                UserInfor.userid = ZhiDaoSpUtils.getLoginResp().id + "";
                UserInfor.username = ZhiDaoSpUtils.getLoginResp().user_name;
                UserInfor.nickname = ZhiDaoSpUtils.getLoginResp().nick_name;
                UserInfor.avatar = ZhiDaoSpUtils.getLoginResp().img_url;
                UserInfor.status = ZhiDaoSpUtils.getLoginResp().user_status + "";
                UserInfor.points = ZhiDaoSpUtils.getLoginResp().points;
                UserInfor.sign = ZhiDaoSpUtils.getLoginResp().sign;
                UserInfor.user_points = ZhiDaoSpUtils.getLoginResp().user_points;
                UserInfor.user_lev = ZhiDaoSpUtils.getLoginResp().user_lev;
                UserInfor.user_sign = ZhiDaoSpUtils.getLoginResp().user_sign;
                UserInfor.userType = ZhiDaoSpUtils.getLoginResp().userType;
                SharedPreferences.Editor editor = getSharedPreferences("zhipao", MODE_PRIVATE).edit();
                editor.putString("userid", UserInfor.userid);
                editor.putString("username", UserInfor.username);
                editor.commit();

                ((MyApp) getApplication()).youke = false;
                ZhiDaoBiz.getUserInfo(FaceScanActivity.this, false, ZhiDaoSpUtils.getZhiDaoUsername(), new BizListener<String>() {
                    @Override
                    public void onBusinessSuccess(String s) {
                        Intent intent = new Intent(FaceScanActivity.this, TrackActivity.class);
                        intent.putExtra("to", 11);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onBusinessFail(String errcode, String errormsg) {
                        super.onBusinessFail(errcode, errormsg);
                        finish();
                    }
                });
            }

            @Override
            public void onBusinessFail(String errcode, String errormsg) {
                super.onBusinessFail(errcode, errormsg);
                finish();
            }

            @Override
            public void onNetException(Throwable t) {
                super.onNetException(t);
                finish();
            }
        });
    }
}
