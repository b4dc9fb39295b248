package cn.alralin.doctor_mobile.model.bean;

public class WeatherInfoBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : {"temperature":"12℃","temp":"9","fa":"多云","fb":"多云","wind":"东北风","weather":"多云","wind_strength":"3级","city":"石家庄","date":null,"suit":null,"avoid":null}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * temperature : 12℃
         * temp : 9
         * fa : 多云
         * fb : 多云
         * wind : 东北风
         * weather : 多云
         * wind_strength : 3级
         * city : 石家庄
         * date : null
         * suit : null
         * avoid : null
         */

        public String temperature;
        public String temp;
        public String fa;
        public String fb;
        public String wind;
        public String weather;
        /**
         * wind_strength is text with a unit suffix, so it is not numeric.
         */
        public String wind_strength;
        public String city;
        /**
         * date, suit and avoid are typed Object because the sample sends null for them.
         */
        public Object date;
        public Object suit;
        public Object avoid;
    }
}
