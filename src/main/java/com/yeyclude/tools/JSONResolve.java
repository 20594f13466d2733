package com.yeyclude.tools;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数组解析列表类
 */
public class JSONResolve {
    private String result;//服务器返回的消息
    private String[] Resultname;//服务器项目名称
    private String[] Itemname;//客户端项目名称

    private List<Map<String, Object>> listItems;

    private int start;
    private int end;

    public JSONResolve(String result, String[] Resultname, String[] Itemname) {
        this(result, Resultname, Itemname, new ArrayList<Map<String, Object>>());
    }

    /**
     * Rows are appended to listItems in place.
     */
    public JSONResolve(String result, String[] Resultname, String[] Itemname, List<Map<String, Object>> listItems) {
        this.result = result;
        this.Resultname = Resultname;
        this.Itemname = Itemname;
        this.listItems = listItems;
        resolve();
    }

    private void resolve() {
        start = listItems.size();
        try {
            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject jo = ja.getJSONObject(i);
                for (int j = 0; j < Resultname.length; j++) {
                    // 子数组/对象以JSON文本保存
                    map.put(Itemname[j], jo.getString(Resultname[j]));
                }
                listItems.add(map);
            }
        } catch (JSONException e) {
            Log.e("JSONEception", "解析错误-->" + e.toString());
            Log.e("JSONEception", "解析错误-->" + result);
            listItems.subList(start, listItems.size()).clear();
        } catch (Exception e) {
            Log.e("err", "==>" + e.toString());
            listItems.subList(start, listItems.size()).clear();
        }
        end = listItems.size();
    }

    public List<Map<String, Object>> getlistItems() {
        return listItems;
    }

    public int numberofadd() {
        return end - start;
    }
}
