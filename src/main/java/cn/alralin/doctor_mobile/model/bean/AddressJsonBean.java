/*
 * Holds one province of the address JSON for a three-level picker: the province name shown in the
 * first column, its cities, and each city's list of district names.
 */
package cn.alralin.doctor_mobile.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json:
 * {"name":"浙江省","city":[{"name":"杭州市","area":["西湖区",...]}]}.
 * The picker shows getPickerViewText(), the province name.
 */
public class AddressJsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Cities have no picker text; callers read getName().
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
