package com.ixvoto.manage.all.utils;

public class ZhiDaoConstant {



    public static final int GENDER_MAN = 1; // 性别 男
    public static final int GENDER_WOMAN = 0; // 性别 女

    public static final String SPORT_RANK_M_DEFAULT = "1"; // 智慧校园运动排行榜默认
    public static final String SPORT_RANK_M_PROVINCE = "2"; // 智慧校园运动排行榜优秀选手
    public static final String SPORT_RANK_M_CITY = "3"; // 智慧校园运动排行榜-年级
    public static final String SPORT_RANK_N_DEFAULT = "1"; // 本人排行默认
    public static final String SPORT_RANK_N_DAY = "2"; // 本人排行显示今日
    public static final String SPORT_RANK_N_WEEK = "3"; // 本人排行显示本周
    public static final String SPORT_RANK_N_MONTH = "4"; // 本人排行显示本月

    public static final int SPORT_ENERGY_SMALL = 150; // 运动排行榜矿石级别
    public static final int SPORT_ENERGY_MIDDLE = 300; // 运动排行榜史诗级别
    public static final int SPORT_ENERGY_BIG = 450; // 运动排行榜传奇级别

    public static final String TENANT_SHANXI = "100001"; // 陕西省直

    public static final String USER_SIGN_NOT_SIGN_IN = "0"; // 状态 0：未登记注册
    public static final int SEX_MAN = 1; // 性别 男
    public static final int SEX_WOMAN = 0; // 性别 女
    public static final String NEWS_TYPE_HDZX = "1"; // 陕西资讯活动资讯

    public static final String TYPE_NEWS = "0"; // 新闻
    public static final String TYPE_ACTIVITY = "1"; // 活动


    public static final String STATE_SUCCESS_100 = "100"; // 工作台返回state 成功
    public static final String STATE_SUCCESS_STR = "success"; // 资讯返回state 成功
    public static final String CODE_SUCCESS_000 = "000"; // 返回 code 成功
    public static final int STATE_SUCCESS = 1; // 结果 成功
    public static final int STATE_SUCCESS_6 = 6;
    public static final int DATE_LOGIN_SUCCESS = 4; // 陕西省直登陆成功

    //匹配智慧校园-个人信息返回参数变量 如果返回1 那么就获取个人信息 .   如果返回 2 说明 用户名是空的 要前  往个人信息填写成功.   填写完成之后 重新请求
    public static final String XIAOYUAN_SIGN_STATUS_NOT_USERNAME = "2";
    //匹配智慧校园-个人信息返回参数变量 用户名是空的
    public static final String XIAOYUAN_SIGN_STATUS_USERNAME_IS_EMPTY = "3";
    //匹配智慧校园-个人信息返回参数变量 用户信息填写不完整
    public static final String XIAOYUAN_SIGN_STATUS_USER_INFO_NO_FULL = "4";
    //匹配智慧校园-个人信息返回参数变量 登陆成功.
    public static final String XIAOYUAN_SIGN_STATUS_SUCCESS = "1";
    //匹配智慧校园-个人信息返回参数变量 签到异常.
    public static final String XIAOYUAN_SIGN_STATUS_SIGN_EXCEPTION = "6";
    //匹配智慧校园-个人信息返回参数变量 已签到.
    public static final String XIAOYUAN_SIGN_STATUS_HAS_SIGN = "5";


    //匹配智慧校元 登陆成功可用
    public static final String XIAOYUAN_IDENTITY_TYPE_STUDENT = "0";//身份类型：0：学生,1：教师
    public static final String XIAOYUAN_IDENTITY_TYPE_TEACHER = "1";//身份类型：0：学生,1：教师
    public static final String XIAOYUAN_CHECK_SIGN_STATUS_YES = "1";
    public static final String XIAOYUAN_CHECK_SIGN_STATUS_NOT = "0";

    //智静学校 登陆成功可用
    public static final String ZHIJING_MATCHING_DISTRICT_COUNTRY = "1"; //匹配地区 1.全国范围.
    public static final String ZHIJING_MATCHING_DISTRICT_PROVINCE = "2"; //匹配地区 2.省内范围.
    public static final String ZHIJING_MATCHING_DISTRICT_CITY = "3"; //匹配地区 3.市内范围.
    public static final String ZHIJING_MATCHING_DISTRICT_LOCAL = "4"; //匹配地区 4.学校范围.
    public static final String ZHIJING_MATCHING_TYPE_TIME = "1"; //匹配类型 1.按匹配时间.
    public static final String ZHIJING_MATCHING_TYPE_FREE = "2"; //匹配类型 2.按相似度最高.
    public static final String ZHIJING_MATCHING_HISTROY_SOCRE_ISSUCCESS_YES = "Y"; //是否查核历史成绩是Y-有结果, N-无结果
    public static final String ZHIJING_MATCHING_HISTROY_SOCRE_ISSUCCESS_NO = "N"; //是否查核历史成绩是Y-有结果, N-无结果
}
