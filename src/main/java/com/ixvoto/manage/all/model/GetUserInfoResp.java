/*
 * Holds a user profile reply made of an int state and one PersonalInfo object that carries the
 * profile as public fields. Most profile values are strings, even age, height and weight, while
 * gender is an int and hobby_codes is a list of strings. The outer class has no toString, so only
 * PersonalInfo prints its contents.
 */
package com.ixvoto.manage.all.model;

import java.util.List;

public class GetUserInfoResp {



    public int state;
    public PersonalInfo personalInfo;

    public static class PersonalInfo {
        public String QQ;
        public String address;
        public String age;
        public String birthday;
        public String cellphone;
        public String city;
        public String department;
        public String device_id;
        public String district;
        public String email;
        /**
         * The one int in PersonalInfo, so an absent value reads 0 rather than null.
         */
        public int gender;
        public String height;
        public List<String> hobby_codes;
        public String idcard;
        public String image_url;
        public String nick_name;
        public String province;
        public String real_name;
        /**
         * Rise and sleep times each arrive as an hour, a minute and a combined time string. These
         * are three separate fields, and nothing here keeps them in step.
         */
        public String rise_hour;
        public String rise_minute;
        public String rise_time;
        public String sleep_hour;
        public String sleep_minute;
        public String sleep_time;
        public String star;
        public String step_length;
        public String telephone;
        public String weight;
        public String workspace;
        /**
         * Not included in the toString below, so printed output shows no isTeacher value even when
         * it is set.
         */
        public String isTeacher;

        /**
         * Prints every other field, including idcard, cellphone, email and address, so any log of
         * this text records those personal values.
         */
        @Override
        public String toString() {
            return "PersonalInfo{" +
                    "QQ='" + QQ + '\'' +
                    ", address='" + address + '\'' +
                    ", age='" + age + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", cellphone='" + cellphone + '\'' +
                    ", city='" + city + '\'' +
                    ", department='" + department + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", district='" + district + '\'' +
                    ", email='" + email + '\'' +
                    ", gender=" + gender +
                    ", height='" + height + '\'' +
                    ", hobby_codes=" + hobby_codes +
                    ", idcard='" + idcard + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    ", province='" + province + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", rise_hour='" + rise_hour + '\'' +
                    ", rise_minute='" + rise_minute + '\'' +
                    ", rise_time='" + rise_time + '\'' +
                    ", sleep_hour='" + sleep_hour + '\'' +
                    ", sleep_minute='" + sleep_minute + '\'' +
                    ", sleep_time='" + sleep_time + '\'' +
                    ", star='" + star + '\'' +
                    ", step_length='" + step_length + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", weight='" + weight + '\'' +
                    ", workspace='" + workspace + '\'' +
                    '}';
        }
    }


}
