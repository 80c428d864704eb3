// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.animation.Easing (nothing is animated).
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInSine, EaseInOutQuad, EaseInOutQuart
    }
}
