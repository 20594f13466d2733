/*
 * Holds one person's body-composition and fitness test record as plain fields with getters and
 * setters. Measured items that come with a reference band are typed WaterContent, so each carries
 * its value together with minStandardVal, maxStandardVal, minRangeVal, level and evaluate. The
 * step-test counts are Integer, and everything else is a String, including per-limb figures and
 * scores. No accessor validates, converts or copies anything, so a value reads back exactly as it
 * was stored and any field never set stays null. Calls can happen in any order.
 */
package com.ixvoto.manage.all.model;

public class JkdaContent {
    /**
     * These six identity fields are public while every other field is private, so they can be
     * assigned directly as well as through setName and the other setters; both routes write the
     * same field, so they always agree.
     */
    public String name;
    public String sex;
    public String address;
    public String age;
    /**
     * Height and standard weight are kept as text, not numbers; a caller doing arithmetic must
     * parse them, and a non-numeric value will only fail at that parse, not when it is stored
     * here.
     */
    public String heightCm;
    public String standardWeightKg;
    /**
     * A null here means the item was never filled in; callers reading value or level through
     * getWaterContent must check the reference first or they get a NullPointerException.
     */
    private WaterContent waterContent;//体水分
    private WaterContent proteinContent;//蛋白质
    private WaterContent mineralSaltContent;//无机盐
    private WaterContent fatContent;//脂肪
    /**
     * The field is spelled in capitals and its accessors are getBMI and setBMI; under JavaBeans
     * naming a property whose first two letters are capitals keeps its case, so this property is
     * BMI, not bMI.
     */
    private WaterContent BMI;//身体质量指数(BMI)
    private WaterContent bodyFatRate;//体脂率

    /**
     * Fitness items reuse WaterContent even when the unit is time, distance or a count, so no unit
     * is stored anywhere; it is only implied by the field name, such as Kg or Cms.
     */
    private WaterContent reactionTime;//反应时间
    private WaterContent gripPowerKg;//握力
    private WaterContent sitAndReachCms;//坐位体前屈
    private WaterContent singleStandTime;//单脚立
    private WaterContent upAndDown;//30秒原地起坐
    private WaterContent verticalJumpHigh;//纵跳
    private WaterContent vitalCapacity;//肺活量

    private WaterContent stepIndex;//台阶指数
    /**
     * The step-test figures are boxed Integer rather than int, so an unfilled value stays null
     * instead of 0; unboxing one, as in int t = getStepsTimeSecs(), throws NullPointerException
     * when it was never set.
     */
    private Integer stepsTimeSecs ;//踏高总用时
    private Integer stepsActionTimes;//踏高频率
    /**
     * The three readings are separate fields and nothing here combines them into stepIndex, which
     * is stored on its own, so setting them leaves stepIndex unchanged.
     */
    private Integer stepsHeartRate0;//运动前心率
    private Integer stepsHeartRate1;//运动后心率
    private Integer stepsHeartRate2;//恢复期心率
    /**
     * Systolic and diastolic pressure each carry their own band, while bloodPressureLevel is a
     * separate string; this class derives neither from the other, so changing a pressure leaves
     * the level as it was.
     */
    private WaterContent systolicPressure ;//收缩压 SBP,
    private WaterContent diastolicPressure;//舒张压 DBP,
    private String bloodPressureLevel;//血压水平

    private WaterContent peaceHeartRate;//静息心率
    /**
     * Scores are strings, so comparing them as text orders by characters: "100".compareTo("85") is
     * negative, ranking 100 below 85; parse them to numbers before comparing or summing.
     */
    private String score;//得分
    private String totalScore;//总分
    private String physiologicalAge;//生理年龄
    private String physiologicalMsg;//心理健康状况

    /**
     * Segment fat values are bare strings with no WaterContent band, unlike the whole-body
     * fatContent, so any standard line for a limb has to come from elsewhere.
     */
    private String ltArmFatKg;//左臂脂肪 -年龄标准线
    private String rtArmFatKg;// 右臂脂肪 -年龄标准线
    private String ltLegFatKg;//左腿脂肪 -年龄标准线
    private String rtLegFatKg;//右腿脂肪 -年龄标准线
    private String torsoFatKg;//躯干脂肪 -年龄标准线

    /**
     * The fat, lean-mass and muscle-rate groups all follow the same left arm, right arm, left leg,
     * right leg, torso order, so a caller can walk the three groups side by side.
     */
    private String ltArmMuscleKg;//左臂去脂体重 Kg
    private String rtArmMuscleKg;//右臂去脂体重 Kg
    private String ltLegMuscleKg;//左腿去脂体重 Kg
    private String rtLegMuscleKg;//右腿去脂体重 Kg
    private String torsoMuscleKg;//躯干去脂体重 Kg

    private String ltArmMuscleRate;//左臂肌肉百分比
    private String rtArmMuscleRate;//右臂肌肉百分比
    private String ltLegMuscleRate;//左腿肌肉百分比
    private String rtLegMuscleRate;//右腿肌肉百分比
    private String torsoMuscleRate;//躯干肌肉百分比

    /**
     * Energy figures are text, and nothing here relates basicMetabolizeKcal to dailyConsumeKcal.
     */
    private String basicMetabolizeKcal;//基础代谢 Kcal
    private String bodyType;//身材
    private String dailyConsumeKcal;//活动消耗 Kcal,

    /**
     * Suggested adjustments are stored as given; the class does not compute them from the measured
     * fat, weight or muscle values.
     */
    private String suggAdjustFatKg;//建议 脂肪
    private String suggAdjustWeightKg;//建议 体重
    private String suggAdjustMuscleKg;//建议 肌肉

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(String heightCm) {
        this.heightCm = heightCm;
    }

    public String getStandardWeightKg() {
        return standardWeightKg;
    }

    public void setStandardWeightKg(String standardWeightKg) {
        this.standardWeightKg = standardWeightKg;
    }

    /**
     * Returns the stored reference itself, so edits made through it to value or level show up in
     * this record.
     */
    public WaterContent getWaterContent() {
        return waterContent;
    }

    /**
     * Stores the caller's reference without copying; if the same WaterContent is passed to two
     * setters, both fields change together when it is edited.
     */
    public void setWaterContent(WaterContent waterContent) {
        this.waterContent = waterContent;
    }

    public WaterContent getProteinContent() {
        return proteinContent;
    }

    public void setProteinContent(WaterContent proteinContent) {
        this.proteinContent = proteinContent;
    }

    public WaterContent getMineralSaltContent() {
        return mineralSaltContent;
    }

    public void setMineralSaltContent(WaterContent mineralSaltContent) {
        this.mineralSaltContent = mineralSaltContent;
    }

    public WaterContent getFatContent() {
        return fatContent;
    }

    public void setFatContent(WaterContent fatContent) {
        this.fatContent = fatContent;
    }

    public WaterContent getBMI() {
        return BMI;
    }

    public void setBMI(WaterContent BMI) {
        this.BMI = BMI;
    }

    public WaterContent getBodyFatRate() {
        return bodyFatRate;
    }

    public void setBodyFatRate(WaterContent bodyFatRate) {
        this.bodyFatRate = bodyFatRate;
    }

    public WaterContent getReactionTime() {
        return reactionTime;
    }

    public void setReactionTime(WaterContent reactionTime) {
        this.reactionTime = reactionTime;
    }

    public WaterContent getGripPowerKg() {
        return gripPowerKg;
    }

    public void setGripPowerKg(WaterContent gripPowerKg) {
        this.gripPowerKg = gripPowerKg;
    }

    public WaterContent getSitAndReachCms() {
        return sitAndReachCms;
    }

    public void setSitAndReachCms(WaterContent sitAndReachCms) {
        this.sitAndReachCms = sitAndReachCms;
    }

    public WaterContent getSingleStandTime() {
        return singleStandTime;
    }

    public void setSingleStandTime(WaterContent singleStandTime) {
        this.singleStandTime = singleStandTime;
    }

    public WaterContent getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(WaterContent upAndDown) {
        this.upAndDown = upAndDown;
    }

    public WaterContent getVerticalJumpHigh() {
        return verticalJumpHigh;
    }

    public void setVerticalJumpHigh(WaterContent verticalJumpHigh) {
        this.verticalJumpHigh = verticalJumpHigh;
    }

    public WaterContent getVitalCapacity() {
        return vitalCapacity;
    }

    public void setVitalCapacity(WaterContent vitalCapacity) {
        this.vitalCapacity = vitalCapacity;
    }

    public WaterContent getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(WaterContent stepIndex) {
        this.stepIndex = stepIndex;
    }

    /**
     * May return null when the field was never set.
     */
    public Integer getStepsTimeSecs() {
        return stepsTimeSecs;
    }

    public void setStepsTimeSecs(Integer stepsTimeSecs) {
        this.stepsTimeSecs = stepsTimeSecs;
    }

    public Integer getStepsActionTimes() {
        return stepsActionTimes;
    }

    public void setStepsActionTimes(Integer stepsActionTimes) {
        this.stepsActionTimes = stepsActionTimes;
    }

    public Integer getStepsHeartRate0() {
        return stepsHeartRate0;
    }

    public void setStepsHeartRate0(Integer stepsHeartRate0) {
        this.stepsHeartRate0 = stepsHeartRate0;
    }

    public Integer getStepsHeartRate1() {
        return stepsHeartRate1;
    }

    public void setStepsHeartRate1(Integer stepsHeartRate1) {
        this.stepsHeartRate1 = stepsHeartRate1;
    }

    public Integer getStepsHeartRate2() {
        return stepsHeartRate2;
    }

    public void setStepsHeartRate2(Integer stepsHeartRate2) {
        this.stepsHeartRate2 = stepsHeartRate2;
    }

    public WaterContent getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(WaterContent systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public WaterContent getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(WaterContent diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public String getBloodPressureLevel() {
        return bloodPressureLevel;
    }

    public void setBloodPressureLevel(String bloodPressureLevel) {
        this.bloodPressureLevel = bloodPressureLevel;
    }

    public WaterContent getPeaceHeartRate() {
        return peaceHeartRate;
    }

    public void setPeaceHeartRate(WaterContent peaceHeartRate) {
        this.peaceHeartRate = peaceHeartRate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPhysiologicalAge() {
        return physiologicalAge;
    }

    public void setPhysiologicalAge(String physiologicalAge) {
        this.physiologicalAge = physiologicalAge;
    }

    public String getPhysiologicalMsg() {
        return physiologicalMsg;
    }

    public void setPhysiologicalMsg(String physiologicalMsg) {
        this.physiologicalMsg = physiologicalMsg;
    }

    public String getLtArmFatKg() {
        return ltArmFatKg;
    }

    public void setLtArmFatKg(String ltArmFatKg) {
        this.ltArmFatKg = ltArmFatKg;
    }

    public String getRtArmFatKg() {
        return rtArmFatKg;
    }

    public void setRtArmFatKg(String rtArmFatKg) {
        this.rtArmFatKg = rtArmFatKg;
    }

    public String getLtLegFatKg() {
        return ltLegFatKg;
    }

    public void setLtLegFatKg(String ltLegFatKg) {
        this.ltLegFatKg = ltLegFatKg;
    }

    public String getRtLegFatKg() {
        return rtLegFatKg;
    }

    public void setRtLegFatKg(String rtLegFatKg) {
        this.rtLegFatKg = rtLegFatKg;
    }

    public String getTorsoFatKg() {
        return torsoFatKg;
    }

    public void setTorsoFatKg(String torsoFatKg) {
        this.torsoFatKg = torsoFatKg;
    }

    public String getLtArmMuscleKg() {
        return ltArmMuscleKg;
    }

    public void setLtArmMuscleKg(String ltArmMuscleKg) {
        this.ltArmMuscleKg = ltArmMuscleKg;
    }

    public String getRtArmMuscleKg() {
        return rtArmMuscleKg;
    }

    public void setRtArmMuscleKg(String rtArmMuscleKg) {
        this.rtArmMuscleKg = rtArmMuscleKg;
    }

    public String getLtLegMuscleKg() {
        return ltLegMuscleKg;
    }

    public void setLtLegMuscleKg(String ltLegMuscleKg) {
        this.ltLegMuscleKg = ltLegMuscleKg;
    }

    public String getRtLegMuscleKg() {
        return rtLegMuscleKg;
    }

    public void setRtLegMuscleKg(String rtLegMuscleKg) {
        this.rtLegMuscleKg = rtLegMuscleKg;
    }

    public String getTorsoMuscleKg() {
        return torsoMuscleKg;
    }

    public void setTorsoMuscleKg(String torsoMuscleKg) {
        this.torsoMuscleKg = torsoMuscleKg;
    }

    public String getLtArmMuscleRate() {
        return ltArmMuscleRate;
    }

    public void setLtArmMuscleRate(String ltArmMuscleRate) {
        this.ltArmMuscleRate = ltArmMuscleRate;
    }

    public String getRtArmMuscleRate() {
        return rtArmMuscleRate;
    }

    public void setRtArmMuscleRate(String rtArmMuscleRate) {
        this.rtArmMuscleRate = rtArmMuscleRate;
    }

    public String getLtLegMuscleRate() {
        return ltLegMuscleRate;
    }

    public void setLtLegMuscleRate(String ltLegMuscleRate) {
        this.ltLegMuscleRate = ltLegMuscleRate;
    }

    public String getRtLegMuscleRate() {
        return rtLegMuscleRate;
    }

    public void setRtLegMuscleRate(String rtLegMuscleRate) {
        this.rtLegMuscleRate = rtLegMuscleRate;
    }

    public String getTorsoMuscleRate() {
        return torsoMuscleRate;
    }

    public void setTorsoMuscleRate(String torsoMuscleRate) {
        this.torsoMuscleRate = torsoMuscleRate;
    }

    public String getBasicMetabolizeKcal() {
        return basicMetabolizeKcal;
    }

    public void setBasicMetabolizeKcal(String basicMetabolizeKcal) {
        this.basicMetabolizeKcal = basicMetabolizeKcal;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getDailyConsumeKcal() {
        return dailyConsumeKcal;
    }

    public void setDailyConsumeKcal(String dailyConsumeKcal) {
        this.dailyConsumeKcal = dailyConsumeKcal;
    }

    public String getSuggAdjustFatKg() {
        return suggAdjustFatKg;
    }

    public void setSuggAdjustFatKg(String suggAdjustFatKg) {
        this.suggAdjustFatKg = suggAdjustFatKg;
    }

    public String getSuggAdjustWeightKg() {
        return suggAdjustWeightKg;
    }

    public void setSuggAdjustWeightKg(String suggAdjustWeightKg) {
        this.suggAdjustWeightKg = suggAdjustWeightKg;
    }

    public String getSuggAdjustMuscleKg() {
        return suggAdjustMuscleKg;
    }

    public void setSuggAdjustMuscleKg(String suggAdjustMuscleKg) {
        this.suggAdjustMuscleKg = suggAdjustMuscleKg;
    }
}
