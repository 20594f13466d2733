package com.ixvoto.manage.all.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixvoto.manage.all.service.Global;

import java.util.List;

public class DeviceBean {
    /**
     * id : 39
     */

    private String id;

    /**
     * mac_add : 002834CA035F
     */

    private String mac_add;
    /**
     * province : 浙江省
     * city : 宁波市
     * district : 海曙区
     * call_number : QR-00002
     * trail_code : TR-00002
     * trail_name : 公园路径
     */
    private String in_distince;
    private String province;
    private String city;
    private String district;
    private String call_number;
    private String trail_code;
    private String trail_name;
    private String cate_name;
    private String latitude;
    private String longitude;
    private String trail_id;
    private String trail_length;


    List<DeviceMacBean> list;
    public List<Add> adds;

    // "Y" when the first address lies within 2000 m of the current position
    public String getIn_distince() {
        try {
            float distance = AMapUtils.calculateLineDistance(new LatLng(Double.valueOf(adds.get(0).latitude), Double.valueOf(adds.get(0).longitude)), new LatLng(Global.curGcj02Lat, Global.curGcj02Lng));
            if (distance <= 2000) {
                return "Y";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NO";
    }

    public void setIn_distince(String in_distince) {
        this.in_distince = in_distince;
    }

    public String getCall_number() {
        return call_number;
    }

    public void setCall_number(String call_number) {
        this.call_number = call_number;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac_add() {
        return mac_add;
    }

    public void setMac_add(String mac_add) {
        this.mac_add = mac_add;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTrail_code() {
        return trail_code;
    }

    public void setTrail_code(String trail_code) {
        this.trail_code = trail_code;
    }

    public String getTrail_name() {
        return trail_name;
    }

    public void setTrail_name(String trail_name) {
        this.trail_name = trail_name;
    }

    public List<DeviceMacBean> getList() {
        return list;
    }

    public void setList(List<DeviceMacBean> list) {
        this.list = list;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getLatitude() {
        try {
            return adds.get(0).latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        try {
            return adds.get(0).longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTrail_id() {
        return trail_id;
    }

    public void setTrail_id(String trail_id) {
        this.trail_id = trail_id;
    }

    public String getTrail_length() {
        return trail_length;
    }

    public void setTrail_length(String trail_length) {
        this.trail_length = trail_length;
    }

    public static class Add {
        public String longitude;
        public String latitude;
    }

}
