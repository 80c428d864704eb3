// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.BarDataSet. Bar spacing and
// highlight alpha only matter to a renderer and are not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
    }

    public void setHighLightAlpha(int alpha) {
    }
}
