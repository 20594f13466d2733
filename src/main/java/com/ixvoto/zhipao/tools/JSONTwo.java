/*
 * Parses a JSON array into a parent list of maps, renaming each server field Resultname1[j] to the
 * client key Itemname1[j]. The field whose client name equals key is parsed again by JSONResolve,
 * using Resultname2 and Itemname2, into that row's child list. Both constructors parse at once;
 * the second appends to lists the caller supplies, so pages can build up. numberofadd reports how
 * many parents the last parse added.
 */
package com.ixvoto.zhipao.tools;

import android.text.TextUtils;
import android.util.Log;

import com.yeyclude.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 两级JSON解析列表类
 */

public class JSONTwo {
    private String key = "";//含子列表的项目名称
    private String result;//服务器返回的消息
    private String[] Resultname1;//服务器项目名称
    private String[] Resultname2;//服务器项目名称
    private String[] Itemname1;//客户端项目名称
    private String[] Itemname2;//客户端项目名称

    /**
     * parentList and childList line up by index only when key occurs exactly once in Itemname1. If
     * key is absent, no child entries are added; if it is repeated, each row adds several.
     */
    private List<Map<String, Object>> parentList;
    private List<List<Map<String, Object>>> childList;

    public JSONTwo(String result, String key, String[] Resultname1, String[] Itemname1, String[] Resultname2, String[] Itemname2) {
        this.result = result;
        this.key = key;
        this.Resultname1 = Resultname1;
        this.Itemname1 = Itemname1;
        this.Resultname2 = Resultname2;
        this.Itemname2 = Itemname2;
        parentList = new ArrayList<Map<String, Object>>();
        childList = new ArrayList<List<Map<String, Object>>>();
        getlistItems();
    }

    /**
     * These hold the parent list size before and after the last parse; with 10 existing rows and 5
     * parsed, start is 10 and end is 15.
     */
    private int start;
    private int end;

    public JSONTwo(String result, String key, String[] Resultname1, String[] Itemname1, String[] Resultname2, String[] Itemname2, List<Map<String, Object>> parentList, List<List<Map<String, Object>>> childList) {
        this.result = result;
        this.key = key;
        this.Resultname1 = Resultname1;
        this.Itemname1 = Itemname1;
        this.Resultname2 = Resultname2;
        this.Itemname2 = Itemname2;
        this.parentList = parentList;
        this.childList = childList;
        getlistItems();

    }

    private void getlistItems() {
        start = parentList.size();
        // Sizes are recorded before parsing so that a failure can remove exactly the entries this
        // call appended.
        int childStart = childList.size();
        try {
            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject jo = ja.getJSONObject(i);
                // Resultname1 and Itemname1 must be parallel. A missing field makes getString
                // throw JSONException, and a shorter Itemname1 throws an index error; either one
                // aborts the whole array.
                for (int j = 0; j < Resultname1.length; j++) {
                    map.put(Itemname1[j], jo.getString(Resultname1[j]));
                    if (Itemname1[j].equals(key)) {
                        String result2 = jo.getString(Resultname1[j]);
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // A null, empty or "[]" child text still adds an empty list, keeping one
                        // child entry for each matched field.
                        if (result2.equals("null")|| TextUtils.isEmpty(result2)||result2.equals("[]")) {
                            childList.add(list);
                        } else {
                            JSONResolve jr = new JSONResolve(result2, Resultname2, Itemname2);
                            List<Map<String, Object>> listItems = jr.getlistItems();
                            childList.add(listItems);
                        }
                    }
                }
                parentList.add(map);
            }
        } catch (JSONException e) {
            // Both lists drop everything this call added, so after a failure numberofadd returns 0
            // and earlier pages stay intact.
            parentList.subList(start, parentList.size()).clear();
            childList.subList(childStart, childList.size()).clear();
            Log.e("JSONEception", "解析错误-->" + e.toString());
            Log.e("JSONEception", "解析错误-->" + result);
        } catch (Exception e) {
            parentList.subList(start, parentList.size()).clear();
            childList.subList(childStart, childList.size()).clear();
            Log.e("err", "==>" + e.toString());
        }
        end = parentList.size();
    }

    public List<List<Map<String, Object>>> getChildList() {
        return childList;
    }

    public List<Map<String, Object>> getParentList() {
        return parentList;
    }

    public int numberofadd() {
        return end - start;
    }
}
