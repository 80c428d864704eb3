package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels the temperature axis. LineChartManager plots temperature + 100 on a 60..160 axis, so a
 * label shows the axis value less 100 (-40..60).
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value - 100f) + "°C";
    }
}
