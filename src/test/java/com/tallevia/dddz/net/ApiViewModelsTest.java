package com.tallevia.dddz.net;

import static com.tallevia.dddz.Live.onMain;
import static com.tallevia.dddz.Live.record;
import static com.tallevia.dddz.Live.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.data.model.AppVersion;
import com.tallevia.dddz.data.model.DrawFeedVideoSetting;
import com.tallevia.dddz.data.model.HomeAlert;
import com.tallevia.dddz.data.model.HomeBanner;
import com.tallevia.dddz.data.model.HomeNews;
import com.tallevia.dddz.data.model.Profile;
import com.tallevia.dddz.data.model.WatchVideo;
import com.tallevia.dddz.ui.MainViewModel;
import com.tallevia.dddz.ui.ad.DrawFeedVideoViewModel;
import com.tallevia.dddz.ui.emma.EmmaApplyViewModel;
import com.tallevia.dddz.ui.emma.EmmaViewModel;
import com.tallevia.dddz.ui.home.HomeViewModel;
import com.tallevia.dddz.ui.personal.PersonalViewModel;
import com.tallevia.dddz.ui.reward.DrawFeedViewModel;
import com.tallevia.dddz.ui.reward.RewardSignInViewModel;
import com.tallevia.dddz.ui.reward.WatchVideoViewModel;
import com.tallevia.dddz.ui.settings.SystemSettingViewModel;
import com.tallevia.dddz.ui.user.LoginViewModel;
import com.tallevia.dddz.ui.user.QuickLoginViewModel;
import com.tallevia.dddz.ui.user.RegisterViewModel;
import com.tallevia.dddz.ui.user.RetrievePasswordViewModel;
import com.tallevia.dddz.ui.version.AppVersionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.state.NetworkState;
import app.state.Status;

/** Every request path the screens use, through their view models, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiViewModelsTest extends StandIns {
    private static final String DEVICE = "device-1";

    private static <T> T create(Supplier<T> viewModel) {
        AtomicReference<T> made = new AtomicReference<>();
        onMain(() -> made.set(viewModel.get()));
        return made.get();
    }

    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Asks the register screen's view model for an image code, then an SMS code, and returns the SMS code. */
    @SuppressWarnings("unchecked")
    private static String smsCode(String phone, int sendType) {
        RegisterViewModel codes = create(RegisterViewModel::new);
        Live<String> image = record(codes.getImgCodeData());
        Live<NetworkState> sms = record(codes.getSmsCodeState());
        onMain(() -> codes.getImgCode((Map) params("mobileKey", DEVICE)));
        String imgCode = image.latest();
        onMain(() -> codes.getSmsCode(params("mobileKey", DEVICE, "imgCode", imgCode, "mobile", phone, "sendType", sendType)));
        assertEquals(Status.SUCCESS, settled(sms, 0).status);
        return servers.api.smsSentTo(phone);
    }

    @SuppressWarnings("unchecked")
    private static void register(String phone, String nickName, String password) {
        String code = smsCode(phone, 0);
        RegisterViewModel register = create(RegisterViewModel::new);
        Live<NetworkState> state = record(register.getRegisterState());
        onMain(() -> register.register((Map) params("loginName", phone, "password", password, "nickName", nickName,
                "smsCode", code, "imgCode", "", "parentAccount", "", "mobileKey", DEVICE)));
        assertEquals(Status.SUCCESS, settled(state, 0).status);
    }

    private static String login(String phone, String password) {
        LoginViewModel login = create(LoginViewModel::new);
        Live<String> uid = record(login.getLoginData());
        Live<NetworkState> state = record(login.getLoginState());
        onMain(() -> login.login(phone, password));
        assertEquals(Status.SUCCESS, settled(state, 0).status);
        return uid.latest();
    }

    @Test
    public void registerThenLogInWithPassword() {
        register("13800000001", "Ann", "secret1");
        String uid = login("13800000001", "secret1");
        assertNotNull(uid);
        assertFalse(App.getInstance().getToken().isEmpty());

        LoginViewModel login = create(LoginViewModel::new);
        Live<NetworkState> state = record(login.getLoginState());
        onMain(() -> login.login("13800000001", "wrong"));
        NetworkState refused = settled(state, 0);
        assertEquals(Status.FAILED, refused.status);
        assertEquals(Integer.valueOf(1), refused.code);
        assertEquals("Wrong phone number or password", refused.msg);
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCheck() {
        register("13800000002", "Bob", "old-pass");
        String code = smsCode("13800000002", 2);
        RetrievePasswordViewModel retrieve = create(RetrievePasswordViewModel::new);
        Live<String> uid = record(retrieve.getForgotData());
        Live<Object> updated = record(retrieve.getUpdateData());
        onMain(() -> retrieve.forgot(params("loginName", "13800000002", "nickName", "Bob", "smsCode", code,
                "imgCode", "", "mobileKey", DEVICE)));
        String id = uid.latest();
        onMain(() -> retrieve.update(params("uid", id, "password", "new-pass")));
        assertEquals(id, updated.latest());
        assertEquals(id, login("13800000002", "new-pass"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quickLoginWithAnSmsCodeStoresTheToken() {
        register("13800000003", "Cy", "pass");
        onMain(() -> App.getInstance().setToken(null));
        QuickLoginViewModel quick = create(QuickLoginViewModel::new);
        Live<String> image = record(quick.getImgCodeData());
        Live<NetworkState> sms = record(quick.getSmsCodeState());
        Live<String> uid = record(quick.getLoginData());
        onMain(() -> quick.getImgCode((Map) params("mobileKey", DEVICE)));
        String imgCode = image.latest();
        onMain(() -> quick.getSmsCode(params("mobileKey", DEVICE, "imgCode", imgCode, "mobile", "13800000003", "sendType", 1)));
        assertEquals(Status.SUCCESS, settled(sms, 0).status);
        String code = servers.api.smsSentTo("13800000003");
        onMain(() -> quick.login((Map) params("mobileCode", "13800000003", "msgCode", code, "imgCode", imgCode, "mobileKey", DEVICE)));
        assertNotNull(uid.latest());
        assertFalse(App.getInstance().getToken().isEmpty());
    }

    @Test
    public void rewardsAreRecordedAndShowInTheProfile() {
        register("13800000004", "Dee", "pass");
        login("13800000004", "pass");

        RewardSignInViewModel signIn = create(RewardSignInViewModel::new);
        Live<NetworkState> signState = record(signIn.getState());
        onMain(signIn::signIn);
        assertEquals(Status.SUCCESS, settled(signState, 0).status);
        int before = signState.values.size();
        onMain(signIn::signIn);
        assertEquals("Already signed in today", settled(signState, before).msg);

        WatchVideoViewModel videos = create(WatchVideoViewModel::new);
        Live<WatchVideo> count = record(videos.getWatchVideoCountData());
        Live<WatchVideo> watched = record(videos.getData());
        onMain(videos::getWatchVideoCount);
        assertEquals(0, count.latest().getLookCount());
        onMain(videos::watchVideo);
        assertEquals(1, watched.latest().getLookCount());

        DrawFeedVideoViewModel feed = create(DrawFeedVideoViewModel::new);
        Live<DrawFeedVideoSetting> setting = record(feed.getDrawFeedVideoSettingData());
        Live<WatchVideo> feedReward = record(feed.getDrawFeedVideoData());
        onMain(feed::drawFeedSetting);
        assertEquals(30000L, setting.latest().getRewardtime());
        onMain(feed::drawFeedVideo);
        assertEquals(1, feedReward.latest().getLookCount());

        DrawFeedViewModel time = create(DrawFeedViewModel::new);
        Live<Object> total = record(time.getData());
        onMain(() -> time.drawFeedVideoTime(params("startTime", 1000L, "complateTime", 61000L,
                "pauseStartTime", 0L, "pauseEndTime", 0L)));
        assertEquals(60000.0, ((Number) total.latest()).doubleValue(), 0);

        PersonalViewModel personal = create(PersonalViewModel::new);
        Live<Profile> profile = record(personal.getProfileData());
        onMain(personal::profile);
        Profile shown = profile.latest();
        assertEquals("Dee", shown.getName());
        assertEquals("0.65", shown.getTodayMoney());
        assertEquals("0.10", shown.getMyMoneyOne());
    }

    @Test
    public void homeContentVersionAlertAndCacheComeFromTheServer() {
        HomeViewModel home = create(HomeViewModel::new);
        Live<List<HomeBanner>> banners = record(home.getBannerData());
        Live<List<HomeNews>> news = record(home.getHealthNewsData());
        Live<List<HomeNews>> notices = record(home.getNoticesData());
        onMain(() -> {
            home.loadBannerData();
            home.getHealthNews();
            home.getHomeNotices();
        });
        assertEquals("http://pages.example/topics/winter-health.htm", banners.latest().get(0).getHref());
        assertEquals(3, news.latest().size());
        assertEquals("Service hours over the holidays", notices.latest().get(0).getTitle());

        MainViewModel main = create(MainViewModel::new);
        Live<HomeAlert> alert = record(main.getAlertData());
        onMain(main::homeAlert);
        assertEquals("http://pages.example/img/alert.png", alert.latest().getImageUrl());

        AppVersionViewModel version = create(AppVersionViewModel::new);
        Live<AppVersion> latest = record(version.getData());
        onMain(version::getVersion);
        assertEquals(32008, latest.latest().getAppversion());

        SystemSettingViewModel settings = create(SystemSettingViewModel::new);
        Live<NetworkState> cleared = record(settings.getClearCacheState());
        onMain(settings::clearCache);
        assertEquals(Status.SUCCESS, settled(cleared, 0).status);
    }

    @Test
    public void emmaApplicationIsCheckedThenSavedOnce() {
        register("13800000005", "Eve", "pass");
        login("13800000005", "pass");
        EmmaViewModel check = create(EmmaViewModel::new);
        Live<NetworkState> status = record(check.getState());
        onMain(check::checkApplyEmma);
        assertEquals(Status.SUCCESS, settled(status, 0).status);

        EmmaApplyViewModel apply = create(EmmaApplyViewModel::new);
        Live<NetworkState> applied = record(apply.getApplyState());
        onMain(() -> apply.apply("13911112222"));
        assertEquals(Status.SUCCESS, settled(applied, 0).status);

        int before = status.values.size();
        onMain(check::checkApplyEmma);
        assertEquals("Already applied with 13911112222", settled(status, before).msg);
    }

    @Test
    public void httpErrorsAndLostConnectionsReachTheState() {
        PersonalViewModel personal = create(PersonalViewModel::new);
        Live<NetworkState> state = record(personal.getProfileState());
        onMain(() -> App.getInstance().setToken("not-a-session"));
        onMain(personal::profile);
        assertEquals(Integer.valueOf(401), settled(state, 0).code);

        servers.hosts.route("api.example", exchange -> {
            exchange.sendResponseHeaders(500, 0);
            exchange.getResponseBody().write("server down".getBytes());
            exchange.close();
        });
        int before = state.values.size();
        onMain(personal::profile);
        NetworkState httpError = settled(state, before);
        assertEquals(Status.FAILED, httpError.status);
        assertEquals(Integer.valueOf(500), httpError.code);
        assertEquals("server down", httpError.msg);

        servers.hosts.route("api.example", servers.api);

        String port = System.getProperty("http.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            app.net.api.ApiClient.httpClient.connectionPool().evictAll();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try {
            before = state.values.size();
            onMain(personal::profile);
            NetworkState lost = settled(state, before);
            assertEquals(Status.ERROR, lost.status);
            assertNull(lost.code);
            assertTrue(lost.msg != null && !lost.msg.isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
