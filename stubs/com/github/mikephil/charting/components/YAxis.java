// Stand-in for MPAndroidChart v2's YAxis (see LineChart). This chart keeps no limit lines.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    public void removeAllLimitLines() {
    }
}
