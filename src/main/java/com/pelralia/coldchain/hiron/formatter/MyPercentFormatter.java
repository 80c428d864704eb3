package com.pelralia.coldchain.hiron.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows a pie slice's value as its share of the total, such as "25.0%". The slice count is taken
 * but a share needs only the total.
 */
public class MyPercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.0");
    private final int total;

    public MyPercentFormatter(int total, int count) {
        this.total = total;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (total == 0) {
            return "0%";
        }
        return format.format(value * 100f / total) + "%";
    }
}
