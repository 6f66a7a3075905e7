/*
 * Treats every text passed to setText as HTML, including text set from XML, and makes the links in
 * it clickable.
 */
package adl.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * 支持在TextView中对Html标签文本的解析，同时文本中的链接可以点击
 */
public final class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // String.valueOf turns a null text into the string "null". Flag 0 is the legacy HTML mode,
        // and SPANNABLE keeps the spans so that LinkMovementMethod can act on them.
        super.setText(HtmlCompat.fromHtml(String.valueOf(text), 0), TextView.BufferType.SPANNABLE);
        this.setLinksClickable(true);
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
