// Stand-in for MPAndroidChart v2's XAxis (see LineChart). This chart draws no x labels, so none
// are skipped.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    public void resetLabelsToSkip() {
    }
}
