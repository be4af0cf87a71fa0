package com.velrotro.lifesense.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.PxUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * Time axis chart view, best size by your phone measurement <p>
 * Follow sample code to use:
 * <pre>
 * ChartView cv = (ChartView) findViewById(R.id.chart_view);
 * ChartAdapter adap = new ChartAdapter();
 * adap.addRange(new RangeByDay(new RangeByDay.Range(0, 7), data_group1, "E dd\nMM", 7));
 * adap.addRange(new RangeByDay(new RangeByDay.Range(7, 32), data_group2, "dd\nMM", 16));
 * adap.addRange(new RangeByDay(new RangeByDay.Range(32, 365), data_group3, "MM", 12));
 * cv.setOnPointListener(new OnPointSelectListener() {
 *			public void onPointSelected(ChartDataCarrier point) {
 *				// do whatever you want
 *			}
 *		});
 * cv.setAdapter(adap);
 * </pre>
 * <b>Tips:</b> There are relevant interfaces that same as the {@link TimeSeries}.
 */
public class ChartView extends RelativeLayout {

    private TimeChart 					mTimeChart;

    private XYMultipleSeriesDataset 	mDataset;
    private XYMultipleSeriesRenderer 	mRenderer;
    private XYSeriesRenderer			mXYRenderer;

    private int 						mCurXAxisScaleType;
    private LMemberInfo 				mCurMemberInfo;

    private TextView					mPtr;
    private int							mCurFocusedPointIndex;

    private ChartAdapter				mChartViewAdapter;
    private GraphicalView				mChartGraphic;

    private float 						xWhenDown;
    private float 						yWhenDown;
    /**
     * Half-width of the tap search window, in dp; it is converted to pixels on each tap.
     */
    private int 						faultTolerance = 8;

    private OnPointSelectListener		mPointListener;
    private OnZoomListener				mOnZoomListener;

    private Context context;

    /**
     * All constructors must build the dataset and renderer, because setAdapter reads them.
     */
    public ChartView(Context context) {
        super(context);
        this.context = context;
        prepareRenderer();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        prepareRenderer();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        prepareRenderer();
    }

    /**
     * Set a {@link OnPointSelectListener} to be invoked when the
     * user select a point on the chart view.
     *
     * @param lis The callback that will run
     */
    public void setOnPointListener(OnPointSelectListener lis) {
        mPointListener = lis;
    }

    /**
     * Set a {@link OnZoomListener} to be invoked when the
     * user zoom the chart view.
     *
     * @param lis The callback that will run
     */
    public void setOnZoomListener(OnZoomListener lis) {
        mOnZoomListener = lis;
    }

    /**
     * Not many data will be changed, so we force to set a new adapter
     * and regenerate the chart view for each time the data should be changed
     * 
     * @param adapter
     */
    public void setAdapter(ChartAdapter adapter) {
        mChartViewAdapter = adapter;
        // Drops the previous graphic and pointer, so each call rebuilds both from scratch.
        removeAllViews();

        // The view keeps mDataset and mRenderer, so later changes to them show after repaint. The
        // initial format is replaced by reset.
        mChartGraphic = ChartFactory.getTimeChartViewV2(context, mDataset,
                mRenderer, "dd\nMM");

        // 关闭硬件加速
        mChartGraphic.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mChartGraphic.addZoomListener(new ZoomListener() {

            public void zoomReset() {
            }

            public void zoomApplied(ZoomEvent event) {
                // The span is in milliseconds, the same unit as the point time stamps. It picks
                // the range after zooming.
                double newSpan = mRenderer.getXAxisMax()
                        - mRenderer.getXAxisMin();
                resetByZoom(newSpan);
                if (mOnZoomListener != null) {
                    mOnZoomListener.onZoom(newSpan);
                }
            }
        }, true, true);
        addView(mChartGraphic);

        mPtr = new TextView(context);
        mPtr.setBackgroundResource(R.drawable.chartview_pointer);
        // The pointer spans the full height and is positioned only through its left margin.
        addView(mPtr, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // 7 days in milliseconds
        reset(6.048E08);
    }

    /** Call this to reset chartView's range */
    public void reset(double span) {
        // For time series view
        mDataset.removeAllSeries();
        // The series are rebuilt for the new span. Series 0 must hold at least one point, because
        // the focus index and axis bounds are read from it.
        for (TimeSeries t : mChartViewAdapter.getTimeSeries(span)) {
            mDataset.addSeries(t);
        }
        // Focus starts on the last, newest-indexed point.
        mCurFocusedPointIndex = mDataset.getSeriesAt(0).getItemCount() - 1;

        mRenderer.setPanLimits(null);
        mRenderer.setZoomLimits(null);

        mRenderer.setXLabels(mChartViewAdapter.getXAxisLabels(span));
        
        // The right edge sits one day (8.64E07 ms) past the latest point, and the left edge is
        // that minus the span. Example: maxX T with 7 days gives T-5.184E08 to T+8.64E07.
        mRenderer.setXAxisMax(mDataset.getSeriesAt(0).getMaxX() + 8.64E07);
        mRenderer.setXAxisMin(mDataset.getSeriesAt(0).getMaxX()
                + 8.64E07 - span);

        // Adds 20 units of headroom above and below the data.
        mRenderer.setYAxisMax(mDataset.getSeriesAt(0).getMaxY() + 20);
        mRenderer.setYAxisMin(mDataset.getSeriesAt(0).getMinY() - 20);

        mChartGraphic.setDateFormat(mChartViewAdapter
                .getXAxisDateFormat(span));
        mChartGraphic.repaint();
    }

    /** This is a convenient method, it is an overload of {@link #reset(double)} */
    public void reset(int days) {
        // Day count to milliseconds: reset(7) equals reset(6.048E08). An int argument selects this
        // overload, so pass a double to mean milliseconds.
        reset(8.64E07 * days);
    }

    /** Move the pointer to left point */
    public void selectLeftPoint() {
        // selectPoint clamps the index and stores it back, so pressing repeatedly at an end never
        // drifts past it.
        mCurFocusedPointIndex--;
        selectPoint(mCurFocusedPointIndex);
    }

    /** Move the pointer to right point */
    public void selectRightPoint() {
        mCurFocusedPointIndex++;
        selectPoint(mCurFocusedPointIndex);
    }

    /**
     * When user try to zoom the chart view, this is invoked to generate
     * a proper chart view looks like.
     */
    private void resetByZoom(double span) {
        // For time series view
        double focusedX = mDataset.getSeriesAt(0).getX(mCurFocusedPointIndex);
        mDataset.removeAllSeries();
        // Unlike reset, this keeps the axis bounds the zoom produced and only swaps the series,
        // labels and format.
        for (TimeSeries t : mChartViewAdapter.getTimeSeries(span)) {
            mDataset.addSeries(t);
        }
        int newCount = mDataset.getSeriesAt(0).getItemCount();
        // Moves focus to the point of the new series nearest in time to the previously focused one.
        int nearest = 0;
        for (int i = 1; i < newCount; i++) {
            if (Math.abs(mDataset.getSeriesAt(0).getX(i) - focusedX)
                    < Math.abs(mDataset.getSeriesAt(0).getX(nearest) - focusedX)) {
                nearest = i;
            }
        }
        mCurFocusedPointIndex = nearest;

        mRenderer.setXLabels(mChartViewAdapter.getXAxisLabels(span));

        mChartGraphic.setDateFormat(mChartViewAdapter
                .getXAxisDateFormat(span));
        mChartGraphic.repaint();
    }

    /**
     * Set the pointer to point index by force
     * 
     * @param index
     */
    private void selectPoint(int index) {
        // Clamped to 0..count-1; an empty series still yields 0.
        if (index > mDataset.getSeriesAt(0).getItemCount() - 1) {
            index = mDataset.getSeriesAt(0).getItemCount() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        mPtr.setVisibility(View.VISIBLE);// 显示检索指针
        movePtrTo(calcXPosForIndex(index)); // 移动检索指针
        mCurFocusedPointIndex = index; // 更新选中点索引
        if (mPointListener != null) {
            // The listener's point comes from the first inner list at the same index as series 0,
            // so both must keep the same order.
            mPointListener.onPointSelected(mChartViewAdapter.getDatasetToUse(
                    mRenderer.getXAxisMax() - mRenderer.getXAxisMin()).get(0)
                    .get(index));
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Touches are only observed; returning false lets the chart still handle pan and zoom. On
        // down the pointer hides, and on up it is placed again.
        if (mPtr == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mPtr.setVisibility(View.GONE);
                xWhenDown = event.getX();
                yWhenDown = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float xWhenUp = event.getX();
                float yWhenUp = event.getY();
                // Movement under 5 px on both axes counts as a tap.
                if (Math.abs(xWhenUp - xWhenDown) < 5
                        && Math.abs(yWhenUp - yWhenDown) < 5) {// 认为是点击，而不是拉动
                    int s_w = context.getResources().getDisplayMetrics().widthPixels;// 手机屏幕宽度
                    int ft_px = PxUtil.dip2px(context, faultTolerance);
                    // 图表的可视左边距
                    float left;
                    // 图表的可视右边距
                    float right;
                    // 把屏幕上的 点击区间转换成 图表坐标系中的 搜索区间
                    int[] margins = mRenderer.getMargins();

                    // The tap window is x±tolerance, clipped to the plot area. Positions are
                    // mapped against the display width, so this holds when the view is as wide as
                    // the screen.
                    if (xWhenUp - ft_px < margins[1]) // 左边距：margins[1]
                    {
                        left = margins[1];
                    } else {
                        left = xWhenUp - ft_px;
                    }

                    if (xWhenUp + ft_px > s_w - margins[3]) // 右边距：margins[3]
                    {
                        right = s_w - margins[3];
                    } else {
                        right = xWhenUp + ft_px;
                    }

                    // left,right,x 都是屏幕坐标系的x值
                    //（left-margins[1]） 是除去margin的距离
                    //（s_w-margins[1]-margins[3]）图表可用区域的横向宽度
                    // 相除得到可用区域横向占比
                    float ratio = (left - margins[1])
                            / (s_w - margins[1] - margins[3]);
                    // ratio就是相对于可用区域的横向占比
                    // 乘以坐标系的横向单位总长，即为realLeft的横坐标
                    double realLeft = ((mRenderer.getXAxisMax() - mRenderer.getXAxisMin()) * ratio + mRenderer
                            .getXAxisMin());
                    // Linear screen-to-axis mapping. Example: width 1080 and left margin 40 give a
                    // plot width of 1040, so a pixel at 560 maps to the axis minimum plus half the
                    // span.
                    ratio = (right - margins[1])
                            / (s_w - margins[1] - margins[3]);
                    double realRight = ((mRenderer.getXAxisMax()
                            - mRenderer.getXAxisMin()) * ratio + mRenderer.getXAxisMin());

                    int seeked = seekVisiblePoint(mCurFocusedPointIndex,
                            realLeft, realRight);
                    // -1 also covers the focused point already lying in the window, so the pointer
                    // simply reappears there.
                    if (seeked != -1) {
                        selectPoint(seeked);
                    } else if (withinVision(mDataset.getSeriesAt(0).getX(
                            mCurFocusedPointIndex))) {
                        mPtr.setVisibility(View.VISIBLE);
                    }
                } else {// 认为是拖动
                    // After a drag, the pointer follows the focused point if it is still visible.
                    // Otherwise it jumps to the nearest visible point, or stays hidden when none
                    // is visible.
                    if (withinVision(mDataset.getSeriesAt(0).getX(
                            mCurFocusedPointIndex))) {
                        mPtr.setVisibility(View.VISIBLE);
                        movePtrTo(calcXPosForIndex(mCurFocusedPointIndex));
                    } else {
                        int in = seekVisiblePoint(mCurFocusedPointIndex,
                                mRenderer.getXAxisMin(),
                                mRenderer.getXAxisMax());
                        if (in != -1) {
                            selectPoint(in);
                        }
                    }
                }
            }
        }
        return false;
    }

    /*
     * 是否在左边界左边，右边界右侧
     * 依然有效则返回 -1
     * */
    private int seekVisiblePoint(int startIndex, double left, double right) {
        // 是否在左边界
        double startX = mDataset.getSeriesAt(0).getX(startIndex);

        // Starting from the focused point, this walks toward the window and returns the first
        // point strictly inside it. The walk stops at the first point past the window's near edge.
        // It assumes x increases with index. A start point inside the window, edges included,
        // returns -1.
        if (startX > right) {
            double x;
            int counter = startIndex;
            int i = Integer.MAX_VALUE; // 无解
            while (counter > 0) {
                x = mDataset.getSeriesAt(0).getX(--counter);
                if (x < right) {
                    if (x < right && x > left) {
                        i = counter;// 找到区间范围内的最左点
                    }
                    break; // 已经与验证区间没有交集
                }
            }
            if (i == Integer.MAX_VALUE) {
                i = -1;
            }
            return i;
        } else if (startX < left) {
            double x;
            int counter = startIndex;
            int counterMax = mDataset.getSeriesAt(0).getItemCount() - 1;
            int i = Integer.MAX_VALUE; // 无解
            while (counter < counterMax) {
                x = mDataset.getSeriesAt(0).getX(++counter);
                if (x >= right) {
                    break;// 已无可取点
                }
                if (x < right && x > left) {
                    i = counter;// 有可取点
                    break;
                }
            }
            if (i == Integer.MAX_VALUE) {
                i = -1;
            }
            return i;
        } else {
            return -1;
        }
    }

    /* 判断x是否在区间内 */
    private boolean withinVision(double x) {
        // Strict bounds: a point exactly on an axis edge counts as not visible.
        return x < mRenderer.getXAxisMax() && x > mRenderer.getXAxisMin();
    }

    /**
     * 根据需要设定的点，换算成屏幕坐标系的指针X位置
     * 
     * @param index
     * @return
     */
    private int calcXPosForIndex(int index) {
        // Inverse of the tap mapping. Example: a point at a quarter of the span with plot width
        // 1040 and left margin 40 lands at 300 px.
        int[] margins = mRenderer.getMargins();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        double curX;
        double maxX = mRenderer.getXAxisMax();
        double minX = mRenderer.getXAxisMin();
        double dis; //需要设定点和区域左边距的距离
        double ratio; //需要设定点和区域左边距的距离，占总区域宽度的比率
        curX = mDataset.getSeriesAt(0).getX(index);

        dis = curX - mRenderer.getXAxisMin();
        ratio = (dis / (maxX - minX));

        int r = (int) ((screenWidth - margins[1] - margins[3]) * ratio + margins[1]);
        return r;
    }

    /**
     * 移动chartview的指针
     * 
     * @param x
     */
    private void movePtrTo(int x) {
        RelativeLayout.LayoutParams rlp = (LayoutParams) mPtr.getLayoutParams();
        // Centres the pointer on x. Before layout its width is 0, so it is then aligned by its
        // left edge.
        rlp.leftMargin = x - mPtr.getWidth() / 2;
        mPtr.setLayoutParams(rlp);
    }

    /**
     * You should use this method with caution
     */
    private void prepareRenderer() {
        // An empty placeholder series keeps getSeriesAt(0) valid before an adapter is set.
        mDataset = new XYMultipleSeriesDataset();
        mDataset.addSeries(new TimeSeries(""));

        mRenderer = new XYMultipleSeriesRenderer();
        //设置是否显示坐标网格
        mRenderer.setShowGrid(true);
        //设置网格颜色
        mRenderer.setGridColor(Color.parseColor("#aa000000"));
        //设置四周边距(top, left, bottom, right)
        mRenderer.setMargins(new int[] { 0, 40, 20, 0 });
        //设置四周边距颜色
        mRenderer.setMarginsColor(Color.parseColor("#00ffffff"));
        //设置画布颜色
        mRenderer.setBackgroundColor(Color.parseColor("#00ffffff"));
        // 设置是否应用画布背景色
        mRenderer.setApplyBackgroundColor(true);
        //设置X轴标签个数（默认为5）
        mRenderer.setXLabels(5);
        //设置Y轴标签个数（默认为5）
        mRenderer.setYLabels(21);
        //设置坐标轴颜色
        mRenderer.setAxesColor(Color.parseColor("#00ffffff"));
        //设置刻度字体大小
        mRenderer.setLabelsTextSize(PxUtil.dip2px(
                context, 8));
        //设置X坐标轴标签颜色
        mRenderer.setXLabelsColor(Color.parseColor("#ffffff"));
        //设置Y坐标轴标签颜色
        mRenderer.setYLabelsColor(0, Color.parseColor("#ffffff"));

        mRenderer.setLegendHeight(20);

        mRenderer.setYLabelsAlign(Paint.Align.RIGHT); // 设置Y轴标签的对齐方式为左居右对齐
        mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        mRenderer.setZoomRate(100.0f);
        mRenderer.setShowLegend(false);// false：不显示图例
        mRenderer.setZoomButtonsVisible(false); // 设置是否显示放大缩小按钮
        mRenderer.setSelectableBuffer(30);
        mRenderer.setClickEnabled(false); // false:执行内部单击事件
        mRenderer.setAntialiasing(true); // 非常重要，会直接影响现有直线的质量和显示速率，太细的线会模糊
        mRenderer.setShowAxes(true); //设置是否绘制坐标轴
        mRenderer.setShowCustomTextGrid(true); // 显示自定义的轴线
        mRenderer.setExternalZoomEnabled(true); // 设置 外接 手势缩放
        mRenderer.setPointSize(6f); //设置点的大小

        mRenderer.setFitLegend(true); // 允许缩放图例
        mRenderer.setXRoundedLabels(true); // 允许X轴标签四舍五入
        // These override the grid colour, label colours, Y label count and point size set above;
        // the later call wins.
        mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
        mRenderer.setXLabelsColor(Color.parseColor("#005571"));
        mRenderer.setYLabelsColor(0, Color.parseColor("#005571"));
        mRenderer.setYLabels(5);
        mRenderer.setPointSize(7f); //设置点的大小
        mRenderer.setUseDashGrid(true);

        //只允许X方向平移和缩放
        mRenderer.setPanEnabled(true, false);
        // Pan and zoom work only on X, so the Y bounds set by reset stay fixed while zooming.
        mRenderer.setZoomEnabled(true, false);

        // This is the only series renderer registered, and it styles series 0.
        mXYRenderer = new XYSeriesRenderer();
        //设置是否是3次 曲线
        mXYRenderer.setCubicLine(false);
        //设置是否绘制圆点后为空心
        mXYRenderer.setDotLine(false);
        //线的颜色
        mXYRenderer.setColor(Color.parseColor("#ffffff"));
        //点的样式
        mXYRenderer.setPointStyle(PointStyle.CIRCLE);
        //点是否实填充
        mXYRenderer.setFillPoints(true);
        //线的厚度
        mXYRenderer.setLineWidth(4f);

        mRenderer.addSeriesRenderer(mXYRenderer);
    }

    public interface OnPointSelectListener {
        public void onPointSelected(ChartDataCarrier point);
    }

    /**
     * span is the visible X range in milliseconds after the zoom.
     */
    public interface OnZoomListener {
        public void onZoom(double span);
    }

}
