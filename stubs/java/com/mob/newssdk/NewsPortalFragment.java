/*
 * Stand-in for the news SDK's portal: the news feed page of the news tab. It fetches the feed from
 * the news server and lists it through the app's news cards, then its download ads, each with the
 * app's download controller.
 */
package com.mob.newssdk;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mob.newssdk.adapter.CardAdapter;

import java.util.ArrayList;
import java.util.List;

import app.download.AdDownloadController;
import app.model.NewsItem;
import bloomkit.http.HttpCallback;
import bloomkit.http.HttpRequest;
import bloomkit.http.HttpResult;
import news.NewsSdk;
import news.ad.NewsAd;
import news.util.HttpClientHolder;

public class NewsPortalFragment extends Fragment {
    public final CardAdapter adapter = new CardAdapter();

    public static NewsPortalFragment newInstance() {
        return new NewsPortalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        loadFeed();
        return list;
    }

    private void loadFeed() {
        NewsSdk sdk = NewsSdk.Holder.instance;
        HttpClientHolder.client.request((sdk.config.useTestServer ? sdk.testBaseUrl : sdk.baseUrl) + "/feed", null,
                new HttpCallback<JsonObject>(Looper.getMainLooper()) {
                    @Override
                    public void onResponse(HttpRequest request, HttpResult<JsonObject> result) {
                        if (result.body() != null) {
                            Gson gson = new Gson();
                            List<NewsAd> served = gson.fromJson(result.body().get("ads"), new TypeToken<List<NewsAd>>() {
                            }.getType());
                            List<AdDownloadController> ads = new ArrayList<>();
                            for (NewsAd ad : served) {
                                ads.add(new AdDownloadController(ad));
                            }
                            adapter.setItems(gson.fromJson(result.body().get("items"), new TypeToken<List<NewsItem>>() {
                            }.getType()), ads);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, Throwable error) {
                    }
                });
    }
}
