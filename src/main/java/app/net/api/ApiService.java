package app.net.api;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.AppVersion;
import com.tallevia.dddz.data.model.DrawFeedVideoSetting;
import com.tallevia.dddz.data.model.HomeAlert;
import com.tallevia.dddz.data.model.HomeBanner;
import com.tallevia.dddz.data.model.HomeNews;
import com.tallevia.dddz.data.model.Profile;
import com.tallevia.dddz.data.model.WatchVideo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/***
 *  网络请求接口
 */
public interface ApiService {

    /**
     * 获取授权状态（使用完整地址，不走 baseUrl）
     */
    @GET("https://licence.example/app/licence.json")
    public Call<ApiResponse<Boolean>> getLicence();

    /**
     * 获取轮播图
     */
    @GET("index/scrollImgs")
    public Call<ApiResponse<List<HomeBanner>>> getBanners();

    /**
     * 获取新闻
     */
    @GET("index/getHealthNews")
    public Call<ApiResponse<List<HomeNews>>> getHealthNews();

    /**
     * 获取公告
     */
    @GET("index/getNoticeList")
    public Call<ApiResponse<List<HomeNews>>> getNoticeList();

    /**
     * 获取视频流配置
     */
    @GET("index/getDrawFeedViewSetting")
    public Call<ApiResponse<DrawFeedVideoSetting>> getDrawFeedSetting();

    /**
     * 提交 AiMa 申请
     */
    @POST("index/saveAiMaApply")
    public Call<ApiResponse<Object>> saveAiMaApply(@Body Object param);

    /**
     * 获取 AiMa 申请
     */
    @GET("index/getAiMaApply")
    public Call<ApiResponse<Object>> getAiMaApply();

    /**
     * 获取弹窗规则
     */
    @GET("index/getHomeAlert")
    public Call<ApiResponse<HomeAlert>> getHomeAlert();

    /**
     * 发送视频记录
     */
    @POST("index/drawFeedVideo_time")
    public Call<ApiResponse<Object>> reportDrawFeedVideoTime(@Body Object param);

    /**
     * 获取视频
     */
    @POST("index/drawFeedVideo")
    public Call<ApiResponse<WatchVideo>> getDrawFeedVideo();

    /**
     * 保存观看视频
     */
    @POST("index/saveLookVideo")
    public Call<ApiResponse<WatchVideo>> saveWatchVideo();

    /**
     * 观看视频数量
     */
    @GET("index/getLookVideoNumer")
    public Call<ApiResponse<WatchVideo>> getWatchVideoCount();

    /**
     * 登录 / Login
     */
    @POST("user/loginUser")
    public Call<ApiResponse<String>> loginUser(@Body Object param);

    /**
     * 注册 / Register
     */
    @POST("user/regUser")
    public Call<ApiResponse<Object>> regUser(@Body Object param);

    /**
     * 忘记密码 / Forget password
     */
    @POST("user/forgetUser")
    public Call<ApiResponse<String>> forgetUser(@Body Object param);

    /**
     * 获取验证码 / Get confirmation code
     */
    @POST("user/sendMobileCode")
    public Call<ApiResponse<Object>> sendMobileCode(@Body Object param);

    /**
     * 签到 / Signin
     */
    @POST("sign/saveSignAarly")
    public Call<ApiResponse<Object>> saveSignEarly();

    /**
     * 获取用户信息 / Get Profile
     */
    @GET("account/getMyAccount")
    public Call<ApiResponse<Profile>> getProfile();

    /**
     * update password
     */
    @POST("user/updatePwd")
    public Call<ApiResponse<Object>> updatePassword(@Body Object param);

    /**
     * 获取app版本
     */
    @GET("user/getAppversion")
    public Call<ApiResponse<AppVersion>> getAppVersion();

    /**
     * 通过验证码换取token
     */
    @POST("user/loginMobileCode")
    public Call<ApiResponse<String>> loginByMobileCode(@Body Object param);

    /**
     * 生成一个新的验证码
     */
    @POST("user/createImgCode")
    public Call<ApiResponse<String>> createImgCode(@Body Object param);

    /**
     * 清除缓存
     */
    @GET("user/clearCache")
    public Call<ApiResponse<Object>> clearCache();

}
