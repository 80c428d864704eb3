package com.pelralia.coldchain.hiron.data.bean.devicedata;

import java.util.List;

/**
 * dataCenter/getDeviceDataChart: devices by state, by model and by brand.
 */
public class DeviceDataList {

    private Chart state;
    private Chart model;
    private Chart brand;

    public DeviceDataList() {
    }

    public Chart getState() {
        return state;
    }

    public Chart getModel() {
        return model;
    }

    public Chart getBrand() {
        return brand;
    }

    /**
     * The slices of one pie.
     */
    public static class Chart {

        private List<DevicesStatistics> data;

        public Chart() {
        }

        public List<DevicesStatistics> getData() {
            return data;
        }
    }
}
