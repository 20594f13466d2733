/*
 * Plain data holder with public fields: a state and message pair plus a Data record of personal
 * and class strings and four lists of Item entries, each an itemCode, itemVal and itemName string
 * triple.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class ZhidaoGetCjdaResp {
    public String state;
    public String message;
    public Data data;

    public static class Data {
        public String name;
        public String sno;
        public String gender;
        public String nation;
        public String birthDay;
        public String gradeNo;
        public String classNo;
        public String classesAndGrade;
        public List<Item> baseProject;
        public List<Item> speedProjuect;
        public List<Item> enduranceProject;
        public List<Item> pliableProject;
    }

    public static class Item {
        public String itemCode;
        public String itemVal;
        public String itemName;
    }
}
