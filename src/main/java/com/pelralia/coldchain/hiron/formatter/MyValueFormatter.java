package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Labels a temperature point. LineChartManager plots temperature + 100, so the real value is the
 * plotted one less 100.
 */
public class MyValueFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value - 100f) + "°C";
    }
}
