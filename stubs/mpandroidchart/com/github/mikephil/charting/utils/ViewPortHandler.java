// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.utils.ViewPortHandler: only a type
// for formatter signatures, since nothing is drawn.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
