/*
 * Exposes three separate home-screen feeds, banners, notices and health news, each built as the
 * same LiveData chain. A public trigger method sets a Boolean action. A map turns each action into
 * a fresh request's DataState, and three switchMaps pull that state's network status, refresh
 * status and data out for the UI. Because the switchMaps follow the latest DataState, observers
 * keep the same LiveData objects across reloads. Triggers use setValue, so they must be called on
 * the main thread, and nothing is fetched until the chain has an active observer.
 */
package com.tallevia.dddz.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.tallevia.dddz.data.model.HomeBanner;
import com.tallevia.dddz.data.model.HomeNews;
import com.tallevia.dddz.viewmodel.AppViewModel;

import app.net.request.FetchHomeBanners;
import app.net.request.FetchHomeNews;
import app.net.request.FetchNoticeList;
import app.state.DataState;
import app.state.NetworkState;
import app.state.RefreshState;

import java.util.List;

public final class HomeViewModel extends AppViewModel {
    // 轮播图数据源
    private final MutableLiveData<Boolean> bannerAction = new MutableLiveData<>();
    /**
     * The action's value is ignored. Every setValue, even of the same true, creates a new
     * FetchHomeBanners bound to the repository returned by getAppRepository at that moment.
     */
    private final LiveData<DataState<List<HomeBanner>>> bannerResult = Transformations.map(
            bannerAction, it -> new FetchHomeBanners(getAppRepository()).asResource());
    /**
     * switchMap drops the previous DataState's sources when a new one arrives, so late updates
     * from an older request are not forwarded.
     */
    private final LiveData<NetworkState> bannerNetworkState = Transformations.switchMap(bannerResult, result -> result.networkState);
    private final LiveData<RefreshState> bannerRefreshState = Transformations.switchMap(bannerResult, result -> result.refreshState);
    private final LiveData<List<HomeBanner>> bannerData = Transformations.switchMap(bannerResult, result -> result.data);

    public final LiveData<List<HomeBanner>> getBannerData() {
        return bannerData;
    }

    /**
     * Observe the getters first. Each call starts a new request rather than reusing the last
     * result.
     */
    public final void loadBannerData() {
        bannerAction.setValue(true);
    }

    public final LiveData<NetworkState> getBannerNetworkState() {
        return bannerNetworkState;
    }

    public final LiveData<RefreshState> getBannerRefreshState() {
        return bannerRefreshState;
    }

    // 通知公告数据源
    private final MutableLiveData<Boolean> noticesAction = new MutableLiveData<>();
    /**
     * Same pattern as banners; each trigger starts a new FetchNoticeList.
     */
    private final LiveData<DataState<List<HomeNews>>> noticesResult = Transformations.map(
            noticesAction, it -> new FetchNoticeList(getAppRepository()).asResource());
    private final LiveData<NetworkState> noticesNetworkState = Transformations.switchMap(noticesResult, result -> result.networkState);
    private final LiveData<RefreshState> noticesRefreshState = Transformations.switchMap(noticesResult, result -> result.refreshState);
    private final LiveData<List<HomeNews>> noticesData = Transformations.switchMap(noticesResult, result -> result.data);

    /**
     * Despite its name, this returns nothing. It only triggers a fresh notice fetch, whose output
     * arrives through getNoticesData and the two state getters.
     */
    public final void getHomeNotices() {
        noticesAction.setValue(true);
    }

    public final LiveData<List<HomeNews>> getNoticesData() {
        return noticesData;
    }

    public final LiveData<NetworkState> getNoticesNetworkState() {
        return noticesNetworkState;
    }

    public final LiveData<RefreshState> getNoticesRefreshState() {
        return noticesRefreshState;
    }

    // 健康资讯数据源
    private final MutableLiveData<Boolean> healthNewsAction = new MutableLiveData<>();
    private final LiveData<DataState<List<HomeNews>>> healthNewsResult =
            Transformations.map(healthNewsAction, it -> new FetchHomeNews(getAppRepository()).asResource());
    private final LiveData<NetworkState> healthNewsNetworkState = Transformations.switchMap(healthNewsResult, result -> result.networkState);
    private final LiveData<RefreshState> healthNewsRefreshState = Transformations.switchMap(healthNewsResult, result -> result.refreshState);
    private final LiveData<List<HomeNews>> healthNewsData = Transformations.switchMap(healthNewsResult, result -> result.data);

    /**
     * Triggers a new health news fetch; results arrive through getHealthNewsData and its two state
     * getters.
     */
    public final void getHealthNews() {
        healthNewsAction.setValue(true);
    }

    public final LiveData<List<HomeNews>> getHealthNewsData() {
        return healthNewsData;
    }

    public final LiveData<NetworkState> getHealthNewsNetworkState() {
        return healthNewsNetworkState;
    }

    public final LiveData<RefreshState> getHealthNewsRefreshState() {
        return healthNewsRefreshState;
    }
}
