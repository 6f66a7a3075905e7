/*
 * Draws a looping frame-by-frame loading animation for a refresh layout. startLoop drives a
 * repeating ValueAnimator whose updates call setProgress, which maps the animated fraction to a
 * loading_anim_img_NN drawable id and invalidates. draw then decodes that resource, converts an
 * RGB_565 result to ARGB_8888, and paints it with the tint filter, shifted vertically by yOffset.
 * setBounds shrinks the given rectangle to a baseSize square, and adjustOffset adds vertical
 * movement into the same yOffset.
 */
package app.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.TypedValue;

import com.wta.YdbDev.jiuwei203483.R;

import app.util.AppUtils;

import app.text.StringUtils;

public class LoadingAnimDrawable extends BaseRefreshDrawable {
    private int baseSize;
    private ColorFilter colorFilter;
    private int frameHeight;
    private Bitmap frame;
    /**
     * Starting frame until the first setProgress call replaces it.
     */
    private int frameResId = R.drawable.loading_anim_img_00;
    private int frameWidth;
    private Paint paint;
    /**
     * Replaced on each startLoop call, so stop cancels only the most recent animator.
     */
    public ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private int yOffset;

    public LoadingAnimDrawable(Context context, RefreshLayout refreshLayout) {
        super(context, refreshLayout);
        this.frameWidth = dpToPx(45);
        this.frameHeight = dpToPx(45);
        this.baseSize = this.frameHeight;
        this.paint = new Paint();
        // Places the frame above the top edge, centered within the layout's final offset; for
        // example, with baseSize 90 px and a final offset of 200 px, yOffset is -90 - 55 = -145.
        this.yOffset = -this.baseSize - (getRefreshLayout().getFinalOffset() - this.baseSize) / 2;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    // Copies the pixels into a new ARGB_8888 bitmap
    private static Bitmap convertToArgb(Bitmap orig) {
        int[] pixels = new int[(orig.getWidth() * orig.getHeight())];
        orig.getPixels(pixels, 0, orig.getWidth(), 0, 0, orig.getWidth(), orig.getHeight());
        Bitmap copy = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(), Bitmap.Config.ARGB_8888);
        copy.setPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        return copy;
    }

    @Override
    public void setProgress(float progress) {
        // Progress arrives from the animator as 0 to 1, so the frame id is recomputed and the
        // drawable redrawn on every update.
        this.frameResId = resolveFrameId(progress);
        invalidateSelf();
    }

    @Override
    public void setTint(int tint) {
        // SRC_ATOP keeps each frame's alpha and replaces its colour with the tint; it takes effect
        // on the next draw, which copies colorFilter into the paint.
        this.colorFilter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void adjustOffset(int offset) {
        // Offsets accumulate, so repeated calls move the frame relative to the constructor's
        // starting position.
        this.yOffset += offset;
        invalidateSelf();
    }

    @Override
    public void setColors(int[] colors) {
    }

    @Override
    public void start() {
        // Cancelling first keeps two animators from driving setProgress at once when start is
        // called again.
        this.valueAnimator.cancel();
        startLoop();
    }

    @Override
    public void stop() {
        this.valueAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Square of baseSize centered at half the given width
        int newright = (right - left) / 2;
        // For example, with left 0, right 300 and baseSize 90, the bounds become 105 to 195
        // horizontally and top to top + 90.
        int newleft = newright - (this.baseSize / 2);
        super.setBounds(newleft, top, newright + (this.baseSize / 2), top + this.baseSize);
    }

    @Override
    public void draw(Canvas c) {
        int centerX = getBounds().centerX();
        c.translate(0.0f, (float) this.yOffset);
        this.paint.setColorFilter(this.colorFilter);
        // The current frame is decoded from resources on every draw, so a new frameResId shows on
        // the next redraw.
        this.frame = Bitmap.createBitmap(BitmapFactory.decodeResource(AppUtils.appContext.getResources(), this.frameResId));
        // RGB_565 has no alpha channel, so such frames are copied to ARGB_8888 before drawing.
        if (this.frame.getConfig() == Bitmap.Config.RGB_565) {
            this.frame = convertToArgb(this.frame);
        }
        // Centers the frame horizontally on the bounds and draws it one eighth of its height below
        // the translated top.
        c.drawBitmap(this.frame, (float) (centerX - (this.frameWidth / 2)), (float) (this.frameHeight / 8), this.paint);
    }

    public void startLoop() {
        this.valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Each 1500 ms cycle runs progress from 0 to 1 across all frames.
        this.valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.valueAnimator.setDuration(1500);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LoadingAnimDrawable.this.setProgress((float) animation.getAnimatedValue());
            }
        });
        this.valueAnimator.start();
    }

    // Maps progress to one of the loading_anim_img_NN drawables
    private int resolveFrameId(float progress) {
        int i = 35;
        // The modulo folds progress 1.0 back to frame 0, so a cycle uses frames 0 to 34; progress
        // 0.1 gives 3.5, which truncates to frame 3.
        int keyFrame = ((int) (35.0f * progress)) % 35;
        if (keyFrame < 0) {
            i = 0;
        } else if (keyFrame <= 35) {
            i = keyFrame;
        }
        StringBuilder result = StringUtils.newBuilder("loading_anim_img_");
        // Single-digit frames get a leading zero, so frame 3 resolves to loading_anim_img_03.
        if (i < 10) {
            result.append("0");
        }
        // getIdentifier looks the name up at run time and returns 0 when no drawable of that name
        // exists.
        return AppUtils.appContext.getResources().getIdentifier(result.append(i).toString(), "drawable", AppUtils.appContext.getPackageName());
    }
}
