/*
 * Stand-in for the news SDK's portal: the news feed page of the news tab. It fetches the feed from
 * the news server and lists it through the app's news cards.
 */
package com.mob.newssdk;

import android.os.Bundle;
import android.os.Handler;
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

import java.io.IOException;
import java.util.List;

import app.model.NewsItem;
import news.NewsSdk;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
        Request request = new Request.Builder()
                .url((sdk.config.useTestServer ? sdk.testBaseUrl : sdk.baseUrl) + "/feed").build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                List<NewsItem> items = new Gson().fromJson(reply.get("items"), new TypeToken<List<NewsItem>>() {
                }.getType());
                new Handler(Looper.getMainLooper()).post(() -> adapter.setItems(items));
            }
        });
    }
}
