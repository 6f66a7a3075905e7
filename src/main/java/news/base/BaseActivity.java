/*
 * Base activity for news pages. onCreate calls super, then initViews, then initPage, so a subclass
 * can rely on its views being found before the page is filled. The other abstract methods make
 * each page supply its own loading, error and empty states.
 */
package news.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import common.mvp.Presenter;

/**
 * Base of the news pages: once created, a page finds its views and then fills itself.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPage();
    }

    public abstract void initViews();

    public abstract void initPage();

    public abstract void onShowLoading();

    public abstract void onHideLoading();

    public abstract void onShowError();

    public abstract void onHideError();

    public abstract void onShowEmpty();
}
