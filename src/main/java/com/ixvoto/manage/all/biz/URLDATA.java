package com.ixvoto.manage.all.biz;

public class URLDATA {
    public static String APP = "http://203.0.113.10:5004/";
    public static final String EditPersonInfor = "tapi/info/del06001.action?username=";
    public static final String CITY = "&cityid=";
    public static final String ATLAT = "&lat=";
    public static final String ATLON = "&lon=";
    public static final String DATE = "&date=";
    public static final String PAGE = "&page=";
    public static final String PASSWORD = "&password=";
    public static final String LOGIN = "tapi/qry04001.action?username=";
    public static final String FORGET = "tapi/info/del07001.action?username=";
    public static final String REGISTER = "tapi/del02002.action?username=";
    public static final String FORGET_CODE = "tapi/del02001.action?username=";
    public static final String ToJoin = "tapi/del02003.action?username=";
    public static final String CODE = "tapi/del02001.action?username=";
    public static final String MD5PASS = "YOUR_MD5_SALT";
    public static final String KEY = "&sign=";
    public static final String TIME = "&posttime=";
    public static final String baseUrl = "http://www.healthportal.example/app_mobile/preview/";
    public static final String COMMLIST_BASEURL = "http://www.healthportal.example/app_mobile/";
    public static final String Version = "http://www.trailapp.example/zc/version.xml";
    public static final String GetMain = "?action=app&do=index";
    public static final String GetCities = "?action=app&do=getregion&date=";
    public static final String NewsList = "";
    public static final String MoreNews = "?action=app&do=infolist&page=";
    public static final String NewsInforDetail = "?action=app&do=infodetail&infoid=";
    public static final String RANKLIST = "tapi/data/qry11001.action?username=";
    public static final String PersonInfor = "tapi/info/qry06001.action?username=";
    public static final String HistoryRecord = "tapi/data/qry11010.action?&username=";
    public static final String SuccessList = "tapi/data/qry11003.action?&username=";
    public static final String PlanChange = "tapi/direct/del27001.action?username=";
    public static final String TIMETYPE = "yyyyMMddHHmmss";
    public static final String USERID = "&userid=";
    public static final String NICKNAME = "&nickname=";
    public static final String USERNAME = "&username=";
    // 上传头像
    public static final String UpAvatar = "tapi/info/del06002.action?username=";
    // 首页运动数据
    public static final String ACTIONRANKLIST = "tapi/data/qry11004.action?username=";
    // 获取排名排行榜
    public static final String MyRank = "tapi/data/qry11002.action?username=";
    // 获取紧急联系人
    public static final String UrgentContact = "tapi/info/qry06003.action?username=";
    public static final String EditSOS = "tapi/info/del06003.action?username=";
    //获取心脏报告
    public static final String GetReport =
        "http://reports.heartvendor.example/healthWeb/report/web/getReportList?userCode=YOUR_USER_CODE&pwd=YOUR_PASSWORD&phoneNum=";
    public static final String TheFormula = "tapi/data/qry1000301.action?&username=";
    //上传运动数据
    public static final String UploadData = "tapi/data/del1000101.action?&username=";
    //获取运动处方
    public static final String GetMotion = "tapi/direct/qry27002.action?username=";
    //获取运动处方计划
    public static final String GetMotionPlan = "tapi/direct/qry27001.action?username=";
    //获取心脏报告详情
    public static final String HeartReport = "qjapi/direct/qry26002.action?username=";
    //减脂报告详情
    public static final String BodyReport = "qjapi/direct/qry26003.action?username=";
    //血压、血氧详情
    public static final String BMD = "qjapi/direct/qry26001.action?username=";
    public static final String AboutUs = "?action=app&do=artile&todo=aboutus";//关于我们
    public static final String Terms = "?action=app&do=artile&todo=service";//服务条款
    public static final String UseHelp = "?action=app&do=artile&todo=help";//使用帮助
    public static final String TradeDisputes = "?action=app&do=artile&todo=disputes";//交易争议
    public static final String Coding = "utf-8";
    public static final String AVATAR = "http://www.trailapp.example/trail/images/logo_personal/";
    public static final String APP2 = "http://portal.trailapp.example/index.php";//上传检测数据
    //获取评估中心列表
    public static final String getAssess = "tapi/direct/qry29001.action?username=";
    public static final String newBodyReport = "tapi/ffz/qry30002.action?userid=";
    //获取版本号
    public static final String Version_new =
        "http://admin.fitcollect.example/jksx_collect/updateInfoZhiDao.jhtml";
    public static final String JF_CHECK_EXCHANGE = "tapi/jifen/qryp100005.action";
    public static final String JF_EXCHANGE = "tapi/jifen/addp100001.action";
    public static final String HUODONG_RANK = "tapi/activity/activity10001.action";
    //同步步道上所有的跑道地址数组
    public static final String allBuDao = "tapi/data/qry11015.action?username=";
    //获取所有电子围栏地址
    public static final String GetAddressPoint = "tapi/data/qry11008.action";
}
