/*
 * Binds one NewsItem into a feed card: subclasses fill their own views through bindItem and
 * bindContent, while this class styles the title, opens a detail screen on click and applies the
 * current theme. bind works out how many lines the title takes. That count decides whether the
 * bottom panel sits inside the content row or in a separate row below it, and sets the content
 * row's height. The pendingMeasure flag holds back bottom-panel binding and its callback until
 * layoutPanels has run, and titleLaidOut lets layoutPanels run at most once per holder, since
 * nothing here resets it. Each holder registers itself with ThemeManager when it is built.
 */
package news.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.newssdk.adapter.CardAdapter;
import com.mob.newssdk.core.detail.article.gallery.YdGalleryActivity;
import com.mob.newssdk.core.detail.article.news.YdNewsActivity;
import com.mob.newssdk.core.detail.article.video.YdVideoActivity;
import com.mob.newssdk.widget.feedback.normal.CardBottomPanelWrapper;
import com.wta.YdbDev.jiuwei203483.R;

import app.theme.ThemeChangeListener;
import app.theme.ThemeManager;
import bloom.ad.AdConstants;
import bloom.ad.ThemeConfig;
import app.util.AppUtils;
import app.model.ListItem;
import app.model.NewsItem;
import app.util.ImageLoader;
import app.util.SystemBarHelper;
import news.util.DisplayUtils;
import news.holder.NewsTitleHolder;

public abstract class NewsCardHolder extends BaseCardViewHolder implements View.OnClickListener, ThemeChangeListener {
    /**
     * Cap on the counted title lines, and also the threshold: a title counted at more than
     * maxLines - 1 lines (that is, 3) moves the bottom panel to the outer row.
     */
    private static int maxLines = 3;
    public Context context;
    public CardAdapter adapter;
    /**
     * Both views are inflated lazily from their ViewStubs in layoutPanels and cached, so later
     * layouts only make them visible again.
     */
    private View innerBottomPanel, outerBottomPanel;
    public CardBottomPanelWrapper bottomPanel;
    private float density = 2f;//手机屏幕像素密度
    /**
     * Passed to showPanel so the panel knows whether it sits below the content row instead of
     * beside the title.
     */
    private boolean outerPanelShown = false;//是否使用外部底部栏
    public NewsItem item;//对应的bean
    public View middleDivider = null;//分割线
    public TextView titleView = null;//标题组件
    /**
     * While true, bindBottomPanel and bindPanelCallback return without doing anything;
     * layoutPanels clears it.
     */
    public boolean pendingMeasure = false;//是否需要先测量
    private boolean titleLaidOut = false;// 测量是否完成
    public int paddingLeft = 0;
    private int spacing = 0;
    /**
     * The shorter screen side, so the computed widths come out the same in either orientation.
     */
    public int availableWidth = 0;
    public boolean expandable = true;
    //测量的时候用到
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Ignores layout passes until the title has a height, then removes itself and calls
            // layoutPanels with a fixed count of 2 lines, so a card with an image gets the inner
            // panel on this path.
            if (titleView.getHeight() < 1) {
                return;
            }
            titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (!titleLaidOut) {
                titleLaidOut = true;
                layoutPanels(titleView.getHeight(), 2);
            }
        }
    };
    private View contentPanel;
    private int panelHeight;
    private int smallImageWidth;
    private int smallImageHeight;
    private int textWidth;//标题文本view的宽度

    public NewsCardHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        density = DisplayUtils.displayMetrics.scaledDensity;
        paddingLeft = (int) AppUtils.appContext.getResources().getDimension(R.dimen.news_list_padding_left_ns);
        availableWidth = Math.min(DisplayUtils.getScreenWidth(AppUtils.appContext),DisplayUtils.getScreenHeight(AppUtils.appContext));
        smallImageWidth = (int) AppUtils.appContext.getResources().getDimension(R.dimen.news_list_small_img_width_ns);
        // The image height is 0.67 of the width, e.g. a 300 px width gives 201 px.
        smallImageHeight = (int) (smallImageWidth * 0.67f);
        spacing = (int) (12);
        // Screen width minus both side paddings, the image and the spacing scaled by density: 1080
        // - 2*45 - 330 - 12*3 = 624 px.
        textWidth = (int) (availableWidth - paddingLeft * 2 - smallImageWidth - spacing * density);
        // Panel height in px: 21 * density at density 3 or above, otherwise 23 * density, e.g.
        // 21*3 = 63 or 23*2 = 46.
        panelHeight = (int) ((density >= 3 ? 21 : 23) * density);

        middleDivider = findView(R.id.middleDivider);
        contentPanel = findView(R.id.content_panel);
        titleView = (TextView) findView(R.id.news_title);

        // After this call, later theme switches reach onThemeChanged for this holder.
        ThemeManager.addListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * 调整标题两行三行时，bottomPanel标题、底部间距
     */
    private void adjustTitlePadding(TextView tv, String text) {
        // countLines never returns more than maxLines, so the two branches below cover every
        // result.
        int lines = countLines(text);
        // Other subclasses keep whatever padding their layout gives them.
        if (this instanceof NewsTitleHolder) {
            //对NewsTitleHolder情况下，防止出现左右图3行文字时，文字与图的间距不够
            if (lines < 3) {
                tv.setPadding(tv.getPaddingLeft(),
                        tv.getPaddingTop(), tv.getPaddingRight(),
                        AppUtils.appContext.getResources().getDimensionPixelOffset(R.dimen.news_list_title_2_line_padding_bottom));
            } else if (lines == 3) {
                tv.setPadding(tv.getPaddingLeft(),
                        DisplayUtils.dpToPx(8), tv.getPaddingRight(),
                        AppUtils.appContext.getResources().getDimensionPixelOffset(R.dimen.news_list_title_3_line_padding_bottom));
            }
        }
    }
    /**
     * 绑定数据
     */
    public void bind(ListItem item, final CardAdapter adapter) {
        // The adapter is stored even when item is null, so notifyItemChanged can still reach it
        // later.
        this.adapter = adapter;
        if (item == null) {
            return;
        }
        this.item = (NewsItem) item;
        if (this.item == null) {
            return;
        }

        //底部分割线是否显示
        if (middleDivider != null) {
            if (item.isDividerHidden()) {
                middleDivider.setVisibility(View.INVISIBLE);
            } else {
                middleDivider.setVisibility(View.VISIBLE);
            }
        }
        bindItem(item);
        if (pendingMeasure) {
            clearPending();
        }
        //标题最大可显示的宽度
        textWidth = (int) (isTextOnly() ? availableWidth - paddingLeft * 2 - spacing * density : availableWidth - paddingLeft * 2
                - smallImageWidth - spacing * density);

        // Looks for the panel wrapper anywhere in the item view; while pendingMeasure is set this
        // does nothing, and layoutPanels binds the panel it chose instead.
        bindBottomPanel(itemView);//测量之后，重新绑定显示

        // A non-empty cover URL that does not start with "http" is treated as relative and
        // prefixed with AdConstants.CONFIG_ENDPOINT; this changes the bound item itself.
        if (!TextUtils.isEmpty(this.item.coverUrl)
                && !this.item.coverUrl.startsWith("http")) {
            this.item.coverUrl = AdConstants.CONFIG_ENDPOINT
                    + this.item.coverUrl;
        }
        if (titleView != null) {
            // This size (in the default sp unit) and the colour set below can be replaced by
            // onThemeChanged at the end of bind.
            titleView.setTextSize(
                    ThemeConfig.getInstance().density);
            titleView.setText(highlightSeparators(this.item.title));
            applyTitleColor(titleView, false);
        }
        bindContent();

        // This branch runs only if pendingMeasure is still set after clearPending, bindItem and
        // bindContent, all of which subclasses may override.
        if (pendingMeasure) {//需要测量
            String text = titleView.getText().toString();
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            int lines = countLines(text);
            // Estimated height is line height times lines plus 2*density per gap between lines,
            // e.g. 3 lines of 50 px at density 3 gives 150 + 2*2*3 = 162 px.
            int height = (int) (lines * titleView.getLineHeight() + 2 * (lines - 1) * density);
            // With a usable estimate, the layout listener added just above is removed again and
            // layoutPanels runs at once with the real line count.
            if (height > 0 && !titleLaidOut) {
                titleLaidOut = true;
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutPanels(height, lines);
            }
        } else {
            if (titleView != null) {
                String text = titleView.getText().toString();
                adjustTitlePadding(titleView, text);
            }
            bindPanelCallback();
        }
        // Applied last so the theme's title colour, size and divider win over the values set
        // earlier in bind.
        onThemeChanged(ThemeManager.getCurrentThemeId());
    }
    private CharSequence highlightSeparators(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int separatorStart, separatorEnd;
        // Character 8203 acts as a marker; a title without it is returned unchanged as plain text.
        if (text.indexOf(8203) < 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int pos = 0;
        int end = text.length();
        while (pos < end) {
            separatorStart = text.indexOf(8203, pos);
            if (separatorStart == -1) {
                break;
            }
            // Markers are taken in pairs, and the red span covers both markers and the text
            // between them; an unpaired last marker is left unstyled.
            separatorEnd = text.indexOf(8203, separatorStart + 1);
            if (separatorEnd == -1) {
                break;
            }
            builder.setSpan(new ForegroundColorSpan(AppUtils.appContext.getResources().getColor(R.color.news_skin_primary_red))
                    , separatorStart, separatorEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = separatorEnd + 1;
        }
        return builder;
    }
    /**
     * layout标题和左右图片以及广告底部，使标题、图片与底部icon垂直对齐
     */
    private void layoutPanels(int titleHeight, int lines) {
        // For example, 3 lines gives 3 > 2, so the outer panel is used, while 1 or 2 lines keep
        // the inner panel.
        boolean needOuterPanel = (lines > (maxLines - 1) ? true : false);//标题超过两行时，使用outer panel
        int imageHeight;
        // 是否是文体卡片
        if (isTextOnly()) {
            // Text-only cards always use the outer panel and contribute no image height.
            needOuterPanel = true;
            imageHeight = 0;
        } else {
            imageHeight = (int) (smallImageWidth * 0.67f);
        }
        //设置contentPanel的高度
        View contentPanel = findView(R.id.content_panel);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
        //如果是单行withpanel 就需要加上panel的高度，否则，不用加上去，让底部panel与标题对齐
        layoutParams.height = Math.max(titleHeight + (needOuterPanel ? 0 : panelHeight), imageHeight) + contentPanel.getPaddingTop();
        contentPanel.setLayoutParams(layoutParams);

        if (needOuterPanel) {
            outerPanelShown = true;
            if (outerBottomPanel != null) {
                outerBottomPanel.setVisibility(View.VISIBLE);
            } else {
                // The stub is replaced on inflate, so the panel is looked up by its own id
                // afterwards, and the cached reference is reused from then on.
                ViewStub outerStub = (ViewStub) findView(R.id.outer_bottom_panel_stub);
                if (outerStub != null) {
                    outerStub.inflate();
                }
                outerBottomPanel = findView(R.id.outer_bottom_panel);
            }
            if (this.contentPanel != null) {
                LinearLayout.LayoutParams panelLayoutParams = (LinearLayout.LayoutParams) this.contentPanel.getLayoutParams();
                panelLayoutParams.setMargins(0, 0, 0, 0);
                this.contentPanel.setLayoutParams(panelLayoutParams);
            }
        } else {
            outerPanelShown = false;
            if (innerBottomPanel != null) {
                innerBottomPanel.setVisibility(View.VISIBLE);
            } else {
                ViewStub innerStub = (ViewStub) findView(R.id.inner_bottom_panel_stub);
                if (innerStub != null) {
                    innerStub.inflate();
                }
                innerBottomPanel = findView(R.id.inner_bottom_panel);
            }
        }
        // Must be cleared before bindBottomPanel and bindPanelCallback, which both return early
        // while it is set.
        pendingMeasure = false;
        bindBottomPanel(needOuterPanel ? outerBottomPanel : innerBottomPanel);
        onBottomPanelShown();
        bindPanelCallback();
        onAfterLayout();
    }

    /**
     * 绑定底部布局
     */
    private void bindBottomPanel(View view) {
        if (view == null || pendingMeasure) {
            return;
        }
        // A view that is itself the wrapper is used directly; otherwise the wrapper is searched
        // for among its children.
        bottomPanel = (view instanceof CardBottomPanelWrapper) ? (CardBottomPanelWrapper) view
                : (CardBottomPanelWrapper) view.findViewById(R.id.buttom_panel_wrapper);
        bottomPanel.showPanel(null, item, textWidth, outerPanelShown, 0);
    }

    /**
     * 计算标题所占的总行数
     *
     * @param title 标题
     */
    private int countLines(String title) {
        int result;
        try {
            // The measured text is the title view's current text, so bind passes that same text as
            // the title and its length matches.
            result = new StaticLayout(titleView.getText(), 0,
                    title.length(), titleView.getPaint(),
                    textWidth, Layout.Alignment.ALIGN_NORMAL,
                    titleView.getLineSpacingMultiplier(),
                    titleView.getLineSpacingExtra(),
                    titleView.getIncludeFontPadding(), titleView.getEllipsize(), titleView.getMaxLines())
                    .getLineCount();
            // Counts above maxLines are reported as maxLines.
            result = result > maxLines ? maxLines : result;
            return result;
        } catch (Exception e) {
        } catch (Error e) {
        }
        // Fallback used when StaticLayout throws any Exception or Error: it estimates lines by
        // adding up glyph widths.
        Paint paint = titleView.getPaint();
        float[] widths = new float[title.length()];
        paint.getTextWidths(title, widths);
        textWidth = (int) (isTextOnly() ? availableWidth - paddingLeft * 2 - spacing * density : availableWidth - paddingLeft * 2
                - smallImageWidth - spacing * density);
        int lines = 1;
        float sum = 0;
        for (int i = 0; i < title.length(); ) {
            int j = i + 1;
            float w = widths[i];
            // A run of digits, or of characters in the class [A-Z,a-z] (letters and comma), is
            // measured as one unit, so numbers and words are never split across lines.
            if (String.valueOf(title.charAt(i)).matches("[0-9]")) {
                while (j < title.length() && String.valueOf(title.charAt(j)).matches("[0-9]")) {
                    w += widths[j];
                    j++;
                }
            } else if (String.valueOf(title.charAt(i)).matches("[A-Z,a-z]")) {
                while (j < title.length() && String.valueOf(title.charAt(j)).matches("[A-Z,a-z]")) {
                    w += widths[j];
                    j++;
                }
            }
            sum += w;
            // On overflow, i is not advanced, so the unit that overflowed starts the next line and
            // is measured again.
            if (sum > textWidth) {
                sum = 0;
                // Steps back over punctuation so that a punctuation mark is measured together with
                // the text before it on the new line.
                while (i > 0 && String.valueOf(title.charAt(i)).matches("\\p{P}")) {
                    i--;
                }
                // Stops once the count reaches maxLines, so this path also returns at most 3.
                if (++lines == maxLines) {
                    break;
                }
            } else {
                i = j;
            }
        }
        return lines;
    }

    /**
     * 设置bottom panel 的对外接口回调处理
     */
    private void bindPanelCallback() {
        if (pendingMeasure) {
            return;
        }
        if (bottomPanel != null) {
            CardBottomPanelWrapper.PanelListener panelListener = new CardBottomPanelWrapper.PanelListener() {
                @Override
                public void onPanelStateChanged(boolean expanded) {
                    // Passes the inverted panel state, but notifyItemChanged only refreshes the
                    // row and does not read the flag.
                    notifyItemChanged(!expanded);
                }

                @Override
                public void onPanelAction() {
                }
            };
            // expandable is public, so a subclass or caller can change it before binding.
            bottomPanel.bindPanel(panelListener, expandable);
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(ImageView imageView, String imageUrl, int flag) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            // For displayType 20 the view stays visible even with no URL; other types hide it when
            // the URL is empty.
            if (item.displayType != 20) {
                isNightTheme();
            }
            ImageLoader.load(imageView, imageUrl);
        } else {
            if (item.displayType != 20) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public void applyTitleColor(TextView textView, boolean visited) {
        if (textView == null) {
            return;
        }
        // A visited card uses the read-text colours; night colours are picked only when
        // isNightTheme returns true, which it never does in this class.
        if (visited) {
            textView.setTextColor(isNightTheme() ? context.getResources().getColor(R.color.news_content_text_readed_nt)
                    : context.getResources().getColor(R.color.news_content_text_readed));
        } else {
            textView.setTextColor(isNightTheme() ? context.getResources().getColor(R.color.news_title_text_nt)
                    : context.getResources().getColor(R.color.news_title_text));
        }
    }

    /**
     * 绑定标题以及其它内容视图
     */
    public abstract void bindItem(ListItem cardItem);

    public void notifyItemChanged(boolean isExpanded) {
        if (adapter != null) {
            // The row is found again by itemId, because the adapter position may have changed
            // since bind.
            int pos = adapter.getItemPosition(item.itemId);
            adapter.refreshItem(pos);
        }

    }

    /**
     * 绑定新闻内容
     */
    public abstract void bindContent();

    public void onBottomPanelShown() {
    }

    public void onAfterLayout() {
    }

    public boolean isNightTheme() {
        return false;
    }

    /**
     * A card counts as text-only when it has no thumbnail URL; item must already be bound.
     */
    public boolean isTextOnly() {
        return TextUtils.isEmpty(item.thumbnailUrl);
    }

    public void clearPending() {
        pendingMeasure = false;
    }

    @Override
    public void onClick(View view) {
        // Taps that AppUtils.isDoubleClick reports as repeats within the 500 window are dropped.
        if (AppUtils.isDoubleClick(view, 500)) {
            return;
        }
        // 新闻文章
        if (TextUtils.equals("news", item.contentType)) {
            YdNewsActivity.start(context, item);
        } else if (TextUtils.equals("video", item.contentType)) {
            //视频
            YdVideoActivity.start(context, item);
        } else if (TextUtils.equals("picture_gallery", item.contentType)) {
            //图集
            YdGalleryActivity.start(context, item);
        }
    }

    @Override
    public void onThemeChanged(int themeId) {
        if (titleView != null) {
            TypedArray ta;
            try {
                // themeId names a style read through R.styleable.NewsTheme: index 0 is divider
                // colour, 1 is divider height, 4 is title colour, 5 is title size in px. Missing
                // entries keep the defaults.
                ta = context.obtainStyledAttributes(themeId, R.styleable.NewsTheme);
            } catch (Exception e) {
                ta = null;
            }
            // If the style cannot be read, the title and divider keep their current look.
            if (ta == null) {
                return;
            }
            // Defaults used for any attribute the theme style leaves out.
            int titleTextColor = 0xffffffff;
            float titleTextSize = 12;
            int dividerColor = 0xb8b8b8;
            int dividerHeight = 1;
            //设置属性
            titleTextColor = ta.getColor(4, titleTextColor);
            titleTextSize = ta.getDimension(5, titleTextSize);
            dividerColor = ta.getColor(0, dividerColor);
            dividerHeight = (int) ta.getDimension(1, dividerHeight);
            // middleDivider is used here without a null check, unlike the one in bind.
            ViewGroup.LayoutParams params = middleDivider.getLayoutParams();
            params.height = dividerHeight;
            middleDivider.setLayoutParams(params);
            middleDivider.setBackgroundColor(dividerColor);
            ta.recycle();
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            // The status bar colour is applied only when the theme gives a value other than the
            // 0xffffff default.
            int statusColor = ThemeManager.obtainColor(context, themeId, 2, 0xffffff);
            if (statusColor != 0xffffff) {
                SystemBarHelper.applyStatusBarColor(statusColor);
            }
        }
    }
}
