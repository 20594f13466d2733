/*
 * ORMLite entity stored in table USER, holding one account's session data, profile, client-state
 * strings and per-area sync flags, keyed by userId. Each annotated field becomes a column, and the
 * declared widths set the sizes of the string columns. Field initialisers give a freshly built
 * object its defaults: every sync flag starts at NOT_HAS_SYNC, and the foreground and logout
 * columns start at one of the two foreground constants. The accessors read and write fields
 * without checks. toString prints the row on one line with three secret fields masked.
 */
package com.belrovio.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No columnName is given on any field, so each column takes its field's name.
 */
@DatabaseTable(tableName = "USER")
public class User {
    /**
     * Values for the hasSync* columns; each flag stays at NOT_HAS_SYNC until its setter is called.
     */
    public final static int NOT_HAS_SYNC = 0;
    public final static int HAS_SYNC = 1;

    /**
     * String values used for foreGround and loginOut. foreGround defaults to FOREGROUND_BACK ("1")
     * and loginOut to FOREGROUND_PREV ("0").
     */
    public static final String FOREGROUND_PREV = "0";
    public static final String FOREGROUND_BACK = "1";

    /**
     * Has no initialiser, so it is null on a new object and stored as NULL until set.
     */
    @DatabaseField
    private String what;
    @DatabaseField
    private int sessionTimeout; // sessionId 有效时间
    /**
     * Defaults to 0 on a new object.
     */
    @DatabaseField
    private long sessionId;
    /**
     * Primary key, not generated. ORMLite keys update and delete on it, and create inserts the
     * value as given, so it must be set before an add; otherwise the default 0 is stored as the
     * key.
     */
    @DatabaseField(id = true)
    private long userId = 0;
    @DatabaseField
    private long serverTime; // 服务器时间
    /**
     * Stored as set, with no conversion here, and left out of toString.
     */
    @DatabaseField
    private long serverTimeOffset; // 服务器时间和本地时间的差值
    /**
     * toString prints *** instead of this value.
     */
    @DatabaseField
    private String privateKey; // 私钥
    @DatabaseField
    private String ticket;
    @DatabaseField
    private String area;
    @DatabaseField
    private long remainLockTime; // 登录被锁定时，剩余锁定时间
    @DatabaseField
    private short userType = 0; // 用户类别
    /**
     * The width sets the declared size of this string column; fields without a width use the
     * database default.
     */
    @DatabaseField(width = 50)
    private String userName = null; // 用户名称
    /**
     * Masked as *** in toString.
     */
    @DatabaseField(width = 100)
    private String password = null; // 用户密码
    @DatabaseField(width = 80)
    private String buddyName = null; // 用户对应的好友名称
    /**
     * Byte column that is 0 on a new object; this class defines no constants for its values.
     */
    @DatabaseField
    private byte sex = 0;
    @DatabaseField
    private long birthday = 0; // 生日
    @DatabaseField(width = 100)
    private String school = null; // 毕业学校
    @DatabaseField(width = 50)
    private String email = null; // 用户邮箱
    /**
     * A long, so numbers beyond the int range fit.
     */
    @DatabaseField
    private long qqNum = 0; // QQ号码
    @DatabaseField
    private String phoneNum = null; // 手机号码
    @DatabaseField
    private String accountName = null; // 帐号
    @DatabaseField
    private short status = 0; // 用户当前状态
    @DatabaseField(width = 200)
    private String portraitURL = null; // 头像url
    @DatabaseField(width = 200)
    private String oriPortraitUrl = null;//原始头像url
    @DatabaseField(width = 24)
    private String remark = null; // 备注
    @DatabaseField(width = 200)
    private String sign = null; // 个性签名
    /**
     * Byte column, so the stored value must lie between -128 and 127.
     */
    @DatabaseField
    private byte timeZone = 8; // 用户时区 (default : gmt+08:00)
    /**
     * Masked in toString, like password and privateKey.
     */
    @DatabaseField
    private String gesturePwd = null; // 手势密码
    /**
     * The setter accepts any string, not just the two foreground constants.
     */
    @DatabaseField
    private String foreGround = FOREGROUND_BACK; // 是否位于前台
    /**
     * Has no initialiser, so it is null until set.
     */
    @DatabaseField
    private String serverName;//服务器名称
    /**
     * Reuses the foreground constants for its "0" and "1" values and starts at FOREGROUND_PREV.
     */
    @DatabaseField
    private String loginOut = FOREGROUND_PREV; // 登出标志
    /**
     * A new object holds the three-character string "001" until the setter replaces it.
     */
    @DatabaseField
    private String receiveMsgType = "001";//接收消息类型
    @DatabaseField
    private String releatedAccount;//当前绑定的账号
    /**
     * A single String column, so any list must be packed into one string by the caller; this class
     * does no splitting.
     */
    @DatabaseField
    private String phoneNums;//电话号码列表
    @DatabaseField
    private String emails;//邮箱列表

    /* 所有数据表格的同步标志字段 */
    @DatabaseField
    private int hasSyncBuddy = NOT_HAS_SYNC;// 好友
    /**
     * Each sync flag is a plain int column, so values other than NOT_HAS_SYNC and HAS_SYNC can
     * still be stored.
     */
    @DatabaseField
    private int hasSyncMsg = NOT_HAS_SYNC;//消息
    @DatabaseField
    private int hasSyncConv = NOT_HAS_SYNC;//会话
    @DatabaseField
    private int hasSyncMyself = NOT_HAS_SYNC;//个人信息
    @DatabaseField
    private int hasSyncReqVerifybox = NOT_HAS_SYNC; //请求验证信息箱
    @DatabaseField
    private int hasSyncRespVerifybox = NOT_HAS_SYNC;//响应验证信息箱
    @DatabaseField
    private int hasSyncBuddyGroup = NOT_HAS_SYNC;// 分组
    @DatabaseField
    private int hasSyncGroupList = NOT_HAS_SYNC;// 群组
    @DatabaseField
    private int hasSyncRecommend = NOT_HAS_SYNC;// 推荐
    @DatabaseField
    private int hasSyncGroupInvite = NOT_HAS_SYNC;// 群组邀请
    @DatabaseField
    private int hasSyncGroupRequest = NOT_HAS_SYNC;// 群请求
    @DatabaseField
    private int hasSyncGroupRespon = NOT_HAS_SYNC;// 群响应
    @DatabaseField
    private int hasSyncWhiteList = NOT_HAS_SYNC;// 白名单
    @DatabaseField
    private int hasSyncPushMessage = NOT_HAS_SYNC;// 推送消息
    @DatabaseField
    private int hasSyncWebEmotion = NOT_HAS_SYNC;// web表情
    @DatabaseField
    private int hasSyncEnterprises = NOT_HAS_SYNC;// 所属企业列表
    /**
     * Last of the sync flags; a new object holds NOT_HAS_SYNC here like every other flag.
     */
    @DatabaseField
    private int hasSyncCommSet = NOT_HAS_SYNC;//通用设置

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the primary key that BaseDao.update and the batch methods use to find the row.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Changing the key on a loaded object makes a later update target the row with the new key,
     * not the row it was read from.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * Stores the given offset without computing anything, so the caller must work out the
     * difference.
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getRemainLockTime() {
        return remainLockTime;
    }

    public void setRemainLockTime(long remainLockTime) {
        this.remainLockTime = remainLockTime;
    }

    /**
     * Short column; 0 on a new object.
     */
    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBuddyName() {
        return buddyName;
    }

    public void setBuddyName(String buddyName) {
        this.buddyName = buddyName;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getQqNum() {
        return qqNum;
    }

    public void setQqNum(long qqNum) {
        this.qqNum = qqNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Short column; 0 on a new object and returned as stored.
     */
    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public String getPortraitURL() {
        return portraitURL;
    }

    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
    }

    public String getOriPortraitUrl() {
        return oriPortraitUrl;
    }

    public void setOriPortraitUrl(String oriPortraitUrl) {
        this.oriPortraitUrl = oriPortraitUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public byte getTimeZone() {
        return timeZone;
    }

    /**
     * Callers must narrow the zone to a byte before calling; the default of 8 is replaced as
     * given.
     */
    public void setTimeZone(byte timeZone) {
        this.timeZone = timeZone;
    }

    public String getGesturePwd() {
        return gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    public String getForeGround() {
        return foreGround;
    }

    /**
     * Accepts any string, including values other than FOREGROUND_PREV and FOREGROUND_BACK.
     */
    public void setForeGround(String foreGround) {
        this.foreGround = foreGround;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLoginOut() {
        return loginOut;
    }

    /**
     * Like setForeGround, this does not check the value against the two constants.
     */
    public void setLoginOut(String loginOut) {
        this.loginOut = loginOut;
    }

    public String getReceiveMsgType() {
        return receiveMsgType;
    }

    public void setReceiveMsgType(String receiveMsgType) {
        this.receiveMsgType = receiveMsgType;
    }

    public String getReleatedAccount() {
        return releatedAccount;
    }

    public void setReleatedAccount(String releatedAccount) {
        this.releatedAccount = releatedAccount;
    }


    public String getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(String phoneNums) {
        this.phoneNums = phoneNums;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public int getHasSyncBuddy() {
        return hasSyncBuddy;
    }

    /**
     * Like every hasSync* setter, this accepts any int without restricting it to the two flag
     * constants.
     */
    public void setHasSyncBuddy(int hasSyncBuddy) {
        this.hasSyncBuddy = hasSyncBuddy;
    }

    public int getHasSyncConv() {
        return hasSyncConv;
    }

    public void setHasSyncConv(int hasSyncConv) {
        this.hasSyncConv = hasSyncConv;
    }

    public int getHasSyncMyself() {
        return hasSyncMyself;
    }

    public void setHasSyncMyself(int hasSyncMyself) {
        this.hasSyncMyself = hasSyncMyself;
    }

    public int getHasSyncReqVerifybox() {
        return hasSyncReqVerifybox;
    }

    public void setHasSyncReqVerifybox(int hasSyncReqVerifybox) {
        this.hasSyncReqVerifybox = hasSyncReqVerifybox;
    }

    public int getHasSyncRespVerifybox() {
        return hasSyncRespVerifybox;
    }

    public void setHasSyncRespVerifybox(int hasSyncRespVerifybox) {
        this.hasSyncRespVerifybox = hasSyncRespVerifybox;
    }

    public int getHasSyncBuddyGroup() {
        return hasSyncBuddyGroup;
    }

    public void setHasSyncBuddyGroup(int hasSyncBuddyGroup) {
        this.hasSyncBuddyGroup = hasSyncBuddyGroup;
    }

    public int getHasSyncGroupList() {
        return hasSyncGroupList;
    }

    public void setHasSyncGroupList(int hasSyncGroupList) {
        this.hasSyncGroupList = hasSyncGroupList;
    }

    public int getHasSyncRecommend() {
        return hasSyncRecommend;
    }

    public void setHasSyncRecommend(int hasSyncRecommend) {
        this.hasSyncRecommend = hasSyncRecommend;
    }

    public int getHasSyncGroupInvite() {
        return hasSyncGroupInvite;
    }

    public void setHasSyncGroupInvite(int hasSyncGroupInvite) {
        this.hasSyncGroupInvite = hasSyncGroupInvite;
    }

    public int getHasSyncGroupRequest() {
        return hasSyncGroupRequest;
    }

    public void setHasSyncGroupRequest(int hasSyncGroupRequest) {
        this.hasSyncGroupRequest = hasSyncGroupRequest;
    }

    public int getHasSyncGroupRespon() {
        return hasSyncGroupRespon;
    }

    public void setHasSyncGroupRespon(int hasSyncGroupRespon) {
        this.hasSyncGroupRespon = hasSyncGroupRespon;
    }

    public int getHasSyncWhiteList() {
        return hasSyncWhiteList;
    }

    public void setHasSyncWhiteList(int hasSyncWhiteList) {
        this.hasSyncWhiteList = hasSyncWhiteList;
    }

    public int getHasSyncPushMessage() {
        return hasSyncPushMessage;
    }

    public void setHasSyncPushMessage(int hasSyncPushMessage) {
        this.hasSyncPushMessage = hasSyncPushMessage;
    }

    public int getHasSyncWebEmotion() {
        return hasSyncWebEmotion;
    }

    public void setHasSyncWebEmotion(int hasSyncWebEmotion) {
        this.hasSyncWebEmotion = hasSyncWebEmotion;
    }

    public int getHasSyncEnterprises() {
        return hasSyncEnterprises;
    }

    public void setHasSyncEnterprises(int hasSyncEnterprises) {
        this.hasSyncEnterprises = hasSyncEnterprises;
    }

    public int getHasSyncCommSet() {
        return hasSyncCommSet;
    }

    public void setHasSyncCommSet(int hasSyncCommSet) {
        this.hasSyncCommSet = hasSyncCommSet;
    }

    /**
     * Declared after the other flag accessors, but the order of accessors has no effect on
     * mapping, since ORMLite reads the annotated fields.
     */
    public int getHasSyncMsg() {
        return hasSyncMsg;
    }

    public void setHasSyncMsg(int hasSyncMsg) {
        this.hasSyncMsg = hasSyncMsg;
    }

    @Override
    public String toString() {
        // Lists every column except serverTimeOffset and replaces privateKey, password and
        // gesturePwd with ***. Null strings print as the text null inside quotes; for example, a
        // missing userName appears as userName='null'.
        return "User{" +
                "what='" + what + '\'' +
                ", sessionTimeout=" + sessionTimeout +
                ", sessionId=" + sessionId +
                ", userId=" + userId +
                ", serverTime=" + serverTime +
                ", privateKey='***'" +
                ", ticket='" + ticket + '\'' +
                ", area='" + area + '\'' +
                ", remainLockTime=" + remainLockTime +
                ", userType=" + userType +
                ", userName='" + userName + '\'' +
                ", password='***'" +
                ", buddyName='" + buddyName + '\'' +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", school='" + school + '\'' +
                ", email='" + email + '\'' +
                ", qqNum=" + qqNum +
                ", phoneNum='" + phoneNum + '\'' +
                ", accountName='" + accountName + '\'' +
                ", status=" + status +
                ", portraitURL='" + portraitURL + '\'' +
                ", oriPortraitUrl='" + oriPortraitUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", sign='" + sign + '\'' +
                ", timeZone=" + timeZone +
                ", gesturePwd='***'" +
                ", foreGround='" + foreGround + '\'' +
                ", serverName='" + serverName + '\'' +
                ", loginOut='" + loginOut + '\'' +
                ", receiveMsgType='" + receiveMsgType + '\'' +
                ", releatedAccount='" + releatedAccount + '\'' +
                ", phoneNums='" + phoneNums + '\'' +
                ", emails='" + emails + '\'' +
                ", hasSyncBuddy=" + hasSyncBuddy +
                ", hasSyncConv=" + hasSyncConv +
                ", hasSyncMyself=" + hasSyncMyself +
                ", hasSyncReqVerifybox=" + hasSyncReqVerifybox +
                ", hasSyncRespVerifybox=" + hasSyncRespVerifybox +
                ", hasSyncBuddyGroup=" + hasSyncBuddyGroup +
                ", hasSyncGroupList=" + hasSyncGroupList +
                ", hasSyncRecommend=" + hasSyncRecommend +
                ", hasSyncGroupInvite=" + hasSyncGroupInvite +
                ", hasSyncGroupRequest=" + hasSyncGroupRequest +
                ", hasSyncGroupRespon=" + hasSyncGroupRespon +
                ", hasSyncWhiteList=" + hasSyncWhiteList +
                ", hasSyncPushMessage=" + hasSyncPushMessage +
                ", hasSyncWebEmotion=" + hasSyncWebEmotion +
                ", hasSyncEnterprises=" + hasSyncEnterprises +
                ", hasSyncCommSet=" + hasSyncCommSet +
                '}';
    }
}
