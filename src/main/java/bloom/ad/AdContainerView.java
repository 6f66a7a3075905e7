/*
 * Abstract FrameLayout base for ad views. Subclasses supply sizing through updateSize and content
 * through bindData.
 */
package bloom.ad;

import android.widget.FrameLayout;

/**
 * 说明：广告容器View
 */
public abstract class AdContainerView extends FrameLayout {

    protected AdContainerView() {
        super(null);
    }

    public abstract void updateSize(float s, int i);

    public abstract void bindData(Object ad);

}
