/*
 * Stand-in for the news SDK's title card: a title with a small picture beside it, or the title
 * alone when the item has no thumbnail.
 */
package news.holder;

import android.view.View;
import android.widget.ImageView;

import com.wta.YdbDev.jiuwei203483.R;

import app.model.ListItem;
import news.card.NewsCardHolder;

public class NewsTitleHolder extends NewsCardHolder {

    public NewsTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(ListItem cardItem) {
    }

    @Override
    public void bindContent() {
        loadImage((ImageView) findView(R.id.news_image), isTextOnly() ? null : item.coverUrl, 0);
    }
}
