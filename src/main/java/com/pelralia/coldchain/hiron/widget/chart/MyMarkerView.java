/*
 * Shows the value of a highlighted chart entry in a text view inflated from marker_view, centered
 * above the touched point. Candle entries show their high value and other entries their own value.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {

    private TextView tvData;

    public MyMarkerView(Context context) {
        super(context, R.layout.marker_view);
        tvData = (TextView) findViewById(R.id.tvData);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Log.i("MyMarkerView  ", e.toString());

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Zero decimals with thousands separators, so 1234.0 shows as "1,234".
            tvData.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            tvData.setText("" + Utils.formatNumber(e.getVal(), 0, true));
        }

    }

    /**
     * Shifting left by half its width centers the marker horizontally on the point.
     */
    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    /**
     * Shifting up by its full height puts the marker's bottom edge at the point.
     */
    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
