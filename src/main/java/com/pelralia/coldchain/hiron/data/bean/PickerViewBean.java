package com.pelralia.coldchain.hiron.data.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * First level of a three-level picker, built from Area or Channel lists.
 * The picker shows its name.
 */
public class PickerViewBean implements IPickerViewData {

    private String id;
    private String name;
    private List<CityBean> cityList;

    public PickerViewBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Second level: a name and the names of its third-level entries in area.
     */
    public static class CityBean {

        private String id;
        private String name;
        private List<String> area;

        public CityBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
