// Stand-in for MPAndroidChart v2's Legend (see LineChart).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
