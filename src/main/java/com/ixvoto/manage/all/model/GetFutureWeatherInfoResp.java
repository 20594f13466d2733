package com.ixvoto.manage.all.model;

public class GetFutureWeatherInfoResp {
    /**
     * status : 0
     * message : 调用成功
     * data : {"zhouyi":"46%~66%","zhouer":"88%~93%","zhousan":"89%~94%","zhousi":"85%~94%","zhouwu":"64%~72%","zhouliu":"63%~91%","zhouri":"82%~94%","tmp":"5℃~10℃"}
     */

    public String status;
    public String message;
    public Data data;

    @Override
    public String toString() {
        return "GetFutureWeatherInfoResp{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * zhouyi : 46%~66%
         * zhouer : 88%~93%
         * zhousan : 89%~94%
         * zhousi : 85%~94%
         * zhouwu : 64%~72%
         * zhouliu : 63%~91%
         * zhouri : 82%~94%
         * tmp : 5℃~10℃
         */

        public String zhouyi;
        public String zhouer;
        public String zhousan;
        public String zhousi;
        public String zhouwu;
        public String zhouliu;
        public String zhouri;
        public String tmp;

        @Override
        public String toString() {
            return "Data{" +
                    "tmp='" + tmp + '\'' +
                    ", zhouer='" + zhouer + '\'' +
                    ", zhouliu='" + zhouliu + '\'' +
                    ", zhouri='" + zhouri + '\'' +
                    ", zhousan='" + zhousan + '\'' +
                    ", zhousi='" + zhousi + '\'' +
                    ", zhouwu='" + zhouwu + '\'' +
                    ", zhouyi='" + zhouyi + '\'' +
                    '}';
        }
    }
}
