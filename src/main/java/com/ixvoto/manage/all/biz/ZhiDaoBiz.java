/*
 * Wraps each remote call of the ZhiDaoApi interface in a static request method that builds a
 * ZhiDaoSubscriber, sends the request through HttpMethods.toSubscribe and returns that subscriber
 * to the caller. Inside each subscriber, onBusinessSuccess usually checks a state, status or code
 * field against the success value that endpoint uses, then either forwards the response to the
 * caller's BizListener or turns it into onBusinessFail with the server's message. The login calls
 * and the matching calls also write shared session state through ZhiDaoSpUtils and LoginSpUtils
 * before the listener runs, so listeners can read that state back straight away. Face and
 * head-portrait calls first read an image file and send it as Base64 text. getDesKey and
 * getTimeByCalendar build the time-stamped encrypted key that uploadSportData sends with its data.
 */
package com.ixvoto.manage.all.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.belrovio.net.http.BizListener;
import com.belrovio.net.http.Config;
import com.belrovio.net.http.HttpMethods;
import com.belrovio.utils.RegUtils;
import com.ixvoto.manage.R;
import com.ixvoto.manage.all.api.ZhiDaoApi;
import com.ixvoto.manage.all.extcabinet.UserModel;
import com.ixvoto.manage.all.model.AddFeedbackResp;
import com.ixvoto.manage.all.model.CheckFaceRightNewResp;
import com.ixvoto.manage.all.model.CheckFaceRightResp;
import com.ixvoto.manage.all.model.CheckSignXiaoyuanResp;
import com.ixvoto.manage.all.model.CheckUserHasFaceNewResp;
import com.ixvoto.manage.all.model.CheckUserHasFaceResp;
import com.ixvoto.manage.all.model.DeviceMacBeanResp;
import com.ixvoto.manage.all.model.EditUserInfoResp;
import com.ixvoto.manage.all.model.FaceLoginNewResp;
import com.ixvoto.manage.all.model.FaceRegisterNewResp;
import com.ixvoto.manage.all.model.FaceRegisterResp;
import com.ixvoto.manage.all.model.GetActivityDetailResp;
import com.ixvoto.manage.all.model.GetActivityRankResp;
import com.ixvoto.manage.all.model.GetAllTrailInfoResp;
import com.ixvoto.manage.all.model.GetAllTrailNodeInfoResp;
import com.ixvoto.manage.all.model.GetFullRankResp;
import com.ixvoto.manage.all.model.GetFutureWeatherInfoResp;
import com.ixvoto.manage.all.model.GetHealthArchivesDetailResp;
import com.ixvoto.manage.all.model.GetHealthArchivesResp;
import com.ixvoto.manage.all.model.GetJifenInfoResp;
import com.ixvoto.manage.all.model.GetJsxyResp;
import com.ixvoto.manage.all.model.GetMySportRankResp;
import com.ixvoto.manage.all.model.GetNewsActivityListResp;
import com.ixvoto.manage.all.model.GetNewsResp;
import com.ixvoto.manage.all.model.GetRecentScoreResp;
import com.ixvoto.manage.all.model.GetSignInInfoResp;
import com.ixvoto.manage.all.model.GetSosInfoResp;
import com.ixvoto.manage.all.model.GetSportCourseResp;
import com.ixvoto.manage.all.model.GetSportHistroyResp;
import com.ixvoto.manage.all.model.GetSportRankResp;
import com.ixvoto.manage.all.model.GetSportTargetResp;
import com.ixvoto.manage.all.model.GetSuggestSportTargetResp;
import com.ixvoto.manage.all.model.GetUserInfoResp;
import com.ixvoto.manage.all.model.GetUserRankNewResp;
import com.ixvoto.manage.all.model.GetUserSportInfoResp;
import com.ixvoto.manage.all.model.GetWeatherInfoResp;
import com.ixvoto.manage.all.model.HealthRiskEvaluationResp;
import com.ixvoto.manage.all.model.InteractionDapingResp;
import com.ixvoto.manage.all.model.JifenExchangeResp;
import com.ixvoto.manage.all.model.JoinActivityResp;
import com.ixvoto.manage.all.model.LoginResp;
import com.ixvoto.manage.all.model.ModifyPasswordResp;
import com.ixvoto.manage.all.model.ModifySosInfoResp;
import com.ixvoto.manage.all.model.ModifySportPlanResp;
import com.ixvoto.manage.all.model.NearDeviceBean;
import com.ixvoto.manage.all.model.RegisterResp;
import com.ixvoto.manage.all.model.SendVerifyCodeResp;
import com.ixvoto.manage.all.model.SignInResp;
import com.ixvoto.manage.all.model.SignXiaoyuanResp;
import com.ixvoto.manage.all.model.TygyGetProductListResp;
import com.ixvoto.manage.all.model.TygyLoginResp;
import com.ixvoto.manage.all.model.UploadErrorLogResp;
import com.ixvoto.manage.all.model.UploadSportDataResp;
import com.ixvoto.manage.all.model.UploadUserHeadPortraitResp;
import com.ixvoto.manage.all.model.YoukeLoginResp;
import com.ixvoto.manage.all.model.ZhiDaoLoginInfo;
import com.ixvoto.manage.all.model.ZhiJingGetUserInParkSportInfoResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingExitResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingHistroyScoreResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingPrepareResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingSportInfoResp;
import com.ixvoto.manage.all.model.ZhiJingMatchingSportUploadResp;
import com.ixvoto.manage.all.model.ZhiJingUploadSportInfoResp;
import com.ixvoto.manage.all.model.ZhidaoGetCjdaResp;
import com.ixvoto.manage.all.model.ZhijingGetParkApparatusListResp;
import com.ixvoto.manage.all.model.ZhijingGetParkApparatusResp;
import com.ixvoto.manage.all.utils.AndroidDes3Util;
import com.ixvoto.manage.all.utils.LoginSpUtils;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.manage.all.utils.ZhiDaoSubscriber;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在这里实现具体的业务逻辑（使用Subscriber进行网络访问）
 */

public class ZhiDaoBiz {

    /**
     * 获取用户信息 getUserInfo
     */
    public static ZhiDaoSubscriber<String> getUserInfo(Context context, boolean isDialog, String userId, final BizListener<String> listener) {
        // Shorter overload that sends the sign argument as the text "1" and otherwise behaves
        // exactly like the five-argument version below, so callers that never pass a sign get the
        // same parsing, storage and callbacks.
        return getUserInfo(context, isDialog, userId, "1", listener);
    }

    /**
     * 获取用户信息 getUserInfo
     */
    public static ZhiDaoSubscriber<String> getUserInfo(Context context, boolean isDialog, String userId, String sign, final BizListener<String> listener) {
        // The subscriber is typed String, so the raw response body reaches onBusinessSuccess as
        // text and is parsed here with Gson. The listener receives that original JSON text, not
        // the parsed object, and has to parse it again if it needs the fields.
        ZhiDaoSubscriber<String> subscriber = new ZhiDaoSubscriber<String>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(String data) {
                // A new Gson instance is created for each response. If the body is not valid JSON
                // for GetUserInfoResp, fromJson throws inside this callback rather than reporting
                // through onBusinessFail.
                GetUserInfoResp resp = new Gson().fromJson(data, GetUserInfoResp.class);
                // state is compared as a number here, so only a state of exactly 1 counts as
                // success; any other value, including 0, goes to the failure branch with a fixed
                // message instead of a server message.
                if (1 == resp.state) {
                    // Personal info is saved before the listener is called, so code in the
                    // listener that reads ZhiDaoSpUtils already sees the new values.
                    ZhiDaoSpUtils.putPersonalInfo(resp.personalInfo);
                    listener.onBusinessSuccess(data);
                } else {
                    // This calls the onBusinessFail override below, so a bad state runs the base
                    // class handling and then also reaches the listener, with a null result code.
                    onBusinessFail(null, "操作失败！");
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                // The base class handles the failure first and the listener second; the listener
                // is the only way the caller learns of it, because the caller's BizListener is not
                // known to ZhiDaoSubscriber itself.
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                // Network errors follow the same order: base handling, then the listener, so the
                // caller can stop waiting for a result.
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        // Uses the Retrofit held by the HttpMethods singleton, unlike the methods below that build
        // one with HttpMethods.createRetrofit for a given Config address; a new ZhiDaoApi proxy is
        // created on every call.
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // The request is started here through toSubscribe, and the subscriber returned is the same
        // one that will receive the callbacks.
        HttpMethods.getInstance().toSubscribe(api.getUserInfo(userId, sign), subscriber);
        return subscriber;
    }

    /**
     * 人脸登录 faceLogin
     */
    public static ZhiDaoSubscriber<String> faceLogin(Context context, boolean isDialog, String filePath, final BizListener<String> listener) {
        // base64StrDes stays empty unless the whole file is read; if reading throws, the request
        // is still sent, carrying the empty string.
        String base64StrDes="";
        // filePath must name a readable image file; a null filePath makes the File constructor
        // throw a NullPointerException before the try block is reached, so it is not caught here.
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            // The file is copied in 1024-byte chunks, and read returns -1 only at end of file,
            // which ends the loop.
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                // Only len bytes are written per pass, so the last, shorter chunk carries no
                // leftover bytes from the previous pass; a 2500-byte file is copied as 1024, 1024
                // and then 452 bytes.
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks; three bytes
            // become four characters, so a 30,000-byte photo becomes about 40,000 characters of
            // text before the breaks are added.
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<String> subscriber = new ZhiDaoSubscriber<String>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(String data) {
                // The body arrives as a String and is parsed into LoginResp here; in this endpoint
                // the data field is a numeric result code rather than a nested object.
                LoginResp resp = new Gson().fromJson(data, LoginResp.class);
                // A data value of 4 is the only success value; the whole LoginResp is stored, the
                // guest flag is cleared, and a login record is saved, all before the listener is
                // called.
                if (4 == resp.data) {
                    ZhiDaoSpUtils.putLoginResp(resp);
                    ZhiDaoSpUtils.putIsYouke(false);
                    ZhiDaoLoginInfo loginInfo = new ZhiDaoLoginInfo();
                    loginInfo.username = resp.user_name;
                    // Face login supplies no password, so the saved login record carries only the
                    // user name and an empty password.
                    loginInfo.password = "";
                    ZhiDaoSpUtils.putZhiDaoLoginInfo(loginInfo);
                    // The listener is given the raw JSON text, matching the String type of this
                    // subscriber.
                    listener.onBusinessSuccess(data);
                } else if(resp.data==0){
                    onBusinessFail(null, "用户已经注销");
                }else if(1 == resp.data){
                    onBusinessFail(null, "用户不存在");
                }else if(3 == resp.data){
                    onBusinessFail(null, "账号状态异常");
                } else {
                    onBusinessFail(null, "登录失败");
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // The encoded image is the only argument; with the shared Retrofit it goes to the same
        // base address as getUserInfo.
        HttpMethods.getInstance().toSubscribe(api.faceLogin(base64StrDes), subscriber);
        return subscriber;
    }

    /**
     * 人脸登录 faceLoginNew
     */
    public static ZhiDaoSubscriber<String> faceLoginNew(Context context, boolean isDialog, String filePath, final BizListener<String> listener) {
        // Same file-to-Base64 step as faceLogin: an unreadable file leaves the text empty and the
        // request is still sent.
        String base64StrDes="";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<String> subscriber = new ZhiDaoSubscriber<String>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(String data) {
                // FaceLoginNewResp wraps the login data in a nested data object, and its state is
                // compared as text, not as a number.
                FaceLoginNewResp resp = new Gson().fromJson(data, FaceLoginNewResp.class);
                // Only the text "100" is success; the nested resp.data, not the whole response, is
                // stored as the login, so later readers of putLoginResp get the same shape as from
                // faceLogin.
                if ("100".equals(resp.state)) {
                    ZhiDaoSpUtils.putLoginResp(resp.data);
                    ZhiDaoSpUtils.putIsYouke(false);
                    ZhiDaoLoginInfo loginInfo = new ZhiDaoLoginInfo();
                    // The saved login record takes its name from the nested user_name and gets an
                    // empty password, as face login has none.
                    loginInfo.username = resp.data.user_name;
                    loginInfo.password = "";
                    ZhiDaoSpUtils.putZhiDaoLoginInfo(loginInfo);

                    // The cabinet user model is saved only when RegUtils.isNoEmpty accepts it and
                    // it is not null; the phone number is stored first, then the model itself.
                    if (RegUtils.isNoEmpty(resp.data.cabinet)) {
                        UserModel userModel = resp.data.cabinet;
                        if (userModel != null) {
                            LoginSpUtils.putLoginPhone(userModel.getMobile());
                            LoginSpUtils.putUserModel(userModel);
                        }
                    }

                    listener.onBusinessSuccess(data);
                } else if ("1".equals(resp.state)) {
                    onBusinessFail(null, "用户名不存在");
                } else if ("3".equals(resp.state)) {
                    onBusinessFail(null, "账号状态异常");
                } else if ("11".equals(resp.state)) {
                    onBusinessFail(null, "人脸比对无匹配人脸");
                } else if ("99".equals(resp.state)) {
                    onBusinessFail(null, "登录接口调用异常");
                }else {
                    onBusinessFail(null, "登录失败");
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        // Builds a Retrofit for Config.MMP_IP_WEATHER on each call instead of using the shared
        // one, while the subscription still goes through the HttpMethods singleton.
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.faceLoginNew(base64StrDes), subscriber);
        return subscriber;
    }

    /**
     * 游客登录 youkeLogin
     */
    public static ZhiDaoSubscriber<YoukeLoginResp> youkeLogin(Context context, boolean isDialog, final BizListener<YoukeLoginResp> listener) {
        // Here the response is converted to YoukeLoginResp before this callback runs, so no Gson
        // parsing is done inside it.
        ZhiDaoSubscriber<YoukeLoginResp> subscriber = new ZhiDaoSubscriber<YoukeLoginResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(YoukeLoginResp data) {
                // Guest login checks the text "success" rather than a numeric code.
                if ("success".equals(data.state)) {
                    // The guest flag is set before the login data is stored, so anything reading
                    // the stored login also sees that it belongs to a guest.
                    ZhiDaoSpUtils.putIsYouke(true);
                    ZhiDaoSpUtils.putYoukeLoginResp(data);

                    // A LoginResp is built from the guest response so that the same stored login
                    // slot used by the other login methods also holds the guest account.
                    LoginResp resp = new LoginResp();
                    try {
                        // The guest user name is parsed as the numeric id; "10086" becomes 10086,
                        // while a non-numeric or null name throws and the id falls back to 0.
                        resp.id = Long.valueOf(data.user_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resp.id = 0l;
                    }
                    // The nick name is fixed to the word for guest rather than taken from the
                    // response.
                    resp.nick_name = "游客";
                    resp.user_name = data.user_name;
                    ZhiDaoSpUtils.putLoginResp(resp);

                    ZhiDaoLoginInfo loginInfo = new ZhiDaoLoginInfo();
                    loginInfo.username = data.user_name;
                    // For a guest, the saved password is the user name itself, so both fields of
                    // the login record hold the same value.
                    loginInfo.password = data.user_name;
                    ZhiDaoSpUtils.putZhiDaoLoginInfo(loginInfo);

                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, "登录失败！");
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.youkeLogin(), subscriber);
        return subscriber;
    }

    /**
     * 发短信验证码 sendVerificationCode
     */
    public static ZhiDaoSubscriber<SendVerifyCodeResp> sendVerifyCode(Context context, boolean isDialog, String phone, final BizListener<SendVerifyCodeResp> listener) {
        // Success here is the numeric status 6; any other status is turned into onBusinessFail
        // with the server's message.
        ZhiDaoSubscriber<SendVerifyCodeResp> subscriber = new ZhiDaoSubscriber<SendVerifyCodeResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(SendVerifyCodeResp data) {
                if (6 == data.status) {
                    listener.onBusinessSuccess(data);
                } else {
                    // Only onBusinessSuccess is overridden in this subscriber, so failures are
                    // handled by ZhiDaoSubscriber alone and the listener's fail and network
                    // callbacks are not called from this method.
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.sendVerificationCode(phone), subscriber);
        return subscriber;
    }

    /**
     * 检验是否有人脸 checkUserHasFace
     */
    public static ZhiDaoSubscriber<CheckUserHasFaceResp> checkUserHasFace(Context context, boolean isDialog, String phone, final BizListener<CheckUserHasFaceResp> listener) {
        ZhiDaoSubscriber<CheckUserHasFaceResp> subscriber = new ZhiDaoSubscriber<CheckUserHasFaceResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(CheckUserHasFaceResp data) {
                // No status check is made: every parsed response, successful or not, is handed to
                // the listener, which must inspect it itself.
                listener.onBusinessSuccess(data);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.checkUserHasFace(phone), subscriber);
        return subscriber;
    }

    /**
     * 检验是否有人脸 checkUserHasFaceNew
     */
    public static ZhiDaoSubscriber<CheckUserHasFaceNewResp> checkUserHasFaceNew(Context context, boolean isDialog, String phone, final BizListener<CheckUserHasFaceNewResp> listener) {
        ZhiDaoSubscriber<CheckUserHasFaceNewResp> subscriber = new ZhiDaoSubscriber<CheckUserHasFaceNewResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(CheckUserHasFaceNewResp data) {
                // Unlike checkUserHasFace, this version filters on the text "100" and sends the
                // request to the Config.MMP_IP_WEATHER address.
                if ("100".equals(data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.checkUserHasFaceNew(phone), subscriber);
        return subscriber;
    }

    /**
     *  申请注册用户 register
     */
    public static ZhiDaoSubscriber<RegisterResp> register(Context context, boolean isDialog, String phone, String verificationCode, String password, final BizListener<RegisterResp> listener) {
        ZhiDaoSubscriber<RegisterResp> subscriber = new ZhiDaoSubscriber<RegisterResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(RegisterResp data) {
                // Registration succeeds only on numeric status 1; the phone, verification code and
                // password are passed to the API in that order.
                if (1 == data.status) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.register(phone, verificationCode,password), subscriber);
        return subscriber;
    }

    /**
     *  获取排名 getFullRank
     */
    public static ZhiDaoSubscriber<GetFullRankResp> getFullRank(Context context, boolean isDialog, String latitude, String longitude, String userId,
                                                                String projectId, final BizListener<GetFullRankResp> listener) {
        ZhiDaoSubscriber<GetFullRankResp> subscriber = new ZhiDaoSubscriber<GetFullRankResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetFullRankResp data) {
                // Success is the text "100"; the request carries latitude before longitude, then
                // userId and projectId, all as strings.
                if ("100".equals(data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        // Built against Config.MMP_IP_WEATHER like the other "100"-coded endpoints in this class.
        HttpMethods.getInstance().toSubscribe(api.getFullRank(latitude, longitude, userId, projectId), subscriber);
        return subscriber;
    }

    /**
     *  人脸注册 faceRegister
     */
    public static ZhiDaoSubscriber<FaceRegisterResp> faceRegister(Context context, boolean isDialog, String phone, String filePath, final BizListener<FaceRegisterResp> listener) {
        // Reads and encodes the face image the same way as faceLogin; a read failure still sends
        // the request with empty image text.
        String base64StrDes="";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<FaceRegisterResp> subscriber = new ZhiDaoSubscriber<FaceRegisterResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(FaceRegisterResp data) {
                    // Every response is passed through without a state check, and failures reach
                    // only ZhiDaoSubscriber, not the listener.
                    listener.onBusinessSuccess(data);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // The phone number is sent together with the Base64 image so the face is registered
        // against that account.
        HttpMethods.getInstance().toSubscribe(api.faceRegister(phone, base64StrDes), subscriber);
        return subscriber;
    }

    /**
     *  人脸注册 faceRegisterNew
     */
    public static ZhiDaoSubscriber<FaceRegisterNewResp> faceRegisterNew(Context context, boolean isDialog, String phone, String filePath, final BizListener<FaceRegisterNewResp> listener) {
        // Same encoding step as faceRegister; this version is checked against "100" and sent to
        // Config.MMP_IP_WEATHER.
        String base64StrDes="";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<FaceRegisterNewResp> subscriber = new ZhiDaoSubscriber<FaceRegisterNewResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(FaceRegisterNewResp data) {
                // Only the text "100" is success; anything else becomes a business failure
                // carrying the server's message.
                if ("100".equals(data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.faceRegisterNew(phone, base64StrDes), subscriber);
        return subscriber;
    }

    /**
     *  人脸校验 checkFaceRight
     */
    public static ZhiDaoSubscriber<CheckFaceRightResp> checkFaceRight(Context context, boolean isDialog, String filePath, final BizListener<CheckFaceRightResp> listener) {
        // Same file-to-Base64 step; the image is the only argument sent.
        String base64StrDes="";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<CheckFaceRightResp> subscriber = new ZhiDaoSubscriber<CheckFaceRightResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(CheckFaceRightResp data) {
                    // Responses are passed straight to the listener with no state check.
                    listener.onBusinessSuccess(data);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.checkFaceRight(base64StrDes), subscriber);
        return subscriber;
    }

    /**
     *  人脸校验 checkFaceRightNew
     */
    public static ZhiDaoSubscriber<CheckFaceRightNewResp> checkFaceRightNew(Context context, boolean isDialog, String filePath, final BizListener<CheckFaceRightNewResp> listener) {
        // Encodes the image as in the other face methods before choosing the Config.MMP_IP_WEATHER
        // address.
        String base64StrDes="";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer  = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data= bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes=base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhiDaoSubscriber<CheckFaceRightNewResp> subscriber = new ZhiDaoSubscriber<CheckFaceRightNewResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(CheckFaceRightNewResp data) {
                // Success is the text "100"; other states go through onBusinessFail with the
                // server message.
                if ("100".equals(data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.checkFaceRightNew(base64StrDes), subscriber);
        return subscriber;
    }

    /**
     * 编辑用户信息 editUserInfo
     */
    public static ZhiDaoSubscriber<EditUserInfoResp> editUserInfo(Context context, boolean isDialog, String name, String phone, String headString, int gender, String height, String weight, String heartRate, String max, String min, final BizListener<EditUserInfoResp> listener) {
        ZhiDaoSubscriber<EditUserInfoResp> subscriber = new ZhiDaoSubscriber<EditUserInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(EditUserInfoResp data) {
                // state is compared as the number 1 here; gender is sent as an int while height,
                // weight, heart rate, max and min are sent as strings.
                if (1 == data.state) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.editUserInfo(name, phone, headString, gender, height, weight, heartRate, max, min), subscriber);
        return subscriber;
    }

    /**
     * 校园签到检测
     * checkSignXiaoyuan
     */
    public static ZhiDaoSubscriber<CheckSignXiaoyuanResp> checkSignXiaoyuan(Context context, boolean isDialog, String userId, final BizListener<CheckSignXiaoyuanResp> listener) {
        ZhiDaoSubscriber<CheckSignXiaoyuanResp> subscriber = new ZhiDaoSubscriber<CheckSignXiaoyuanResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(CheckSignXiaoyuanResp data) {
                // Campus sign-in check passes every response through without a status check.
                listener.onBusinessSuccess(data);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.checkSignXiaoyuan(userId), subscriber);
        return subscriber;
    }

    /**
     * 校园签到
     * signXiaoyuan
     */
    public static ZhiDaoSubscriber<SignXiaoyuanResp> signXiaoyuan(Context context, boolean isDialog, String userId, final BizListener<SignXiaoyuanResp> listener) {
        ZhiDaoSubscriber<SignXiaoyuanResp> subscriber = new ZhiDaoSubscriber<SignXiaoyuanResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(SignXiaoyuanResp data) {
                // Campus sign-in likewise forwards every response unchecked; only network or
                // base-class failures are handled elsewhere.
                listener.onBusinessSuccess(data);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.signXiaoyuan(userId), subscriber);
        return subscriber;
    }

    /**
     * 获取签到记录
     * getSignInInfo
     */
    public static ZhiDaoSubscriber<GetSignInInfoResp> getSignInInfo(Context context, boolean isDialog, String userId, final BizListener<GetSignInInfoResp> listener) {
        ZhiDaoSubscriber<GetSignInInfoResp> subscriber = new ZhiDaoSubscriber<GetSignInInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSignInInfoResp data) {
                // status is compared directly with String.equals, without the "" + step used
                // further down, so this passes only when status holds the text "1".
                if ("1".equals(data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSignInInfo(userId), subscriber);
        return subscriber;
    }

    /**
     * 签到
     * signIn
     */
    public static ZhiDaoSubscriber<SignInResp> signIn(Context context, boolean isDialog, String userId, final BizListener<SignInResp> listener) {
        ZhiDaoSubscriber<SignInResp> subscriber = new ZhiDaoSubscriber<SignInResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(SignInResp data) {
                // Same direct text comparison as getSignInInfo; a numeric status would not match
                // here.
                if ("1".equals(data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.signIn(userId), subscriber);
        return subscriber;
    }

    /**
     * 获取建议目标
     * getSuggestSportTarget
     */
    public static ZhiDaoSubscriber<GetSuggestSportTargetResp> getSuggestSportTarget(Context context, boolean isDialog, String userId, final BizListener<GetSuggestSportTargetResp> listener) {
        ZhiDaoSubscriber<GetSuggestSportTargetResp> subscriber = new ZhiDaoSubscriber<GetSuggestSportTargetResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSuggestSportTargetResp data) {
                // Suggested target fetch succeeds only when status holds the text "1".
                if ("1".equals(data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSuggestSportTarget(userId), subscriber);
        return subscriber;
    }

    /**
     * 获取运动目标
     * getSportTarget
     */
    public static ZhiDaoSubscriber<GetSportTargetResp> getSportTarget(Context context, boolean isDialog, String userId, final BizListener<GetSportTargetResp> listener) {
        ZhiDaoSubscriber<GetSportTargetResp> subscriber = new ZhiDaoSubscriber<GetSportTargetResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSportTargetResp data) {
                // Sport target fetch succeeds only when status holds the text "1".
                if ("1".equals(data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSportTarget(userId), subscriber);
        return subscriber;
    }

    /**
     * 接受协议
     * getJsxy
     */
    public static ZhiDaoSubscriber<GetJsxyResp> getJsxy(Context context, boolean isDialog, String userId, String actId, final BizListener<GetJsxyResp> listener) {
        ZhiDaoSubscriber<GetJsxyResp> subscriber = new ZhiDaoSubscriber<GetJsxyResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetJsxyResp data) {
                // "" + data.code turns code into text whatever its declared type, so a numeric 1
                // and the string "1" both count as success.
                if ("1".equals("" + data.code)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getJsxy(userId, actId), subscriber);
        return subscriber;
    }

    /**
     * 加入活动
     * joinActivity
     */
    public static ZhiDaoSubscriber<JoinActivityResp> joinActivity(Context context, boolean isDialog, String userId, String actId, String height, String weight, String weight_unit, final BizListener<JoinActivityResp> listener) {
        ZhiDaoSubscriber<JoinActivityResp> subscriber = new ZhiDaoSubscriber<JoinActivityResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(JoinActivityResp data) {
                // Joins with height, weight and a separate weight unit as text; success is a
                // status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.joinActivity(userId, actId, height, weight, weight_unit), subscriber);
        return subscriber;
    }

    /**
     * 获取活动详情
     * getActivityDetail
     */
    public static ZhiDaoSubscriber<GetActivityDetailResp> getActivityDetail(Context context, boolean isDialog, String actId, String userId, final BizListener<GetActivityDetailResp> listener) {
        ZhiDaoSubscriber<GetActivityDetailResp> subscriber = new ZhiDaoSubscriber<GetActivityDetailResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetActivityDetailResp data) {
                // Success needs the text "000"; if code were numeric, "" + 0 gives "0", which does
                // not match, so only a code whose text is exactly "000" passes.
                if ("000".equals("" + data.code)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getActivityDetail(actId, userId), subscriber);
        return subscriber;
    }

    /**
     * 获取排名列表
     * getUserRankNew
     */
    public static ZhiDaoSubscriber<GetUserRankNewResp> getUserRankNew(Context context, boolean isDialog, String pageNum, String pageSize, String cityName, final BizListener<GetUserRankNewResp> listener) {
        ZhiDaoSubscriber<GetUserRankNewResp> subscriber = new ZhiDaoSubscriber<GetUserRankNewResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetUserRankNewResp data) {
                // On failure this method calls onBusinessFail and also informs the listener
                // directly, because this subscriber does not override onBusinessFail to do that.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                    listener.onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // pageNum, pageSize and cityName are passed as text; no user id is sent for this ranking.
        HttpMethods.getInstance().toSubscribe(api.getUserRankNew(pageNum, pageSize, cityName), subscriber);
        return subscriber;
    }

    /**
     * 修改运动计划
     * modifySportPlan
     */
    public static ZhiDaoSubscriber<ModifySportPlanResp> modifySportPlan(Context context, boolean isDialog, String userId, String targetId, final BizListener<ModifySportPlanResp> listener) {
        ZhiDaoSubscriber<ModifySportPlanResp> subscriber = new ZhiDaoSubscriber<ModifySportPlanResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ModifySportPlanResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.modifySportPlan(userId, targetId), subscriber);
        return subscriber;
    }

    /**
     * 获取资讯
     * getNews
     */
    public static ZhiDaoSubscriber<GetNewsResp> getNews(Context context, boolean isDialog, String userId, String type, String city, final BizListener<GetNewsResp> listener) {
        ZhiDaoSubscriber<GetNewsResp> subscriber = new ZhiDaoSubscriber<GetNewsResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetNewsResp data) {
                // News success is checked on code, not status, with the text "1".
                if ("1".equals("" + data.code)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getNews(userId, type, city), subscriber);
        return subscriber;
    }

    /**
     * 获取我的排名
     * getMySportRank
     */
    public static ZhiDaoSubscriber<GetMySportRankResp> getMySportRank(Context context, boolean isDialog, String userId, String pageNum, String pageSize, String cityName, final BizListener<GetMySportRankResp> listener) {
        ZhiDaoSubscriber<GetMySportRankResp> subscriber = new ZhiDaoSubscriber<GetMySportRankResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetMySportRankResp data) {
                // Success is a status whose text form is "1"; the user id comes before the paging
                // and city arguments.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getMySportRank(userId, pageNum, pageSize, cityName), subscriber);
        return subscriber;
    }

    /**
     * 获取运动排行
     * getSportRank
     */
    public static ZhiDaoSubscriber<GetSportRankResp> getSportRank(Context context, boolean isDialog, String userId, String pageNum, String pageSize, String cityName, final BizListener<GetSportRankResp> listener) {
        ZhiDaoSubscriber<GetSportRankResp> subscriber = new ZhiDaoSubscriber<GetSportRankResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSportRankResp data) {
                // Same argument order and status check as getMySportRank.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSportRank(userId, pageNum, pageSize, cityName), subscriber);
        return subscriber;
    }

    /**
     * 获取活动排行
     * getActivityRank
     */
    public static ZhiDaoSubscriber<GetActivityRankResp> getActivityRank(Context context, boolean isDialog, String actId, final BizListener<GetActivityRankResp> listener) {
        ZhiDaoSubscriber<GetActivityRankResp> subscriber = new ZhiDaoSubscriber<GetActivityRankResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetActivityRankResp data) {
                // Activity ranking takes only the activity id.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getActivityRank(actId), subscriber);
        return subscriber;
    }

    /**
     * 获取历史纪录
     * getSportHistroy
     */
    public static ZhiDaoSubscriber<GetSportHistroyResp> getSportHistroy(Context context, boolean isDialog, String userId, final BizListener<GetSportHistroyResp> listener) {
        ZhiDaoSubscriber<GetSportHistroyResp> subscriber = new ZhiDaoSubscriber<GetSportHistroyResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSportHistroyResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // The second argument is fixed to "1" for every call, so callers cannot choose another
        // value through this method.
        HttpMethods.getInstance().toSubscribe(api.getSportHistroy(userId, "1"), subscriber);
        return subscriber;
    }

    /**
     * 获取SOS联系人
     * getSosInfo
     */
    public static ZhiDaoSubscriber<GetSosInfoResp> getSosInfo(Context context, boolean isDialog, String userId, final BizListener<GetSosInfoResp> listener) {
        ZhiDaoSubscriber<GetSosInfoResp> subscriber = new ZhiDaoSubscriber<GetSosInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSosInfoResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSosInfo(userId), subscriber);
        return subscriber;
    }

    /**
     * 设置sos联系人
     * phone String 手机号码
     * name String 联系人
     * modifySosInfo
     */
    public static ZhiDaoSubscriber<ModifySosInfoResp> modifySosInfo(Context context, boolean isDialog, String phone, String name, final BizListener<ModifySosInfoResp> listener) {
        ZhiDaoSubscriber<ModifySosInfoResp> subscriber = new ZhiDaoSubscriber<ModifySosInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ModifySosInfoResp data) {
                // Sends the contact's phone and then the name; no user id is passed by this
                // method.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.modifySosInfo(phone, name), subscriber);
        return subscriber;
    }

    /**
     * 获取最近成绩
     * getRecentScore
     */
    public static ZhiDaoSubscriber<GetRecentScoreResp> getRecentScore(Context context, boolean isDialog, String userId, String targetId, String sportType, final BizListener<GetRecentScoreResp> listener) {
        ZhiDaoSubscriber<GetRecentScoreResp> subscriber = new ZhiDaoSubscriber<GetRecentScoreResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetRecentScoreResp data) {
                // The user id, target id and sport type are sent in that order.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getRecentScore(userId, targetId, sportType), subscriber);
        return subscriber;
    }

    /**
     * 获取个人运动信息
     * getUserSportInfo
     */
    public static ZhiDaoSubscriber<GetUserSportInfoResp> getUserSportInfo(Context context, boolean isDialog, String latitude, String longitude, String pageNum, String pageSize, String userId, final BizListener<GetUserSportInfoResp> listener) {
        ZhiDaoSubscriber<GetUserSportInfoResp> subscriber = new ZhiDaoSubscriber<GetUserSportInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetUserSportInfoResp data) {
                // This call sends latitude before longitude, then paging, then the user id.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getUserSportInfo(latitude, longitude, pageNum, pageSize, userId), subscriber);
        return subscriber;
    }

    /**
     * 获取所有步道信息
     * getAllTrailInfo
     */
    public static ZhiDaoSubscriber<GetAllTrailInfoResp> getAllTrailInfo(Context context, boolean isDialog, final BizListener<GetAllTrailInfoResp> listener) {
        ZhiDaoSubscriber<GetAllTrailInfoResp> subscriber = new ZhiDaoSubscriber<GetAllTrailInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetAllTrailInfoResp data) {
                // Success needs the text "000", as in getActivityDetail.
                if ("000".equals("" + data.code)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getAllTrailInfo(), subscriber);
        return subscriber;
    }

    /**
     * 获取所有步道节点信息
     * getAllTrailNodeInfo
     */
    public static ZhiDaoSubscriber<GetAllTrailNodeInfoResp> getAllTrailNodeInfo(Context context, boolean isDialog, final BizListener<GetAllTrailNodeInfoResp> listener) {
        ZhiDaoSubscriber<GetAllTrailNodeInfoResp> subscriber = new ZhiDaoSubscriber<GetAllTrailNodeInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetAllTrailNodeInfoResp data) {
                // Success needs the text "000"; the request takes no arguments.
                if ("000".equals("" + data.code)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getAllTrailNodeInfo(), subscriber);
        return subscriber;
    }

    /**
     * 上传运动数据
     * uploadSportData
     */
    public static ZhiDaoSubscriber<UploadSportDataResp> uploadSportData(Context context, boolean isDialog, String userId, String sportType, String trailName, String totalTime, String totalScore, String historyTop, String historySpeed, final BizListener<UploadSportDataResp> listener) {
        ZhiDaoSubscriber<UploadSportDataResp> subscriber = new ZhiDaoSubscriber<UploadSportDataResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(UploadSportDataResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // getDesKey is evaluated while the request is being built, so the key embeds the time at
        // which this method runs, not the time the server receives it.
        HttpMethods.getInstance().toSubscribe(api.uploadSportData(userId, sportType, trailName, totalTime, totalScore, historyTop, historySpeed, getDesKey(userId)), subscriber);
        return subscriber;
    }

    /**
     * 互动大屏
     * interactionDaping
     */
    public static ZhiDaoSubscriber<InteractionDapingResp> interactionDaping(Context context, boolean isDialog, String userId, String status, final BizListener<InteractionDapingResp> listener) {
        ZhiDaoSubscriber<InteractionDapingResp> subscriber = new ZhiDaoSubscriber<InteractionDapingResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(InteractionDapingResp data) {
                // Success is a status whose text form is "1"; the status argument is passed
                // through unchanged.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.interactionDaping(userId, status), subscriber);
        return subscriber;
    }

    /**
     * 获取推荐课程
     * getSportCourse
     */
    public static ZhiDaoSubscriber<GetSportCourseResp> getSportCourse(Context context, boolean isDialog, String userId, final BizListener<GetSportCourseResp> listener) {
        ZhiDaoSubscriber<GetSportCourseResp> subscriber = new ZhiDaoSubscriber<GetSportCourseResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetSportCourseResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getSportCourse(userId), subscriber);
        return subscriber;
    }

    /**
     * 健康风险评估
     * healthRiskEvaluation
     */
    public static ZhiDaoSubscriber<HealthRiskEvaluationResp> healthRiskEvaluation(Context context, boolean isDialog, String sex, String age, String q1, String q2, String q3, String q4, String q5, final BizListener<HealthRiskEvaluationResp> listener) {
        ZhiDaoSubscriber<HealthRiskEvaluationResp> subscriber = new ZhiDaoSubscriber<HealthRiskEvaluationResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(HealthRiskEvaluationResp data) {
                // Sex, age and five answers are sent as separate text arguments in fixed order q1
                // to q5.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.healthRiskEvaluation(sex, age, q1, q2, q3, q4, q5), subscriber);
        return subscriber;
    }

    /**
     * 获取积分信息
     * getJifenInfo
     */
    public static ZhiDaoSubscriber<GetJifenInfoResp> getJifenInfo(Context context, boolean isDialog, String userId, final BizListener<GetJifenInfoResp> listener) {
        ZhiDaoSubscriber<GetJifenInfoResp> subscriber = new ZhiDaoSubscriber<GetJifenInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetJifenInfoResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getJifenInfo(userId), subscriber);
        return subscriber;
    }

    /**
     * 获取积分兑换
     * jifenExchange
     * data String 地址信息
     * id String 商品id
     */
    public static ZhiDaoSubscriber<JifenExchangeResp> jifenExchange(Context context, boolean isDialog, String data, String id, final BizListener<JifenExchangeResp> listener) {
        ZhiDaoSubscriber<JifenExchangeResp> subscriber = new ZhiDaoSubscriber<JifenExchangeResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(JifenExchangeResp data) {
                // The data argument is the address text and id the product id, per the header; the
                // callback parameter shadows the outer data inside this subscriber.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.jifenExchange(data, id), subscriber);
        return subscriber;
    }

    /**
     * 获取个人健康档案
     * getHealthArchives
     */
    public static ZhiDaoSubscriber<GetHealthArchivesResp> getHealthArchives(Context context, boolean isDialog, String userId, final BizListener<GetHealthArchivesResp> listener) {
        ZhiDaoSubscriber<GetHealthArchivesResp> subscriber = new ZhiDaoSubscriber<GetHealthArchivesResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetHealthArchivesResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getHealthArchives(userId), subscriber);
        return subscriber;
    }

    /**
     * 获取个人健康档案详情
     * getHealthArchivesDetail
     */
    public static ZhiDaoSubscriber<GetHealthArchivesDetailResp> getHealthArchivesDetail(Context context, boolean isDialog, String type, final BizListener<GetHealthArchivesDetailResp> listener) {
        ZhiDaoSubscriber<GetHealthArchivesDetailResp> subscriber = new ZhiDaoSubscriber<GetHealthArchivesDetailResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetHealthArchivesDetailResp data) {
                // The detail is fetched by type only, with no user id.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getHealthArchivesDetail(type), subscriber);
        return subscriber;
    }

    /**
     * 修改密码
     * modifyPassword
     * mobile String 手机号码
     * new_pwd String 新密码
     */
    public static ZhiDaoSubscriber<ModifyPasswordResp> modifyPassword(Context context, boolean isDialog, String mobile, String new_pwd, final BizListener<ModifyPasswordResp> listener) {
        ZhiDaoSubscriber<ModifyPasswordResp> subscriber = new ZhiDaoSubscriber<ModifyPasswordResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ModifyPasswordResp data) {
                // Password change checks state, not status, for the text "1".
                if ("1".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.modifyPassword(mobile, new_pwd), subscriber);
        return subscriber;
    }

    /**
     * 查询天气
     * city String 城市
     * method String 查询方式
     * getWeatherInfo
     */
    public static ZhiDaoSubscriber<GetWeatherInfoResp> getWeatherInfo(Context context, boolean isDialog, String city, String method, final BizListener<GetWeatherInfoResp> listener) {
        ZhiDaoSubscriber<GetWeatherInfoResp> subscriber = new ZhiDaoSubscriber<GetWeatherInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetWeatherInfoResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        // Sent to Config.MMP_IP_DOMAIN, a different address from getWeatherInfoColor, which uses
        // Config.MMP_IP_WEATHER.
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getWeatherInfo(city, method), subscriber);
        return subscriber;
    }

    /**
     * 查询天气
     * getWeatherInfoColor
     */
    public static ZhiDaoSubscriber<GetWeatherInfoResp> getWeatherInfoColor(Context context, boolean isDialog, String city, String longitude, String type, final BizListener<GetWeatherInfoResp> listener) {
        ZhiDaoSubscriber<GetWeatherInfoResp> subscriber = new ZhiDaoSubscriber<GetWeatherInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetWeatherInfoResp data) {
                // Although it shares GetWeatherInfoResp with getWeatherInfo, this call checks
                // state rather than status, with the text "1".
                if ("1".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getWeatherInfoColor(city, longitude, type), subscriber);
        return subscriber;
    }

    /**
     * 添加feedback
     * addFeedback
     */
    public static ZhiDaoSubscriber<AddFeedbackResp> addFeedback(Context context, boolean isDialog, String userId, String type, String title, String content, String middlePhoto, String smallPhoto, final BizListener<AddFeedbackResp> listener) {
        ZhiDaoSubscriber<AddFeedbackResp> subscriber = new ZhiDaoSubscriber<AddFeedbackResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(AddFeedbackResp data) {
                // Feedback success is a state whose text form is "1"; photos are passed as strings
                // in middle-then-small order.
                if ("1".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.addFeedback(userId, type, title, content, middlePhoto, smallPhoto), subscriber);
        return subscriber;
    }

    /**
     * 查询资讯活动列表
     * getNewsActivityList
     */
    public static ZhiDaoSubscriber<GetNewsActivityListResp> getNewsActivityList(Context context, boolean isDialog, String city, String longitude, String type, String page, final BizListener<GetNewsActivityListResp> listener) {
        ZhiDaoSubscriber<GetNewsActivityListResp> subscriber = new ZhiDaoSubscriber<GetNewsActivityListResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetNewsActivityListResp data) {
                // Success is a state whose text form is "100".
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getNewsActivityList(city, longitude, type, page), subscriber);
        return subscriber;
    }

    /**
     * 查询城市步道列表
     * getCityTrailList
     * name 城市名称
     */
    public static ZhiDaoSubscriber<NearDeviceBean> getCityTrailList(Context context, boolean isDialog, String name, final BizListener<NearDeviceBean> listener) {
        ZhiDaoSubscriber<NearDeviceBean> subscriber = new ZhiDaoSubscriber<NearDeviceBean>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(NearDeviceBean data) {
                // Success is a state whose text form is "100".
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        // An empty or null name sends no request at all; the subscriber is still returned, but
        // none of its callbacks will run.
        if (!TextUtils.isEmpty(name)) {
            // The city suffix is added only when missing, so "北京" becomes "北京市" while "北京市" is
            // sent unchanged.
            if (!name.endsWith("市")) {
                name += "市";
            }
            HttpMethods.getInstance().toSubscribe(api.getCityTrailList(name), subscriber);
        }
        return subscriber;
    }

    /**
     * 查询步道节点
     * getTrailNodes
     * projectId 步道id
     */
    public static ZhiDaoSubscriber<DeviceMacBeanResp> getTrailNodes(Context context, boolean isDialog, String projectId, final BizListener<DeviceMacBeanResp> listener) {
        ZhiDaoSubscriber<DeviceMacBeanResp> subscriber = new ZhiDaoSubscriber<DeviceMacBeanResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(DeviceMacBeanResp data) {
                // Success is a state whose text form is "100".
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_WEATHER).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getTrailNodes(projectId), subscriber);
        return subscriber;
    }

    /**
     * 上传错误信息
     * uploadErrorLog
     * data 错误信息
     * key 密钥
     * deviceSn 设备sn
     * type 录错类型
     **/
    public static ZhiDaoSubscriber<UploadErrorLogResp> uploadErrorLog(Context context, boolean isDialog, String data, String key, String deviceSn, String type, String softwareVersion, final BizListener<UploadErrorLogResp> listener) {
        ZhiDaoSubscriber<UploadErrorLogResp> subscriber = new ZhiDaoSubscriber<UploadErrorLogResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(UploadErrorLogResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }

            // This override only logs and does not call the base class, so business failures of
            // the log upload show no base handling, and the listener hears only about success.
            @Override
            public void onBusinessFail(String resultCode, String msg) {
                Log.e(ZhiDaoBiz.class.getSimpleName(), "上传错误日志失败," + msg);
            }
        };
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.uploadErrorLog(data, key, deviceSn, type, softwareVersion), subscriber);
        return subscriber;
    }

    /**
     * 上传头像
     * uploadUserHeadPortrait
     * userId 用户id
     */
    public static ZhiDaoSubscriber<UploadUserHeadPortraitResp> uploadUserHeadPortrait(Context context, boolean isDialog, String userId, String filePath, final BizListener<UploadUserHeadPortraitResp> listener) {
        // The subscriber exists before the image is read so it can be returned even when reading
        // fails early.
        ZhiDaoSubscriber<UploadUserHeadPortraitResp> subscriber = new ZhiDaoSubscriber<UploadUserHeadPortraitResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(UploadUserHeadPortraitResp data) {
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        // Here the subscriber is created before the file is read. The request is still subscribed
        // only after encoding, so the order has no effect on the callbacks. A file that cannot be
        // read is reported to the listener as a failure and no request is made.
        String base64StrDes = "";
        File file = new File(filePath);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                bOutput.write(buffer, 0, len);
            }
            inputFile.close();
            byte[] data = bOutput.toByteArray();
            String base64Str = new String(Base64.encodeToString(data, 0));
            base64StrDes = base64Str;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onBusinessFail(null, "操作失败！");
            return subscriber;
        }
        ZhiDaoApi api = HttpMethods.getInstance().getRetrofit().create(ZhiDaoApi.class);
        // The user id and the encoded portrait are sent together through the shared Retrofit.
        HttpMethods.getInstance().toSubscribe(api.uploadUserHeadPortrait(userId, base64StrDes), subscriber);
        return subscriber;
    }

    /**
     * @Title: File2Bytes
     * @Description: file转bytes
     */
    public static byte[] File2Bytes(File f) {
        // Reads the whole file into memory 1024 bytes at a time; the output buffer starts at 1024
        // bytes and grows as needed.
        byte[] by = new byte[1024];
        try {
            FileInputStream in = new FileInputStream(f);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
                    1024);
            int len = 0;
            while ((len = in.read(by)) != -1) {
                outputStream.write(by, 0, len);
            }

            in.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
            // contents after this line.
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null is returned after an IOException, such as a missing file, so callers must check for
        // it before using the bytes.
        return null;
    }

    /**
     * 查询未来天气
     * getFutureWeatherInfo
     */
    public static ZhiDaoSubscriber<GetFutureWeatherInfoResp> getFutureWeatherInfo(Context context, boolean isDialog, String city, String method, final BizListener<GetFutureWeatherInfoResp> listener) {
        ZhiDaoSubscriber<GetFutureWeatherInfoResp> subscriber = new ZhiDaoSubscriber<GetFutureWeatherInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(GetFutureWeatherInfoResp data) {
                // Success is a status whose text form is "1"; sent to Config.MMP_IP_DOMAIN like
                // getWeatherInfo.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getFutureWeatherInfo(city, method), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhijingGetParkApparatus
     * @Description: 查询智静公园练功器材
     */
    public static ZhiDaoSubscriber<ZhijingGetParkApparatusResp> zhijingGetParkApparatus(final Context context, boolean isDialog, String longitude, String latitude, String pageNum, String pageSize, String userId, final BizListener<ZhijingGetParkApparatusResp> listener) {
        ZhiDaoSubscriber<ZhijingGetParkApparatusResp> subscriber = new ZhiDaoSubscriber<ZhijingGetParkApparatusResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhijingGetParkApparatusResp data) {
                // Note that this call sends longitude before latitude, the reverse of getFullRank
                // and getUserSportInfo, so arguments must be passed in this order.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhijingGetParkApparatus(longitude, latitude, pageNum, pageSize, userId), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhijingGetParkApparatusList
     * @Description: 查询智静公园练功器材列表
     */
    public static ZhiDaoSubscriber<ZhijingGetParkApparatusListResp> zhijingGetParkApparatusList(final Context context, boolean isDialog, String page, String userId, final BizListener<ZhijingGetParkApparatusListResp> listener) {
        ZhiDaoSubscriber<ZhijingGetParkApparatusListResp> subscriber = new ZhiDaoSubscriber<ZhijingGetParkApparatusListResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhijingGetParkApparatusListResp data) {
                // Success is a status whose text form is "1"; paging is a single page argument.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhijingGetParkApparatusList(page, userId), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingGetUserInParkSportInfo
     * @Description: 查询用户在公园内运动信息
     */
    public static ZhiDaoSubscriber<ZhiJingGetUserInParkSportInfoResp> zhiJingGetUserInParkSportInfo(final Context context, boolean isDialog, String type, String userId, final BizListener<ZhiJingGetUserInParkSportInfoResp> listener) {
        ZhiDaoSubscriber<ZhiJingGetUserInParkSportInfoResp> subscriber = new ZhiDaoSubscriber<ZhiJingGetUserInParkSportInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingGetUserInParkSportInfoResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingGetUserInParkSportInfo(type, userId), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingUploadSportInfo
     * @Description: 上传智静公园运动信息
     */
    public static ZhiDaoSubscriber<ZhiJingUploadSportInfoResp> zhiJingUploadSportInfo(final Context context, boolean isDialog, String count, String name, String sportTime, String userId, final BizListener<ZhiJingUploadSportInfoResp> listener) {
        ZhiDaoSubscriber<ZhiJingUploadSportInfoResp> subscriber = new ZhiDaoSubscriber<ZhiJingUploadSportInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingUploadSportInfoResp data) {
                // Count, name, sport time and user id are sent as text in that order.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingUploadSportInfo(count, name, sportTime, userId), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingMatchingPrepare
     * @Description: 智静竞赛准备
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingPrepareResp> zhiJingMatchingPrepare(final Context context, boolean isDialog, String space, String userId, final BizListener<ZhiJingMatchingPrepareResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingPrepareResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingPrepareResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingPrepareResp data) {
                if ("1".equals("" + data.status)) {
                    // The session id is stored before the listener runs, and it stays stored until
                    // zhiJingMatchingExit clears it.
                    ZhiDaoSpUtils.putSessionId(data.session_id);
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatchingPrepare(space, userId), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingMatching
     * @Description: 智静竞赛匹配
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingResp> zhiJingMatching(final Context context, boolean isDialog, String type, String username, String session_id, String space, String brush, final BizListener<ZhiJingMatchingResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingResp data) {
                if ("1".equals("" + data.status)) {
                    // The matched user name is saved only when the response has a data object; a
                    // success without one leaves the earlier saved name unchanged.
                    if (data.data != null) {
                        ZhiDaoSpUtils.putMatchingUsername(data.data.username);
                    }
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatching(type, username, session_id, space, brush), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingMatchingExit
     * @Description: 智静竞赛退出
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingExitResp> zhiJingMatchingExit(final Context context, boolean isDialog, String type, String space, String userId, final BizListener<ZhiJingMatchingExitResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingExitResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingExitResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingExitResp data) {
                if ("1".equals("" + data.status)) {
                    // Both the matching user name and the session id are set to null on a
                    // successful exit, ending the state saved by the prepare and matching calls.
                    ZhiDaoSpUtils.putMatchingUsername(null);
                    ZhiDaoSpUtils.putSessionId(null);
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatchingExit(type, space, userId), subscriber);
        return subscriber;
    }

    /**
     * @param mileage  运动距离
     * @param duration 运动时长
     * @param time     完赛时间
     * @Title: zhiJingMatchingSportUpload
     * @Description: 上传智静竞赛运动数据
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingSportUploadResp> zhiJingMatchingSportUpload(final Context context, boolean isDialog, String mileage, String duration, String space, String service_id, String time, String brush, final BizListener<ZhiJingMatchingSportUploadResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingSportUploadResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingSportUploadResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingSportUploadResp data) {
                // Success is a status whose text form is "1"; mileage, duration and finish time
                // are sent as text with space, service_id and brush.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatchingSportUpload(mileage, duration, space, service_id, time, brush), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingMatchingSportInfo
     * @Description: 查询智静竞赛运动信息
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingSportInfoResp> zhiJingMatchingSportInfo(final Context context, boolean isDialog, String type, String username, final BizListener<ZhiJingMatchingSportInfoResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingSportInfoResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingSportInfoResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingSportInfoResp data) {
                // Success is a status whose text form is "1".
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatchingSportInfo(type, username), subscriber);
        return subscriber;
    }

    /**
     * @Title: zhiJingMatchingHistroyScore
     * @Description: 查询智静竞赛历史成绩
     */
    public static ZhiDaoSubscriber<ZhiJingMatchingHistroyScoreResp> zhiJingMatchingHistroyScore(final Context context, boolean isDialog, String username, final BizListener<ZhiJingMatchingHistroyScoreResp> listener) {
        ZhiDaoSubscriber<ZhiJingMatchingHistroyScoreResp> subscriber = new ZhiDaoSubscriber<ZhiJingMatchingHistroyScoreResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhiJingMatchingHistroyScoreResp data) {
                // History is fetched by user name alone.
                if ("1".equals("" + data.status)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_DOMAIN).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhiJingMatchingHistroyScore(username), subscriber);
        return subscriber;
    }

    /**
     * 查询个人信息，包括身高，体重等信息
     * zhidaoGetCjda
     */
    public static ZhiDaoSubscriber<ZhidaoGetCjdaResp> zhidaoGetCjda(Context context, boolean isDialog, String mobile, final BizListener<ZhidaoGetCjdaResp> listener) {
        ZhiDaoSubscriber<ZhidaoGetCjdaResp> subscriber = new ZhiDaoSubscriber<ZhidaoGetCjdaResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(ZhidaoGetCjdaResp data) {
                // Success is a state whose text form is "100"; sent to Config.MMP_IP_CJDA, the
                // same address as the tygy login calls.
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_CJDA).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.zhidaoGetCjda(mobile), subscriber);
        return subscriber;
    }

    /**
     * 获取商品列表
     * getProductList
     */
    public static ZhiDaoSubscriber<TygyGetProductListResp> getProductList(Context context, boolean isDialog, String mobile, final BizListener<TygyGetProductListResp> listener) {
        ZhiDaoSubscriber<TygyGetProductListResp> subscriber = new ZhiDaoSubscriber<TygyGetProductListResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(TygyGetProductListResp data) {
                // Success is a state whose text form is "100"; sent to Config.MMP_IP_10076.
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_10076).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.getProductList(mobile), subscriber);
        return subscriber;
    }

    /**
     * 登录
     * tygyLogin
     *
     * @param password  提交给登录接口的密码
     * @param password1 保存到本地登录信息中的密码
     */
    public static ZhiDaoSubscriber<TygyLoginResp> tygyLogin(Context context, boolean isDialog, final String mobile, final String password, final String password1, final BizListener<TygyLoginResp> listener) {
        ZhiDaoSubscriber<TygyLoginResp> subscriber = new ZhiDaoSubscriber<TygyLoginResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(TygyLoginResp data) {
                // Only the text "100" is success; on success the cabinet user, the login record
                // and the local login info are all saved before the listener is called.
                if ("100".equals("" + data.state)) {
                    // The cabinet user model is stored only when RegUtils.isNoEmpty accepts it and
                    // it is not null, phone first and model second, as in faceLoginNew.
                    if (RegUtils.isNoEmpty(data.data.cabinet)) {
                        UserModel userModel = data.data.cabinet;
                        if (userModel != null) {
                            LoginSpUtils.putLoginPhone(userModel.getMobile());
                            LoginSpUtils.putUserModel(userModel);
                        }
                    }
                    // The tygy response is copied field by field into a LoginResp so that the
                    // stored login has the same shape as the other login paths.
                    LoginResp resp = new LoginResp();
                    resp.id = data.data.id;
                    resp.img_url = data.data.img_url;
                    resp.user_name = data.data.user_name;
                    resp.nick_name = data.data.nick_name;
                    resp.city = data.data.city;
                    resp.points = data.data.points;
                    resp.rank = data.data.rank;
                    try {
                        // role_id is converted to an Integer; a value that does not parse is only
                        // printed and resp.role_id keeps whatever value it had.
                        resp.role_id = Integer.valueOf(data.data.role_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resp.sign = data.data.sign;
                    resp.user_lev = data.data.user_lev;
                    // The locally saved password is password1, not the password sent to the
                    // server, as the method header describes.
                    resp.user_pass = password1;
                    resp.user_points = data.data.user_points;
                    resp.user_sign = data.data.user_sign;
                    resp.userType = data.data.userType;
                    try {
                        // Only NumberFormatException is caught here, so a user_status text such as
                        // "abc" is printed and the field is left as it was.
                        resp.user_status = Integer.valueOf(data.data.user_status);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ZhiDaoSpUtils.putLoginResp(resp);
                    ZhiDaoSpUtils.putIsYouke(false);
                    ZhiDaoLoginInfo info = new ZhiDaoLoginInfo();
                    // The saved login record uses the mobile number the caller passed, not the
                    // user_name from the response.
                    info.username = mobile;
                    info.password = password1;
                    ZhiDaoSpUtils.putZhiDaoLoginInfo(info);
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_CJDA).create(ZhiDaoApi.class);
        HttpMethods.getInstance().toSubscribe(api.tygyLogin(mobile, password), subscriber);
        return subscriber;
    }

    /**
     * 登录（不保存登录信息）
     * tygyLogin2
     *
     * @param password 提交给登录接口的密码
     */
    public static ZhiDaoSubscriber<TygyLoginResp> tygyLogin2(Context context, boolean isDialog, String mobile, String password, String channel, final BizListener<TygyLoginResp> listener) {
        ZhiDaoSubscriber<TygyLoginResp> subscriber = new ZhiDaoSubscriber<TygyLoginResp>(context, isDialog, false, context.getString(R.string.progress_doing)) {
            @Override
            public void onBusinessSuccess(TygyLoginResp data) {
                // Same success check as tygyLogin, but nothing is stored locally; the listener
                // gets the response and must decide what to keep.
                if ("100".equals("" + data.state)) {
                    listener.onBusinessSuccess(data);
                } else {
                    onBusinessFail(null, data.message);
                }
            }

            @Override
            public void onBusinessFail(String resultCode, String msg) {
                super.onBusinessFail(resultCode, msg);
                listener.onBusinessFail(resultCode, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                listener.onNetException(e);
            }
        };
        ZhiDaoApi api = HttpMethods.createRetrofit(Config.MMP_IP_CJDA).create(ZhiDaoApi.class);
        // Calls the same tygyLogin endpoint with only the mobile number and password.
        HttpMethods.getInstance().toSubscribe(api.tygyLogin(mobile, password), subscriber);
        return subscriber;
    }

    /**
     * 获取密钥
     */
    public static String getDesKey(String userId) {
        // Returns an empty string if AndroidDes3Util.encode throws, so callers such as
        // uploadSportData then send an empty key.
        String key = "";
        try {
            //用户id拼接当前时间后加密
            key = AndroidDes3Util.encode(userId + "_" + getTimeByCalendar());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 获得当前时间
     */
    public static String getTimeByCalendar() {
        // The time is formatted in the device's default time zone, and the result combines with
        // the user id as userId + "_" + time, e.g. user 42 gives 42_ followed by the time text.
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        // HH is the 24-hour clock, so the text has a fixed width of 19 characters; a new formatter
        // is made on each call instead of sharing one.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = dataformat.format(date);
        return data;
    }

}
