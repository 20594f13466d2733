/*
 * Holds one measured item as six strings: value, minStandardVal, maxStandardVal, minRangeVal,
 * level and evaluate. JkdaContent types most of its measured items with it, not only water.
 * Getters and setters pass values through unchanged and never check value against the bounds.
 * Comparing them needs parsing first, since as text "9".compareTo("10") is positive, placing 9
 * after 10.
 */
package com.ixvoto.manage.all.model;

public class WaterContent {
    public String value;
    public String minStandardVal;
    public String maxStandardVal;
    public String level;
    public String minRangeVal;
    public String evaluate;

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getMaxStandardVal() {
        return maxStandardVal;
    }

    public void setMaxStandardVal(String maxStandardVal) {
        this.maxStandardVal = maxStandardVal;
    }

    public String getMinStandardVal() {
        return minStandardVal;
    }

    public void setMinStandardVal(String minStandardVal) {
        this.minStandardVal = minStandardVal;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMinRangeVal() {
        return minRangeVal;
    }

    public void setMinRangeVal(String minRangeVal) {
        this.minRangeVal = minRangeVal;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
