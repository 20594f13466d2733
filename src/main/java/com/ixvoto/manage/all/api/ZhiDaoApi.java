/*
 * Declares the app's HTTP endpoints as a Retrofit interface, each method returning an RxJava
 * Observable that wraps the whole Retrofit Response. Paths are relative, so every call resolves
 * against the base URL of whichever Retrofit instance creates the proxy, across the tapi,
 * tapiBoot, path, commonBoot and sportPark families. Each Observable runs its HTTP call on
 * subscription. Because the payload type is Response<T>, HTTP error statuses arrive as emitted
 * values rather than as Observable errors, and callers must check isSuccessful() before using
 * body(). The yz matching methods rely on a session_id that the caller must carry from one call to
 * the next.
 */
package com.ixvoto.manage.all.api;

import com.ixvoto.manage.all.model.AddFeedbackResp;
import com.ixvoto.manage.all.model.CheckFaceRightNewResp;
import com.ixvoto.manage.all.model.CheckFaceRightResp;
import com.ixvoto.manage.all.model.CheckSignXiaoyuanResp;
import com.ixvoto.manage.all.model.CheckUserHasFaceNewResp;
import com.ixvoto.manage.all.model.CheckUserHasFaceResp;
import com.ixvoto.manage.all.model.DeviceMacBeanResp;
import com.ixvoto.manage.all.model.EditUserInfoResp;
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
import com.ixvoto.manage.all.model.GetUserRankNewResp;
import com.ixvoto.manage.all.model.GetUserSportInfoResp;
import com.ixvoto.manage.all.model.GetWeatherInfoResp;
import com.ixvoto.manage.all.model.HealthRiskEvaluationResp;
import com.ixvoto.manage.all.model.InteractionDapingResp;
import com.ixvoto.manage.all.model.JifenExchangeResp;
import com.ixvoto.manage.all.model.JoinActivityResp;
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

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZhiDaoApi {
	/**
	 * Interface fields are implicitly public static final. The annotation paths below write their
	 * prefix out literally instead of using this constant, so changing it alters no request URL
	 * declared here.
	 */
	String urlPrefix = "tapi";

	// 注册
	@GET("tapi/del02002.action")
	Observable<Response<RegisterResp>> register(@Query("username") String username,
												@Query("password") String password,
												@Query("nickname") String nickname);

	// 发送验证码
	@GET("tapi/del02001.action")
	Observable<Response<SendVerifyCodeResp>> sendVerificationCode(@Query("username") String username);

	// 获取轨迹信息
	@GET("tapi/data/qry11009.action")
	Observable<Response<GetAllTrailInfoResp>> getAllTrailInfo();

	// 获取轨迹点信息
	@GET("tapi/data/qry11008.action")
	Observable<Response<GetAllTrailNodeInfoResp>> getAllTrailNodeInfo();

	// 上传运动数据
	@GET("tapi/data/del1000101.action")
	Observable<Response<UploadSportDataResp>> uploadSportData(@Query("username") String username,
															  @Query("trail_id") String trail_id,
															  @Query("trail_length") String trail_length,
															  @Query("begin_time") String begin_time,
															  @Query("end_time") String end_time,
															  @Query("s_node_name") String s_node_name,
															  @Query("e_node_name") String e_node_name,
															  @Query("desKey") String desKey);

	// 获取历史运动数据
	@GET("tapi/data/qry1000301.action")
	Observable<Response<GetUserSportInfoResp>> getUserSportInfo(@Query("username") String username,
																@Query("trail_id") String trail_id,
																@Query("trail_length") String trail_length,
																@Query("begin_time") String begin_time,
																@Query("end_time") String end_time);

	// 获取用户排行
	@GET("tapi/data/qry1100201.action")
	Observable<Response<GetUserRankNewResp>> getUserRankNew(@Query("username") String username,
															@Query("m") String course,
															@Query("n") String type);

	// 获取个人信息
	@GET("tapi/info/qry06001.action")
	Observable<Response<String>> getUserInfo(@Query("username") String username,
											 @Query("isTeacher") String isTeacher);

	// 登录
	@GET("tapi/qry04001.action")
	Observable<Response<String>> login(@Query("username") String username,
									   @Query("password") String password);
	// 登录
	@FormUrlEncoded
	@POST("tapiBoot/userAction/tapiLogin")
	Observable<Response<TygyLoginResp>> tygyLogin(@Field("username") String username,
												  @Field("password") String password);

	// 游客登录
	@GET("tapi/data/qry11011.action")
	Observable<Response<YoukeLoginResp>> youkeLogin();

	// 编辑个人信息
	@GET("tapi/info/del06001.action")
	Observable<Response<EditUserInfoResp>> editUserInfo(@Query("username") String username,
														 @Query("nickName") String name,
														 @Query("realName") String realName,
														 @Query("gender") int sex,
														 @Query("birthday") String birthday,
														 @Query("height") String height,
														 @Query("weight") String weight,
														 @Query("stepLength") String step,
														 @Query("isTeacher") String isTeacher);

	// 上传用户头像
	@FormUrlEncoded
	@POST("tapi/info/del06002.action")
	Observable<Response<UploadUserHeadPortraitResp>> uploadUserHeadPortrait(@Field("username") String username,
																			@Field("imagePath") String imagePath);

	// 修改密码
	@GET("tapi/info/del07001.action")
	Observable<Response<ModifyPasswordResp>> modifyPassword(@Query("username") String username,
															@Query("password") String password);

	// 修改SOS信息
	@GET("tapi/info/del06003.action")
	Observable<Response<ModifySosInfoResp>> modifySosInfo(@Query("username") String username,
														  @Query("sos") String sos);

	// 人脸注册
	@FormUrlEncoded
	@POST("tapi/info/del06004.action")
	Observable<Response<FaceRegisterResp>> faceRegister(@Field("username") String username,
														@Field("imgBase64") String imgBase64);
	// 人脸注册
	@FormUrlEncoded
	@POST("tapiBoot/userAction/addFaceLoginPic")
	Observable<Response<FaceRegisterNewResp>> faceRegisterNew(@Field("username") String username,
															   @Field("imgBase64") String imgBase64);

	// 人脸验证
	@FormUrlEncoded
	@POST("tapi/info/qry06005.action")
	Observable<Response<CheckFaceRightResp>> checkFaceRight(@Field("imgBase64") String imgBase64);
	// 人脸验证
	@FormUrlEncoded
	@POST("tapiBoot/userAction/checkFaceLoginPicValidate")
	Observable<Response<CheckFaceRightNewResp>> checkFaceRightNew(@Field("imgBase64") String imgBase64);

	//人脸登录
	@FormUrlEncoded
	@POST("tapi/info/qry06006.action")
	Observable<Response<String>> faceLogin(@Field("imgBase64") String imgBase64);
	//人脸登录
	@FormUrlEncoded
	@POST("tapiBoot/userAction/tapiFaceLogin")
	Observable<Response<String>> faceLoginNew(@Field("imgBase64") String imgBase64);

	// 查询用户是否已录入人脸
	@GET("tapi/info/qry06004.action")
	Observable<Response<CheckUserHasFaceResp>> checkUserHasFace(@Query("username") String username);

	// 查询用户是否已录入人脸
	@FormUrlEncoded
	@POST("tapiBoot/userAction/qryFaceLoginPicState")
	Observable<Response<CheckUserHasFaceNewResp>> checkUserHasFaceNew(@Field("username") String username);

	// 参加活动
	@GET("tapi/del02003.action")
	Observable<Response<JoinActivityResp>> joinActivity(@Query("username") String username,
														@Query("activityID") String activityID,
														@Query("begin_time") String begin_time,
														@Query("end_time") String end_time,
														@Query("sort_type") String sort_type);

	// 获取运动课程
	@GET("tapi/data/qry11016.action")
	Observable<Response<GetSportCourseResp>> getSportCourse(@Query("username") String username);

	// 获取运动历史
	@GET("tapi/data/qry11010.action")
	Observable<Response<GetSportHistroyResp>> getSportHistroy(@Query("username") String username,
															  @Query("type") String type);

	// 获取SOS信息
	@GET("tapi/info/qry06003.action")
	Observable<Response<GetSosInfoResp>> getSosInfo(@Query("username") String username);

	// 获取签到信息
	@GET("tapi/jifen/qryp100001.action")
	Observable<Response<GetSignInInfoResp>> getSignInInfo(@Query("username") String username);

	// 签到
	@GET("tapi/jifen/qryp100002.action")
	Observable<Response<SignInResp>> signIn(@Query("username") String username);

	// 获取近期成绩
	@GET("tapi/data/qry11003.action")
	Observable<Response<GetRecentScoreResp>> getRecentScore(@Query("username") String username,
															@Query("province") String province,
															@Query("city") String city);

	// 获取活动详情
	@GET("tapi/data/qry11014.action")
	Observable<Response<GetActivityDetailResp>> getActivityDetail(@Query("username") String username,
																  @Query("infoid") String infoid);

	// 获取活动排行
	@GET("tapi/activity/activity10001.action")
	Observable<Response<GetActivityRankResp>> getActivityRank(@Query("username") String username);

	// 获取体测档案
	@GET("tapi/taishantice/tc10001.action")
	Observable<Response<GetHealthArchivesResp>> getHealthArchives(@Query("idcard") String idcard);

	// 获取体测档案详情
	@GET("tapi/taishantice/tc10002.action")
	Observable<Response<GetHealthArchivesDetailResp>> getHealthArchivesDetail(@Query("id") String id);

	// 添加错误日志
	@FormUrlEncoded
	@POST("tapi/del02004.action")
	Observable<Response<UploadErrorLogResp>> uploadErrorLog(@Field("username") String username,
															@Field("appVersion") String appVersion,
															@Field("equVersion") String equVersion,
															@Field("opSystemVersion") String opSystemVersion,
														    @Field("log") String log);

	/**
	 * getJsxy and getNews both target tapi/data/qry11013.action. Retrofit allows this, and each
	 * method parses the same endpoint into its own response type. getJsxy sends no type parameter,
	 * and its Java parameter city goes on the wire as regionName, so getJsxy("u", "X") requests
	 * qry11013.action?username=u&regionName=X.
	 */
	@GET("tapi/data/qry11013.action")
	Observable<Response<GetJsxyResp>> getJsxy(@Query("username") String username,
											  @Query("regionName") String city);

	// 获取我的运动排行
	@GET("tapi/data/qry11002.action")
	Observable<Response<GetMySportRankResp>> getMySportRank(@Query("username") String username,
															@Query("m") String course,
															@Query("n") String type,
															@Query("regionName") String regionName);

	// 获取运动排行
	@GET("tapi/data/qry11001.action")
	Observable<Response<GetSportRankResp>> getSportRank(@Query("username") String username,
														@Query("m") String course,
														@Query("n") String type,
														@Query("regionName") String regionName);

	// 获取全站排行
	@FormUrlEncoded
	@POST("tapiBoot/exerciseStaticAction/getFullRank")
	Observable<Response<GetFullRankResp>> getFullRank(@Field("username") String username,
													  @Field("m") String course,
													  @Field("n") String type,
													  @Field("regionName") String regionName);

	// 与大屏互动
	@GET("tapi/data/add0002.action")
	Observable<Response<InteractionDapingResp>> interactionDaping(@Query("mac_add") String macAdd,
																  @Query("username") String username);

	// 获取积分信息
	@GET("tapi/jifen/qryp100004.action")
	Observable<Response<GetJifenInfoResp>> getJifenInfo(@Query("username") String username);

	// 积分兑换
	@GET("tapi/jifen/qryp100005.action")
	Observable<Response<JifenExchangeResp>> jifenExchange(@Query("username") String username,
														  @Query("goodsId") String goodsId);

	// 健康风险评估
	@GET("tapi/direct/qry29001.action")
	Observable<Response<HealthRiskEvaluationResp>> healthRiskEvaluation(@Query("username") String username,
																		@Query("wl") String wl,
																		@Query("fhl") String fhl,
																		@Query("zwtqq") String zwtqq,
																		@Query("bydjzl") String bydjzl,
																		@Query("fwc") String fwc,
																		@Query("ywqz") String ywqz);

	// 获取建议运动量
	@GET("tapi/direct/qry27001.action")
	Observable<Response<GetSuggestSportTargetResp>> getSuggestSportTarget(@Query("username") String username);

	// 修改运动计划
	@GET("tapi/direct/del27001.action")
	Observable<Response<ModifySportPlanResp>> modifySportPlan(@Query("username") String username,
															  @Query("energy") String energy);

	// 获取运动目标
	@GET("tapi/direct/qry27002.action")
	Observable<Response<GetSportTargetResp>> getSportTarget(@Query("username") String username);

	// 获取产品列表
	@GET("sportPark/introduceAction/getProductList/{username}")
	Observable<Response<TygyGetProductListResp>> getProductList(@Path("username") String username);

	// 获取消息
	@GET("tapi/data/qry11013.action")
	Observable<Response<GetNewsResp>> getNews(@Query("username") String username,
											  @Query("regionName") String regionName,
											  @Query("type") String type);
	// 获取新闻活动列表
	@FormUrlEncoded
	@POST("tapiBoot/newsActivityAction/getNewsActivityList")
	Observable<Response<GetNewsActivityListResp>> getNewsActivityList(@Field("username") String username,
	                                                                  @Field("regionName") String regionName,
	                                                                  @Field("type") String type,
	                                                                  @Field("tenant") String tenant);

	// 告诉服务器我签到了
	@GET("tapi/school/schoolAdd0001.action")
	Observable<Response<SignXiaoyuanResp>> signXiaoyuan(@Query("username") String username);

	// 查询校园签到状态
	@GET("tapi/school/schoolQry0001.action")
	Observable<Response<CheckSignXiaoyuanResp>> checkSignXiaoyuan(@Query("username") String username);

	@GET("tapiBoot/externalDataAction/getSchoolTiCeData/{id}")
	Observable<Response<ZhidaoGetCjdaResp>> zhidaoGetCjda(@Path("id") String id);

	//获取天气信息
	@GET("path/data/qryp10008.action")
	Observable<Response<GetWeatherInfoResp>> getWeatherInfo(@Query("username") String username, @Query("city") String city);

	//获取当天天气信息
	@GET("commonBoot/weatherAction/getCurrentDayWeather")
	Observable<Response<GetWeatherInfoResp>> getWeatherInfoColor(@Query("username") String username, @Query("city") String city, @Query("styleFlag") String styleFlag);

	//获取未来天气信息
	@GET("path/data/qryp10007.action")
	Observable<Response<GetFutureWeatherInfoResp>> getFutureWeatherInfo(@Query("username") String username, @Query("city") String city);

	/**
	 * Posts trailId as a single form field and parses the reply as DeviceMacBeanResp. Unlike
	 * getAllTrailNodeInfo, which takes no argument, this request names one trail. Non-ASCII
	 * characters in trailId are percent-encoded in the form body rather than dropped.
	 */
	@FormUrlEncoded
	@POST("tapiBoot/trailAndNodeAction/getTrailNodes")
	Observable<Response<DeviceMacBeanResp>> getTrailNodes(@Field("trailId") String trailId);

	/**
	 * Location and radius travel as strings, so the caller decides their formatting. Passing
	 * longitude "10.50" and latitude "20.25" sends exactly those texts, while a locale that writes
	 * decimals with a comma would send "10,50". This declaration fixes no unit for distance. A
	 * null for any argument omits that parameter rather than sending an empty value.
	 */
	@GET("path/data/qryp20001.action")
	Observable<Response<ZhijingGetParkApparatusResp>> zhijingGetParkApparatus(
			@Query("username") String username,
			@Query("regionName") String regionName,
			@Query("longitude") String longitude,
			@Query("latitude") String latitude,
			@Query ("distance") String distance
	);

	/**
	 * Posts cityName as a form field. City names with non-ASCII characters are percent-encoded as
	 * UTF-8 in the body. The reply is parsed into NearDeviceBean instead of a type named like the
	 * other Resp types.
	 */
	@FormUrlEncoded
	@POST("tapiBoot/trailAndNodeAction/getCityTrailList")
	Observable<Response<NearDeviceBean>> getCityTrailList(
			@Field("cityName") String cityName
	);

	/**
	 * Takes the same username and park_id pair as zhiJingGetUserInParkSportInfo below, but calls a
	 * different action and parses into ZhijingGetParkApparatusListResp. park_id goes out under
	 * that exact snake_case name, unlike the camelCase keys of the tapiBoot endpoints.
	 */
	@GET("path/data/qryp20002.action")
	Observable<Response<ZhijingGetParkApparatusListResp>> zhijingGetParkApparatusList(
			@Query("username") String username,
			@Query("park_id") String park_id
	);

	/**
	 * Same query shape as zhijingGetParkApparatusList, with only the action path and response type
	 * differing. Swapping the two methods would still compile but would map the reply onto the
	 * wrong JSON shape.
	 */
	@GET("path/data/qryp20003.action")
	Observable<Response<ZhiJingGetUserInParkSportInfoResp>> zhiJingGetUserInParkSportInfo(
			@Query("username") String username,
			@Query("park_id") String park_id
	);

	/**
	 * Sends all six values, including the free-text msgContend, in the query string of a GET.
	 * Retrofit percent-encodes each value, so ampersands, equals signs or newlines in the message
	 * stay inside that parameter instead of splitting it into new ones. tenant, type and msgType
	 * are plain strings chosen by the caller.
	 */
	@GET("commonBoot/suggestAction/addSuggestMsg")
	Observable<Response<AddFeedbackResp>> addFeedback(
			@Query("username") String username,
			@Query("type") String type,
			@Query("tenant") String tenant,
			@Query("msgContend") String msgContend,
			@Query("telOrMail") String telOrMail,
			@Query("msgType") String msgType
	);

	/**
	 * First of the yz matching calls: it takes only username and mac. Unlike zhiJingMatching,
	 * zhiJingMatchingSportInfo, zhiJingMatchingSportUpload and zhiJingMatchingExit, it sends no
	 * session_id. Those later calls all need a session_id supplied by the caller, and nothing in
	 * this interface links the two, so the caller must keep that value between calls.
	 */
	@GET("path/appyz/yz10001.action")
	Observable<Response<ZhiJingMatchingPrepareResp>> zhiJingMatchingPrepare(
			@Query("username") String username,
			@Query("mac") String mac
	);

	/**
	 * Sends the device mac together with the caller-held session_id, plus district and type. Every
	 * argument is a String, so any numeric codes must be formatted by the caller. Passing null for
	 * session_id drops the parameter instead of sending it empty.
	 */
	@GET("path/appyz/yz10003.action")
	Observable<Response<ZhiJingMatchingResp>> zhiJingMatching(
			@Query("username") String username,
			@Query("district") String district,
			@Query("type") String type,
			@Query("mac") String mac,
			@Query("session_id") String session_id
	);

	/**
	 * Needs only username and session_id, with no mac, so the request identifies the match only
	 * through session_id.
	 */
	@GET("path/appyz/yz10004.action")
	Observable<Response<ZhiJingMatchingSportInfoResp>> zhiJingMatchingSportInfo(
			@Query("username") String username,
			@Query("session_id") String session_id
	);

	/**
	 * Uploads one set of figures for the session. time, num, freq and consume are all Strings, so
	 * the caller fixes units and number format. For example, passing time "60" and num "30" sends
	 * time=60&num=30 exactly as given, and Retrofit adds no conversion.
	 */
	@GET("path/appyz/yz10005.action")
	Observable<Response<ZhiJingMatchingSportUploadResp>> zhiJingMatchingSportUpload(
			@Query("username") String username,
			@Query("session_id") String session_id,
			@Query("time") String time,
			@Query("num") String num,
			@Query("freq") String freq,
			@Query("consume") String consume
	);

	/**
	 * Sends both session_id and mac, the same two identifiers that zhiJingMatching sends, along
	 * with username.
	 */
	@GET("path/appyz/yz10002.action")
	Observable<Response<ZhiJingMatchingExitResp>> zhiJingMatchingExit(
			@Query("username") String username,
			@Query("session_id") String session_id,
			@Query("mac") String mac
	);

	/**
	 * Queries past match scores by username alone, so it needs no session_id from the matching
	 * flow.
	 */
	@GET("path/appyz/yz10006.action")
	Observable<Response<ZhiJingMatchingHistroyScoreResp>> zhiJingMatchingHistroyScore(
			@Query("username") String username
	);

	/**
	 * Uploads sport figures against a device mac rather than a session. Unlike
	 * zhiJingMatchingSportUpload, it sends no session_id, and it uses exerciseNum and duration
	 * where that method uses num and time. All four values are passed as strings and sent as given
	 * after URL encoding.
	 */
	@GET("path/data/addy10001.action")
	Observable<Response<ZhiJingUploadSportInfoResp>> zhiJingUploadSportInfo(
			@Query("username") String username,
			@Query("mac") String mac,
			@Query("exerciseNum") String exerciseNum,
			@Query("duration") String duration
	);

}
