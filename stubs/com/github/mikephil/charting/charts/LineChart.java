// Stand-in for MPAndroidChart v2's LineChart (MPAndroidChart is not served by any registry): the
// members the app calls. It draws its data set's line over the grid background, scaled so that the
// lowest and highest values span the view, with circles and value texts as the data set asks.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private static final int LINE_COLOR = Color.rgb(0x1B, 0x5E, 0x20);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "";
    private int mGridBackgroundColor = Color.LTGRAY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * The axes and legend are only held here; onDraw never reads them, while MPAndroidChart draws
     * axis labels, grid lines and a legend from them.
     */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mGridBackgroundColor);
        mPaint.setTextSize(24);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(mDescription, getWidth() - mPaint.measureText(mDescription) - 8, getHeight() - 8, mPaint);
        LineDataSet set = mData == null ? null : mData.getDataSetByIndex(0);
        if (set == null || set.getYVals().isEmpty()) {
            return;
        }
        List<Entry> entries = set.getYVals();
        float min = 0, max = 0;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        float range = max > min ? max - min : 1;
        int last = Math.max(1, mData.getXVals().size() - 1);
        float pad = 16, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = pad + w * entries.get(i).getXIndex() / last;
            ys[i] = pad + h - h * (entries.get(i).getVal() - min) / range;
            if (i == 0) path.moveTo(xs[i], ys[i]); else path.lineTo(xs[i], ys[i]);
        }
        // The line and circles always use this fixed green; MPAndroidChart takes them from the
        // data set's colors.
        mPaint.setColor(LINE_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(LINE_COLOR);
                canvas.drawCircle(xs[i], ys[i], 6, mPaint);
            }
            mPaint.setColor(set.getValueTextColor());
            canvas.drawText(String.valueOf(entries.get(i).getVal()), xs[i], ys[i] - 10, mPaint);
        }
    }
}
