/*
 * A FrameLayout that rewrites one measure spec from the other, using the widthRatio:heightRatio
 * pair read from XML. Mode 0 derives the height from the width, and mode 1 derives the width from
 * the height. When either ratio is left at -1, or the mode is any other value, it measures as a
 * plain FrameLayout.
 */
package adl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wta.YdbDev.jiuwei203483.R;

/**
 * 自定义View 容器布局，使其按一个固定的比例绘制，也就是说，宽度和高度之间存在一个倍数的关系。
 *
 * 两种模式：
 * 1、外部指定宽的情况下，按比例去确定自身的高；
 *
 * 2、外部指定高的情况下，按比例去确定自身的宽。
 *
 * 宽度比或高度比未指定（-1）时不按比例测量。
 */
public class RatioViewGroup extends FrameLayout {

    //宽/高 设置
    public final float widthRatio;//宽度比
    public final float heightRatio;//高度比
    public final int ratioMode;//测量模式

    public RatioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义容器如果仅仅只有容纳的子View就设置为true,如果如果有自定义的绘制如圆角就设置为false
        this.setWillNotDraw(true);

        // The attributes are read once, and the fields are final, so the ratio cannot change after
        // inflation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioViewGroup);
        this.widthRatio = typedArray.getFloat(R.styleable.RatioViewGroup_widthRatio, -1.0F);
        this.heightRatio = typedArray.getFloat(R.styleable.RatioViewGroup_heightRatio, -1.0F);
        this.ratioMode = typedArray.getInt(R.styleable.RatioViewGroup_aspectMode, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The exact float comparison works because unset attributes come back as exactly the
        // default -1.
        if(this.widthRatio != -1.0F && this.heightRatio != -1.0F) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            switch(this.ratioMode) {
                case 0:
                    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                    // Example: ratios 16 and 9 with a width of 320 give a height of
                    // round(9/16*320) = 180. The new height spec takes the width's mode, so an
                    // EXACTLY width also fixes the height.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(this.heightRatio / this.widthRatio * widthSize), widthMode);
                    break;
                case 1:
                    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                    // Example: ratios 4 and 3 with a height of 200 give a width of round(4/3*200)
                    // = 267, using the height's mode.
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(this.widthRatio / this.heightRatio * heightSize), heightMode);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
