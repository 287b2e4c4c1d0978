/*
 * Wraps the app's server API as one method per endpoint. Each method builds the URL from MAIN_API
 * (or, in a few cases, a full address of its own), fills an OkHttp form or multipart body, and
 * hands it to OkHttpWrapper with a log label, the caller's HttpResultCallBack and an int tag that
 * comes back to the callback to identify the request. Most methods do not take session or vehicle
 * context as arguments. They read it from SPAccounts at call time (appSid, userId, carDId, carId,
 * carNum, obdType), so whatever is stored at that moment decides what is sent. getCarDynamic and
 * getCarState chain two requests: they fetch a server timestamp first and sign the real request
 * with it inside an inner callback. Callers reach the methods through the getInstance singleton.
 */
package com.welleto.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welleto.bean.FoundNewBean;
import com.welleto.bean.TimestampResultBean;
import com.welleto.bean.social.UploadImage;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.okhttp.OkHttpWrapper.HttpResultCallBack;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.BMapUtil;
import com.welleto.utils.LogUtils;
import com.welleto.utils.LogcatUtils;
import com.welleto.utils.TimeUtils;
import com.welleto.utils.VerifyUtils;

import java.io.File;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state. Each method reads its context from its arguments or from SPAccounts
 * when it is called, so a request reflects the stored values at the moment it is built, not those
 * present when the instance was created.
 */
public class HttpApi {
    /**
     * Set lazily by getInstance. Because the field is static, the instance lives for the rest of
     * the process once created.
     */
    private static HttpApi sHttpApi;

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private HttpApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpApi getInstance() {
        if (sHttpApi == null) {
            sHttpApi = new HttpApi();
        }
        return sHttpApi;
    }

    /**
     * Alternative base address. MAIN_API is bound to RELEASE_API below, so every request built
     * from MAIN_API goes to the release host.
     */
    public static final String DEBUG_API = "http://203.0.113.73:16081";
    public static final String RELEASE_API = "https://app.autolink.example";
    /**
     * Prefix for nearly every endpoint in the class, so changing it redirects all of them at once.
     * getCarProvince, getAppVersion, getWxLoginResult and getWxUserInfo use full addresses of
     * their own, and updateAppVersion downloads from a caller-supplied URL, so none of these five
     * is affected. downGifFile still uses this prefix.
     */
    public static final String MAIN_API = RELEASE_API;

    /**
     * Negative values keep these apart from the positive request tags below. In the timestamp
     * chain of getCarDynamic and getCarState, TAG_REQ_ERR is delivered as the tag and TAG_NET_ERR
     * in the progress argument when the timestamp cannot be used.
     */
    public static final int TAG_NET_ERR = -1;
    public static final int TAG_LOGIN_ERR = -2;
    public static final int TAG_REQ_ERR = -3;

    /**
     * Request tags. Each method passes one as the last argument of its OkHttpWrapper call, and it
     * comes back as the tag argument of HttpResultCallBack. The inner callbacks of getCarDynamic
     * and getCarState rely on this to recognise the timestamp response.
     */
    public static final int TAG_GET_VERIFY_CODE = 10000;
    public static final int TAG_VERIFY_CELL_PHONE = 10001;
    public static final int TAG_REGIST = 10002;
    public static final int TAG_LOGIN = 10003;
    public static final int TAG_GET_MY_CAR = 10004;//获取我的车辆
    public static final int TAG_GET_CAR_PROVINCE = 10005;//获取汽车省份
    public static final int TAG_GET_CAR_BRAND = 10006;//获取汽车品牌
    public static final int TAG_ADD_CAR = 10007;//添加车辆
    public static final int TAG_DEL_CAR = 10008;//删除车辆
    public static final int TAG_SHARE_POSITION = 10009;//分享位置
    public static final int TAG_GET_CAR_DYNAMIC = 10010;//获取车动态
    /**
     * Compared against the tag delivered to the inner callbacks of getCarDynamic and getCarState.
     * Any other value there is treated as a failed timestamp fetch and passed straight to the
     * outer caller.
     */
    public static final int TAG_GET_TIMESTAMP = 1003001;//获取时间戳
    public static final int TAG_GET_ELECTRONIC_FENCE = 10011;//获取电子围栏
    public static final int TAG_ADD_ELECTRONIC_FENCE = 10012;//添加电子围栏
    public static final int TAG_DEL_ELECTRONIC_FENCE = 10013;//删除电子围栏
    public static final int TAG_GET_REMIND_SETTING = 10014;//获取提醒设置
    public static final int TAG_UPLOAD_REMIND_SETTING = 10015;//上传提醒设置
    public static final int TAG_GET_REMIND = 10016;//获取提醒
    public static final int TAG_DEl_REMIND = 10116;//删除提醒
    public static final int TAG_GET_REMIND_TYPE = 10116;//获取提醒类型
    public static final int TAG_EDIT_CAR = 10017;//编辑车辆
    public static final int TAG_GET_VERIFY_CODE_FIND = 10018;//获取验证码
    public static final int TAG_FIND_PASSWORD = 10019;//找回密码
    public static final int TAG_QUERY_INTEGRAL = 10020;//查询积分
    public static final int TAG_GET_PERSONAL_INFO = 10021;//获取个人信息
    public static final int TAG_MODIFY_HEADER = 10022;//修改头像
    public static final int TAG_MODIFY_PERSONAl_INFO = 10023;//修改个人信息
    public static final int TAG_GET_CAR_CHECK = 10024;//获取车辆检测
    public static final int TAG_GET_INSURANCE_DATA = 10025;//获取保险数据
    public static final int TAG_GET_DRIVE_DATA = 10026;//驾驶数据
    public static final int TAG_GET_TRAVEL_DATA = 10027;//行驶数据
    public static final int TAG_GET_MAINTAIN_DATA = 10028;//保养数据
    public static final int TAG_GET_CAR_STATE = 10029;//车辆状态
    public static final int TAG_SEND_OBD_COMMAND = 10030;//下发Obd命令
    public static final int TAG_GET_BATTERY = 10031;//获取电瓶电压
    public static final int TAG_GET_SECURITY_DRIVE_DATA = 10032;//安全驾驶数据
    public static final int TAG_GET_PROVINCE = 10033;//获取省
    public static final int TAG_GET_CITY = 10034;//获取市
    public static final int TAG_GET_AREA = 10035;//获取区
    public static final int TAG_SET_INSURANCE_DATA = 10036;//设置保险数据
    public static final int TAG_SET_DRIVE_DATA = 10037;//设置驾驶数据
    public static final int TAG_SET_TRAVEL_DATA = 10038;//设置行驶数据
    public static final int TAG_GET_MAINTAIN_SET = 10039;//获取保养设置
    public static final int TAG_UPLOAD_MAINTAIN_SET = 10040;//上传保养设置
    public static final int TAG_SET_MAINTAIN_MANUAL = 10041;//设置保养手册
    public static final int TAG_GET_MAINTAIN_TYPE = 10042;//获取保养种类
    public static final int TAG_SET_MAINTAIN_TYPE = 10043;//设置保养种类
    public static final int TAG_GET_MAINTAIN_RECORD = 10044;//获取保养记录
    public static final int TAG_ADD_MAINTAIN_RECORD = 10045;//添加保养记录
    public static final int TAG_DEL_MAINTAIN_RECORD = 10046;//删除保养记录
    public static final int TAG_EDIT_MAINTAIN_RECORD = 10047;//编辑保养记录
    public static final int TAG_SET_DEFAULT_CAR = 10048;//设置默认车辆
    public static final int TAG_GET_FAULT_CODE = 10049;//获取故障码
    public static final int TAG_GET_APP_VERSION = 10050;//app最新版本
    public static final int TAG_UPDATE_APP_VERSION = 10051;//更新最最新版本
    public static final int TAG_GET_INTEGRAL_DETAILS = 10052;//获取积分详情
    public static final int TAG_GET_SHARE_RECORD = 10053;//分享记录
    public static final int TAG_CLOSE_SHARE = 10054;//关闭分享
    public static final int TAG_CONTROL_GET_SHARE_RECORD = 20049;//获取控制分享记录
    public static final int TAG_CLOSE_CONTROL_SHARE = 20050;//关闭控制分享
    public static final int TAG_GET_INTEGRAL_TASK_STATUS = 10055;//获取积分任务状态
    public static final int TAG_SIGN = 10056;//签到
    public static final int TAG_GET_FINAL_DRIVING = 10057;//获取最后一条行车轨迹
    public static final int TAG_GET_DELIVERY_ADDRESS = 10058;//获取收货地址
    public static final int TAG_ADD_DELIVERY_ADDRESS = 10059;//添加收货地址
    public static final int TAG_DEL_DELIVERY_ADDRESS = 10060;//删除收货地址
    public static final int TAG_EDIT_DELIVERY_ADDRESS = 10061;//编辑收货地址
    public static final int TAG_SET_DEFAULT_DELIVERY_ADDRESS = 10062;//设置默认收货地址
    public static final int TAG_UPGRADE_DEVICE = 10063;//升级设备
    public static final int TAG_SET_MILEAGE = 10064;//设置里程

    /**
     * Club, announcement, comment, flow-card, payment and device tags sit in the 20000 range,
     * separate from the 10000-range car and account tags above.
     */
    public static final int CLUE_UPLIAD_MAP = 20001;//俱乐部上传图片
    public static final int CLUE_USER = 20002;//获取俱乐部信息
    public static final int CLUE_CERTIFICATION_BODY = 20003;//俱乐部上传认证
    public static final int INQURIT_CLUE = 20004;//查询俱乐部活动
    public static final int SEEK_USER_CLUE = 20005;//查找用户的俱乐部
    public static final int CLUE_ACTIVITY_MAP = 20006;//俱乐部活动图片上传
    public static final int ADD_CLUE = 20007;//加入俱乐部
    public static final int ADD_CLUE_ACTIVITY = 20008;//俱乐部活动新增
    public static final int INQUIRY_CLUE_STATUS = 20009;//查询加入俱乐部状态
    public static final int INQUIRY_ACTIVITY_INFORMATION = 20012;//查询俱乐部活动信息
    public static final int INQUIRY_MEMDER_HEAD = 20013;//查询参加活动全部会员
    public static final int INQUIRY_COMMENTON_LIST = 20014;//查询评论列表
    public static final int INQUIRY_CROWD_LIST = 20015;//查询群公告列表
    public static final int DELETE_CROWD = 20016;//删除公告
    public static final int CROWD_ANNOUNCEMENT = 20010;//保存和修改群公告
    public static final int JOIN_ACTIVITY = 20011;//俱乐部活动会员参加活动
    public static final int CLUE_CERTIFICATION_BODY2 = 20010;//修改认证

    public static final int INQUIRY_MEMDER_HEAD_LIST = 20036;//查询群公告及阅读列表
    public static final int SAVE_MEMDER_HEAD_TAKE_NOTES = 20037;//保存群公告阅读记录

    public static final int CLUE_INQUIRY_ACTIVITY = 20017;//俱乐部会员活动查询
    public static final int WITHDEAW_FROM_ACTIVITY = 20018;//俱乐部会员退出活动
    public static final int DELETE_CROWD_MEMBER = 20019;//修改对讲机频率

    public static final int DELETE_COMMENT_ON = 20021;//删除评论
    public static final int PUBLISH_COMMENT_ON = 20022;//发布评论
    public static final int ADD_AND_DETELE_MAGER = 20023;//添加或删除管理员

    public static final int SHARE_ACTIVITY = 20029;//记录分享活动

    public static final int REVISE_CAR_NUMBER = 20024;//俱乐部修改车辆编号

    public static final int SET_LEADINGOUT_NAME = 20025;//俱乐部导出参与活动成员列表
    public static final int INQUIRY_CLUE_LIST = 20026;//俱乐部查询加入会员列表
    public static final int DELETE_ACTIVITY = 20028;//俱乐部删除活动

    public static final int REVISE_CLUE_ACTIVITY = 20027;//俱乐部修改活动
    public static final int SET_MEMDER_SEFE_INFORMATION = 20031;//会员设置安全信息

    public static final int INQUIRY_MEMDER_SEFE_INFORMATION = 20030;//查询会员安全信息
    public static final int CHECKUP_SEFE_PASSWORD = 20032;//检查会员安全密码

    public static final int RATEOFFLOW_INFORMATION = 20034;//查询流量卡信息
    public static final int INQUIRY_BLOCK_FUNCTION = 20035;//查询卡功能
    public static final int RATEOF_BIG_LIST = 20041;//获取流量套餐套餐包列表
    public static final int RATEOF_PAY_ORDER = 20042;//流量卡充值生成订单号
    public static final int ZFB_PAY = 20043;//发起支付宝支付
    public static final int WX_PAY = 20044;//发起微信支付
    public static final int NEW_RATEOF_PAY_ORDER = 20142;//流量卡充值生成订单号新的
    public static final int PAY = 20143;//发起支付

    public static final int SET_WIFI_PASSWORD = 20033;//修改WiFi密码
    public static final int INQUIPY_CROWD_NOTICE = 20046;//查询群通知消息记录
    public static final int TAG_GET_BANNER = 20047;//获取首页广告
    public static final int CONTROL_SHARE = 20048;//车辆控制H5分享

    public static final int ORDER_LIST = 20045;//下发Obd命令列表

    public static final int INQUIPY_SAVE_MEMDER_HEAD_TAKE_NOTES_LIST = 20038;//查询群公告阅读会员列表
    public static final int INQUIPY_SAVE_MEMDER_QUANTITY = 20039;//查询群公告未读数量

    public static final int DIRECT_GO_CROWD = 20040;//首页直接获取会员最近参与的活动信息

    //------------------------------- 社交接口-----------------------


    public static final int TAG_SOCIAL_FRIEND_REQUESTS = 30001;//申请添加好友
    public static final int TAG_SOCIAL_FRIEND_REQUESTS_AGREE = 30002;//同意添加好友申请
    public static final int TAG_SOCIAL_FRIEND_REQUESTS_REFUSE = 30003;//拒绝添加好友申请
    public static final int TAG_SOCIAL_ADD_FRIEND_SEARCH = 30004;//查找会员
    public static final int TAG_SOCIAL_NEW_FRIENDS = 30005;//新的朋友列表
    public static final int TAG_SOCIAL_MY_FRIENDS_LIST = 30006;//我的好友列表
    public static final int TAG_SOCIAL_CREATE_GROUP = 30007;//创建群组
    public static final int TAG_SOCIAL_GET_GROUP_LIST = 30008;//查询群组列表
    public static final int TAG_SOCIAL_GET_GROUP_MEMBER = 30009;//查询群组成员列表
    public static final int TAG_SOCIAL_ADD_GROUP_SEARCH = 30010;//搜索群组
    public static final int TAG_SOCIAL_APPLY_GROUP = 30011;//申请加入群组
    public static final int TAG_SOCIAL_ADD_GROUP_MEMBER = 30012;//添加群组成员
    public static final int TAG_SOCIAL_REMOVE_GROUP_MEMBER = 30013;//删除群组成员
    public static final int TAG_SOCIAL_SET_GROUP_ADMIN = 30014;//设置群组管理员
    public static final int TAG_SOCIAL_EXIT_GROUP = 30015;//退出群组
    public static final int TAG_SOCIAL_REMOVE_GROUP = 30016;//删除群组
    public static final int TAG_SOCIAL_CAR_FRIEND_LIST = 30020;//车友圈列表
    public static final int TAG_SOCIAL_CAR_FRIEND_DEL = 30021;//车友圈删除
    public static final int TAG_SOCIAL_CAR_FRIEND_GOOD = 30022;//点赞
    public static final int TAG_SOCIAL_COMMENT = 30023;//评论
    public static final int TAG_SOCIAL_COMMENT_DEL = 30024;//评论删除
    public static final int TAG_SOCIAL_COMMENT_LIST = 30025;//评论列表
    public static final int TAG_SOCIAL_ADD_NEW_POST = 30026;//发布文章
    public static final int TAG_SOCIAL_INFOMATION_LIST = 30027;//资讯列表
    public static final int TAG_SOCIAL_INFOMATION_GOOD = 30028;//资讯点赞
    public static final int TAG_SOCIAL_FRIEND_INFO = 30029;//好友基本信息
    public static final int TAG_SOCIAL_FRIEND_DYNAMIC = 30030;//获取好友的说说动态
    public static final int TAG_SOCIAL_FRIEND_DELETE = 30031;//删除好友
    public static final int TAG_SOCIAL_EDIT_GROUP = 30032;//编辑群资料
    public static final int TAG_SOCIAL_QUERY_GROUP = 30033;//查询跟我相关的群组
    public static final int TAG_SOCIAL_FRIEND_CIRCLE = 30034; //好友位置表（获取好友圈）
    public static final int TAG_SOCIAL_FRIEND_CIRCLE_SET = 30035; //好友圈权限设置
    public static final int TAG_SOCIAL_FRIEND_CIRCLE_STATUS = 30036; //好友圈状态获取

    public static final int TAG_GIF_LINE = 30037;      //获取GIF图标下载地址
    public static final int TAG_GIF_FILE = 30038;      //下载GIF文件
    public static final int TAG_OIL_HISTORY = 30039;   //加油历史记录


    public static final int TAG_QUERY_BIND_THRID_BY_MEMBER = 10076;//根据账号查询是否绑定第三方
    public static final int TAG_GET_WX_USER_INFO = 10075;//获取微信用户信息
    public static final int TAG_GET_WX_LOGIN_RESULT = 10074;//获取微信第三方登录结果
    public static final int TAG_THIRD_LOGIN = 10073;//第三方登录
    public static final int TAG_BIND_THIRD_LOGIN = 10072;//绑定第三方登录帐号
    public static final int TAG_CHECK_THIRD_LOGIN = 10071;//查询第三方登录

    /*******************即时通讯环信部分*********************/
    public static final int REGIST_IM = 9999999;//注册环信用户
    public static final int TAG_MODIFY_SEARCH_FRIEND_STATUS = 1006999999;//修改是否允许被搜索
    public static final int TAG_GET_SEARCH_FRIEND_STATUS = 100688888;//获取是否允许被搜索
    public static final int TAG_SEARCH_FRIEND = 1006777777;//查找好友
    public static final int TAG_DEL_REMIND_LIST = 101161;//批量删除提醒

    public static final int TAG_EQUIPMENT_INITIALISE = 20051;//设备初始化
    public static final int SAVE_BLE_PAIR_INFORMATION = 20052;//保存蓝牙配对信息
    public static final int GET_BLE_PAIR_STATUS = 20053;//获取蓝牙配对状态

    public static final int SAVE_AND_REVISE_LANGUAGE_KEYWORDS = 20054;//保存和修改语音关键字
    public static final int INQUIRY_LANGUAGE_KEYWORDS = 20055;//查询语音关键字
    public static final int INQUIRY_WHOLD_LANGUAGE_KEYWORDS = 20056;//查询所有语音关键字

    public static final int GAIN_BLE_PAIN_INQUIRY = 20057;//获取蓝牙配对状态
    public static final int NQUIRY_GAIN_BLE_PAIN_INQUIRY = 20058;//保存蓝牙配对信息

    public static final int SET_SHARE_TIME = 20020;//俱乐部设置分享时间


    /************获取验证码**********/
    public void getVerifyCode(String tele, HttpResultCallBack httpResultCallBack) {

        // Requests an SMS verification code for tele. No app_member_sid is sent, so this works
        // before any session exists. smsSign is a fixed literal, and the same literal appears as
        // org.id or orgId in regist, login, the third-party login calls and registIm.
        String api = MAIN_API + "/sysapp/appRegister/smsValdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tele", tele);
        builder.add("smsSign", "acbb");

        // CacheControl.FORCE_NETWORK asks OkHttp to skip any cached response, so each call reaches
        // the server. Every post and get in this class uses the same policy; only the upLoad and
        // download calls take no cache argument.
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取验证码",
                httpResultCallBack,
                TAG_GET_VERIFY_CODE
        );

    }

    /************验证手机**********/
    public void verifyCellPhone(String account, HttpResultCallBack httpResultCallBack) {

        // Checks whether the given account is already registered. Like getVerifyCode, it sends no
        // session id.
        String api = MAIN_API + "/sysapp/appRegister/checkAccount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "验证手机",
                httpResultCallBack,
                TAG_VERIFY_CELL_PHONE
        );

    }

    /************注册**********/
    public void regist(String accoun, String password, HttpResultCallBack httpResultCallBack) {

        // Creates an account from the given account and password, sending the password exactly as
        // passed. The org value goes under the key org.id here, while login and the third-party
        // calls send the same literal under orgId. appType "1" matches what those calls send.
        String api = MAIN_API + "/sysapp/appRegister/insert.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", accoun);
        builder.add("password", password);
        builder.add("org.id", "acbb");
        builder.add("appType", "1");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "注册",
                httpResultCallBack,
                TAG_REGIST
        );

    }

    /* 登录 */
    public void login(String account, String password, String deviceID, HttpResultCallBack httpResultCallBack) {

        // Posts the credentials together with the fixed orgId and appType values. Nothing here
        // stores the returned session. The appSid and userId that later methods read from
        // SPAccounts must be written elsewhere, presumably from this response, before those
        // methods are used.
        String api = MAIN_API + "/sysapp/applogin/memberByAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("password", password);
        // Concatenating with "" turns a null deviceID into the text "null" instead of letting
        // FormBody.Builder reject a null value. account and password are added as-is and must be
        // non-null.
        builder.add("deviceID", deviceID + "");
        builder.add("orgId", "acbb");
        builder.add("appType", "1");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "登录",
                httpResultCallBack,
                TAG_LOGIN
        );

    }

    /**************************************************我的车辆***********************************************************/
    /************获取我的车辆**********/
    public void getCarList(HttpResultCallBack httpResultCallBack) {

        // Lists the stored member's cars. Both the session id and the member id (sent as mId) come
        // from SPAccounts when the request is built.
        String api = MAIN_API + "/carapp/carInf/queryCarInf";

        FormBody.Builder builder = new FormBody.Builder();
        // SPAccounts.getString is called with "" as the fallback, so a missing key still produces
        // a request, carrying an empty field instead of failing locally. The same holds for every
        // stored value read in this class.
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取我的车辆",
                httpResultCallBack,
                TAG_GET_MY_CAR
        );

    }

    /************获取汽车省份**********/
    public void getCarProvince(HttpResultCallBack httpResultCallBack) {

        // Plain GET to a fixed address on another host, with no body and no session id. The
        // response format is whatever that host returns, not the MAIN_API server's.
        String api = "http://app.plateinfo.example/loadChePaiCodeList.do";

        OkHttpWrapper.get(
                api,
                CacheControl.FORCE_NETWORK,
                "获取汽车省份",
                httpResultCallBack,
                TAG_GET_CAR_PROVINCE
        );

    }

    /************获取汽车品牌**********/
    public void getCarBrand(HttpResultCallBack httpResultCallBack, String id, String type) {

        // Queries car models by id and type. Here the callback is the first parameter, while
        // getVerifyCode and the social methods take it last, so argument order differs between
        // methods and must be checked at each call site.
        String api = MAIN_API + "/carapp/carModel/queryCarModel";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        builder.add("type", type);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取汽车品牌",
                httpResultCallBack,
                TAG_GET_CAR_BRAND
        );

    }

    /************添加车辆**********/
    public void addCar(HttpResultCallBack httpResultCallBack, String num, String typeId, String brand, String device,
                       String serialNo) {


        // Adds a car for the stored member. All five String arguments go into the form unchanged,
        // and FormBody.Builder rejects null values, so each must be non-null (use "" for none).
        String api = MAIN_API + "/carapp/carInf/addCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);
        builder.add("carModel.id", typeId);
        builder.add("model", brand);//型号
        builder.add("dId", device);//设备ID
        builder.add("serialNo", serialNo);// imei号

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加车辆",
                httpResultCallBack,
                TAG_ADD_CAR
        );

    }

    /************删除车辆**********/
    public void delCar(HttpResultCallBack httpResultCallBack, String num) {

        // Deletes a car by plate number. The member id goes under memberId here, while addCar and
        // editCar send it under mId.
        String api = MAIN_API + "/carapp/carInf/delCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除车辆",
                httpResultCallBack,
                TAG_DEL_CAR
        );

    }

    /************分享位置**********/
    public void sharePosition(HttpResultCallBack httpResultCallBack, String time) {

        // Sets up location sharing for the device stored under carDId. time is forwarded as text
        // and not checked here.
        String api = MAIN_API + "/carh5/carShareLocation/shareLocationSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("time", time);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "分享位置",
                httpResultCallBack,
                TAG_SHARE_POSITION
        );

    }

    /************获取时间戳**********/
    public void getTimestamp(HttpResultCallBack httpResultCallBack) {

        // Fetches the server's current timestamp. getCarDynamic and getCarState call this first
        // and sign their request with the returned value. A successful response therefore arrives
        // under TAG_GET_TIMESTAMP, which their inner callbacks check for.
        String api = MAIN_API + "/carapp/command/getTimestamp.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取时间戳",
                httpResultCallBack,
                TAG_GET_TIMESTAMP
        );

    }

    /************获取车动态**********/
    public void getCarDynamic(HttpResultCallBack httpResultCallBack) {

        // Two-step request. The timestamp call is issued here, and the status query is built only
        // inside its callback, because the signature depends on the server's time. The outer
        // callback receives either the status response under TAG_GET_CAR_DYNAMIC or one of the
        // failure reports below, never the timestamp response itself.
        getTimestamp(new HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Any tag other than TAG_GET_TIMESTAMP, or an empty body, is passed through
                // unchanged. The caller then sees the original tag, result and progress rather
                // than a TAG_GET_CAR_DYNAMIC result.
                if (tag != TAG_GET_TIMESTAMP || TextUtils.isEmpty(result)) {
                    LogUtils.showResult("获取车动态,通过接口获取时间戳失败", "请求失败");
                    httpResultCallBack.httpResultCallBack(tag, result, progress);
                    return;
                }

                TimestampResultBean timestampResultBean = null;
                try {
                    // Parsing into a JSONObject first means malformed text fails with
                    // JSONException, which is caught and leaves the bean null. The object's
                    // toString is then given to Gson for the typed mapping.
                    JSONObject jsonObj = new JSONObject(result);
                    Gson gson = new Gson();
                    timestampResultBean = gson.fromJson(jsonObj.toString(), TimestampResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing bean or an empty obj field ends the chain. The caller gets
                // TAG_REQ_ERR, an empty result and TAG_NET_ERR in the progress slot, so a handler
                // must check the tag before reading the result.
                if (timestampResultBean == null || TextUtils.isEmpty(timestampResultBean.getObj())){
                    LogUtils.showResult("获取车动态,获取时间戳,解析时间戳对象失败了", "请求失败");
                    httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", TAG_NET_ERR);
                    return;
                }

                // obj is used unchanged both in the signed text and as the timestamp form field,
                // so the hashed time and the sent time are the same string.
                String time = timestampResultBean.getObj();

                // 签名 = MD5(设备id + 时间戳 + 签名密钥)
                String signSource = SPAccounts.getString("carDId", "") + time + EncryptUtil.getHttpSign();
                // The log shows only the device id and time; the part appended from
                // EncryptUtil.getHttpSign is left out of the logged text.
                LogUtils.showResult("获取车动态,获取sign,MD5加密前:", SPAccounts.getString("carDId", "") + time);
                String sign = MD5Utils.getMd5String(signSource);
                LogUtils.showResult("获取车动态,获取sign,MD5加密后:", sign);

                String api = MAIN_API + "/carapp/travel/queryCarCurrentStatus.json";

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
                // cpId is sent here but not by getCarState, which otherwise builds the same
                // request to the same endpoint.
                builder.add("cpId", SPAccounts.getString("carBrandId", ""));//车品牌id

                // deviceId, timestamp and sign are added, and the request sent, only when a device
                // id is stored. The sign above is still computed when the device id is empty and
                // is then simply not used.
                if(!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))){
                    builder.add("deviceId", SPAccounts.getString("carDId", ""));//设备id
                    builder.add("timestamp",time);
                    builder.add("sign", sign);

                    OkHttpWrapper.post(
                            api,
                            builder.build(),
                            CacheControl.FORCE_NETWORK,
                            "获取车动态",
                            httpResultCallBack,
                            TAG_GET_CAR_DYNAMIC
                    );
                } else {
                    // With no stored device id, the caller receives the same TAG_REQ_ERR, empty
                    // result and TAG_NET_ERR progress as in the parse-failure branch.
                    httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", TAG_NET_ERR);
                }
            }
        });
    }

    /**************************************************电子围栏***********************************************************/

    /************获取电子围栏**********/
    public void getElectronicFence(HttpResultCallBack httpResultCallBack) {

        // Reads the electronic fence configured for the stored device.
        String api = MAIN_API + "/carapp/electronpen/appShowElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取电子围栏",
                httpResultCallBack,
                TAG_GET_ELECTRONIC_FENCE
        );

    }

    /************添加电子围栏**********/
    public void addElectronicFence(HttpResultCallBack httpResultCallBack, String name, int rangeOut, int rangeIn, int radius, double lon, double lat) {

        // Creates a fence around lon/lat for the stored device and records the stored userId as
        // authorId. Numbers become text through Java string conversion: radius 500 is sent as
        // "500" and lat 39.9 as "39.9".
        String api = MAIN_API + "/carapp/electronpen/appAddElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("authorId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("rangeOut", rangeOut + "");
        builder.add("rangeIn", rangeIn + "");
        builder.add("radius", radius + "");
        builder.add("lon", lon + "");
        builder.add("lat", lat + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加电子围栏",
                httpResultCallBack,
                TAG_ADD_ELECTRONIC_FENCE
        );

    }

    /************删除电子围栏**********/
    public void delElectronicFence(HttpResultCallBack httpResultCallBack) {

        // Identifies the fence by the stored device id alone; no fence id or name is sent.
        String api = MAIN_API + "/carapp/electronpen/appDelElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除电子围栏",
                httpResultCallBack,
                TAG_DEL_ELECTRONIC_FENCE
        );

    }

    /**************************************************提醒***********************************************************/

    /************获取提醒类型**********/
    public void getRemindType(HttpResultCallBack httpResultCallBack,String orgId) {

        // orgId comes from the argument here, while getRemindSetting reads it from SPAccounts
        // under orgId.
        String api = MAIN_API + "/sysapp/appMessage/queryOrgMesCategory.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orgId", orgId);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取提醒类型",
                httpResultCallBack,
                TAG_GET_REMIND_TYPE
        );

    }

    /************获取提醒设置**********/
    public void getRemindSetting(HttpResultCallBack httpResultCallBack) {

        // Reads reminder settings for the stored member (as mId) and the stored organisation.
        String api = MAIN_API + "/sysapp/appMessage/queryMessageSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("orgId", SPAccounts.getString("orgId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取提醒设置",
                httpResultCallBack,
                TAG_GET_REMIND_SETTING
        );

    }


    /************批量删除提醒**********/
    public void delRemindList(HttpResultCallBack httpResultCallBack, String id) {

        // Batch version of delRemind. ids is one string sent unchanged under "ids", so the caller
        // must format the list as the server expects.
        String api = MAIN_API + "/shopapp/member/deleteMessageHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "批量删除提醒",
                httpResultCallBack,
                TAG_DEL_REMIND_LIST
        );

    }

    /************删除提醒**********/
    public void delRemind(HttpResultCallBack httpResultCallBack, String id) {

        // Deletes a single message-history entry by id. It shares the shopapp/member path prefix
        // with delRemindList.
        String api = MAIN_API + "/shopapp/member/deleteMessageHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除提醒",
                httpResultCallBack,
                TAG_DEl_REMIND
        );

    }

    /************上传提醒设置**********/
    public void uploadRemindSetting(HttpResultCallBack httpResultCallBack, String type, int appFlag, int smsFlag, int wxFlag) {

        // Saves the per-channel switches for one reminder type. The three int flags are sent as
        // decimal text, so appFlag 1 becomes "1" and 0 becomes "0".
        String api = MAIN_API + "/sysapp/appMessage/messageSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("type", type);
        builder.add("appFlag", appFlag + "");
        builder.add("smsFlag", smsFlag + "");
        builder.add("wxFlag", wxFlag + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "上传提醒设置",
                httpResultCallBack,
                TAG_UPLOAD_REMIND_SETTING
        );

    }

    /************获取提醒**********/
    public void getRemind(HttpResultCallBack httpResultCallBack, int categoryId, int page) {

        // Fetches one page of messages for a category, with the page size fixed at 20. page is
        // converted to text as given, so page 3 sends "3"; paging starts wherever the server
        // counts from.
        String api = MAIN_API + "/sysapp/appMessage/queryMemMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("categoryId", categoryId + "");
        builder.add("page", page + "");
        builder.add("pageSize", "20");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取提醒",
                httpResultCallBack,
                TAG_GET_REMIND
        );

    }

    /**************************************************编辑车***********************************************************/
    /************编辑车辆**********/
    public void editCar(HttpResultCallBack httpResultCallBack, String num, String typeId, String brand, String device) {

        // Sends the same fields as addCar except serialNo, posted to the update endpoint, for the
        // stored member.
        String api = MAIN_API + "/carapp/carInf/updCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);
        builder.add("carModel.id", typeId);
        builder.add("model", brand);//型号
        builder.add("dId", device);//设备ID

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "编辑车辆",
                httpResultCallBack,
                TAG_EDIT_CAR
        );

    }

    /************获取验证码  找回密码**********/
    public void getVerifyCodeFind(String phone, HttpResultCallBack httpResultCallBack) {

        // Requests a password-recovery code. The number goes under "phone" here but under "tele"
        // in getVerifyCode, and the same fixed smsSign literal is used.
        String api = MAIN_API + "/sysapp/appRegister/forgetPwd.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        builder.add("smsSign", "acbb");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取找回密码验证码",
                httpResultCallBack,
                TAG_GET_VERIFY_CODE_FIND
        );

    }

    /************找回密码**********/
    public void findPassword(HttpResultCallBack httpResultCallBack, String account, String password) {

        // Posts only account and the new password, with no session id and no verification code
        // field.
        String api = MAIN_API + "/sysapp/appRegister/updatePwd.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("password", password);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "找回密码",
                httpResultCallBack,
                TAG_FIND_PASSWORD
        );

    }

    /*------------------------------------------------------查询积分-----------------------------------------------------------*/

    /************查询积分**********/
    public void queryIntegral(HttpResultCallBack httpResultCallBack) {

        // Reads the point balance of the stored member, whose id is sent under the nested key
        // member.id.
        String api = MAIN_API + "/pointapp/pointAccount/selectPointAccount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("member.id", SPAccounts.getString("userId", ""));
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询积分",
                httpResultCallBack,
                TAG_QUERY_INTEGRAL
        );

    }

    /************获取个人信息**********/
    public void getPersonalInfo(HttpResultCallBack httpResultCallBack) {

        // Reads the stored member's profile; the member id goes under "id".
        String api = MAIN_API + "/sysapp/member/queryMemberData.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取个人信息",
                httpResultCallBack,
                TAG_GET_PERSONAL_INFO
        );

    }

    /************修改头像**********/
    public void modifyHeader(HttpResultCallBack httpResultCallBack, String headerPath) {

        // Uploads the image at headerPath as a multipart form through OkHttpWrapper.upLoad, which
        // takes no CacheControl argument, unlike post.
        String api = MAIN_API + "/sysapp/member/upLoadImg";

        // Constructing a File does not check that the path exists. A bad path only shows up when
        // OkHttp reads the file while writing the request body.
        File file = new File(headerPath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("id", SPAccounts.getString("userId", ""));
        // The part's filename is the last segment of headerPath and its media type is given as
        // multipart/form-data. The file is read when the body is sent, not here.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "修改头像",
                httpResultCallBack,
                TAG_MODIFY_HEADER
        );

    }

    /************修改个人信息**********/
    public void modifyPersonalInfo(HttpResultCallBack httpResultCallBack, String name, String nickName, String sex, String phone,
                                   String email) {

        // Sends all five profile fields in one request. None of them is optional here, so each
        // must be non-null; pass the current value for any field that should stay the same.
        String api = MAIN_API + "/sysapp/member/updMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("nickName", nickName);
        builder.add("sex", sex);
        builder.add("phone", phone);
        builder.add("email", email);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "修改个人信息",
                httpResultCallBack,
                TAG_MODIFY_PERSONAl_INFO
        );

    }

    /************获取车辆检测**********/
    public void getCarCheck(HttpResultCallBack httpResultCallBack) {

        // Reads the vehicle scan score for the stored device.
        String api = MAIN_API + "/carapp/travel/getScanScore";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取车辆检测",
                httpResultCallBack,
                TAG_GET_CAR_CHECK
        );

    }

    /************获取保险数据**********/
    public void getInsuranceData(HttpResultCallBack httpResultCallBack) {

        // Insurance data is looked up by the stored carId rather than the device id carDId used by
        // most vehicle calls.
        String api = MAIN_API + "/carapp/carInf/appLoadInsurance";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取保险数据",
                httpResultCallBack,
                TAG_GET_INSURANCE_DATA
        );

    }

    /************驾驶数据**********/
    public void getDriveData(HttpResultCallBack httpResultCallBack) {

        // Reads driving-licence data for the stored member.
        String api = MAIN_API + "/papersapp/drivingLicence/select.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 驾驶数据",
                httpResultCallBack,
                TAG_GET_DRIVE_DATA
        );

    }


    /************行驶数据**********/
    public void getTravelData(HttpResultCallBack httpResultCallBack) {

        // Reads vehicle-permit data by the stored member id and the stored plate number carNum.
        String api = MAIN_API + "/papersapp/drivingPermit/select.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "  获取行驶数据",
                httpResultCallBack,
                TAG_GET_TRAVEL_DATA
        );

    }

    /************保养数据**********/
    public void getMaintainData(HttpResultCallBack httpResultCallBack) {


        // Reads the maintenance manual for the stored carId.
        String api = MAIN_API + "/carapp/maintainManual/appLoadMaintainManual";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取保养数据",
                httpResultCallBack,
                TAG_GET_MAINTAIN_DATA
        );

    }

    /************车辆状态**********/
    public void getCarState(HttpResultCallBack httpResultCallBack) {

        // Same timestamp-then-sign sequence as getCarDynamic, ending at the same status endpoint,
        // but with its own tag TAG_GET_CAR_STATE, no cpId and no device-id guard.
        getTimestamp(new HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // A failed timestamp fetch is handed on with its original tag, result and
                // progress.
                if (tag != TAG_GET_TIMESTAMP || TextUtils.isEmpty(result)) {
                    LogUtils.showResult("获取车辆状态,通过接口获取时间戳失败", "请求失败");
                    httpResultCallBack.httpResultCallBack(tag, result, progress);
                    return;
                }

                TimestampResultBean timestampResultBean = null;
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    Gson gson = new Gson();
                    timestampResultBean = gson.fromJson(jsonObj.toString(), TimestampResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing bean or empty obj is reported as TAG_REQ_ERR with an empty result and
                // TAG_NET_ERR in the progress slot.
                if (timestampResultBean == null || TextUtils.isEmpty(timestampResultBean.getObj())){
                    LogUtils.showResult("获取车辆状态,获取时间戳,解析时间戳对象失败了", "请求失败");
                    httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", TAG_NET_ERR);
                    return;
                }

                String time = timestampResultBean.getObj();

                // 签名 = MD5(设备id + 时间戳 + 签名密钥)
                String signSource = SPAccounts.getString("carDId", "") + time + EncryptUtil.getHttpSign();
                LogUtils.showResult("获取车辆状态,获取sign,MD5加密前:", SPAccounts.getString("carDId", "") + time);
                String sign = MD5Utils.getMd5String(signSource);
                LogUtils.showResult("获取车辆状态,获取sign,MD5加密后:", sign);

                String api = MAIN_API + "/carapp/travel/queryCarCurrentStatus.json";

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
                // Unlike getCarDynamic, deviceId is always added. With nothing stored it is an
                // empty string, and the sign then covers only the time and the getHttpSign text.
                builder.add("deviceId", SPAccounts.getString("carDId", ""));
                builder.add("timestamp",time);
                builder.add("sign", sign);

                OkHttpWrapper.post(
                        api,
                        builder.build(),
                        CacheControl.FORCE_NETWORK,
                        "获取车辆状态",
                        httpResultCallBack,
                        TAG_GET_CAR_STATE
                );
            }
        });
    }

    /************下发Obd命令** commandCode  和commandCategory  需传入**********/
    public void sendObdCommand(HttpResultCallBack httpResultCallBack, String commandCode, String commandCategory) {

        // Sends a generic command to the stored device. Both codes are passed through as text
        // without checks; setWifiPassword posts to the same endpoint.
        String api = MAIN_API + "/carapp/command/sendCommonCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", commandCategory);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "下发Obd命令",
                httpResultCallBack,
                ORDER_LIST
        );

    }
    /**
     * Identical to sendObdCommand except that the device id comes from the argument, so it can
     * target a device other than the stored carDId.
     */
    public void sendObdCommand2(HttpResultCallBack httpResultCallBack, String commandCode, String commandCategory,String deviceId) {

        String api = MAIN_API + "/carapp/command/sendCommonCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", commandCategory);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "下发Obd命令",
                httpResultCallBack,
                ORDER_LIST
        );

    }

    /**
     * 下发obd命令
     */
    public void sendCommand(HttpResultCallBack httpResultCallBack, String deviceId, String deviceCategory,
                            String commandCode, int commandCategory, String args) {
        // Posts to sendObdCommand.json rather than sendCommonCommand.json and adds deviceCategory.
        // commandCategory is an int turned into text, so 3 is sent as "3".
        String api = MAIN_API + "/carapp/command/sendObdCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        // Prefixing with "" turns a null deviceCategory into the text "null" instead of letting
        // FormBody reject it.
        builder.add("deviceCategory", "" + deviceCategory);
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", "" + commandCategory);
        // args is left out entirely when null or empty, so the server sees no args field rather
        // than an empty one.
        if (!TextUtils.isEmpty(args)) {
            builder.add("args", args);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "下发Obd命令",
                httpResultCallBack,
                TAG_SEND_OBD_COMMAND
        );
    }

    /***
     *  查询下发命令列表
     */
    public void OrderList(HttpResultCallBack httpResultCallBack, String memberId, String deviceId, int page, String commandCodes) {


        // Reads one page of command history for the given member and device. commandCodes is sent
        // as a single string, so any list format is up to the caller.
        String api = MAIN_API + "/carapp/commandHistory/appSelectCommandHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("deviceId", deviceId);
        builder.add("page", page + "");
        builder.add("commandCodes", commandCodes);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "下发Obd命令列表",
                httpResultCallBack,
                ORDER_LIST
        );
    }


    /************获取电瓶电压**********/
    public void getBattery(HttpResultCallBack httpResultCallBack) {


        // Reads battery-voltage history for the stored device over one month.
        String api = MAIN_API + "/carapp/obdHistory/getMonthObdBvHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        // The month is taken from the phone's current date at call time, formatted as four-digit
        // year, dash, two-digit month.
        builder.add("queryDate", TimeUtils.getCurrentDataTime("yyyy-MM"));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取电瓶电压",
                httpResultCallBack,
                TAG_GET_BATTERY
        );

    }

    /************安全驾驶数据**********/
    public void getSecurityDriveData(HttpResultCallBack httpResultCallBack) {


        // Reads the day's driving totals for the stored device. dayTime is the phone's current
        // date formatted as yyyy-MM-dd at call time.
        String api = MAIN_API + "/carapp/travel/getDayTotelTravel.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("dayTime", TimeUtils.getCurrentDataTime("yyyy-MM-dd"));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取安全驾驶数据",
                httpResultCallBack,
                TAG_GET_SECURITY_DRIVE_DATA
        );

    }

    /************获取省**********/
    public void getProvince(HttpResultCallBack httpResultCallBack) {

        // First level of the area picker. getCity and getArea each post a parent id to
        // cityList.json to fetch the next level.
        String api = MAIN_API + "/shopapp/area/provinceList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取省",
                httpResultCallBack,
                TAG_GET_PROVINCE
        );

    }

    /************获取市**********/
    public void getCity(HttpResultCallBack httpResultCallBack, String id) {

        // Lists the areas under the given id.
        String api = MAIN_API + "/shopapp/area/cityList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取市",
                httpResultCallBack,
                TAG_GET_CITY
        );

    }

    /************获取区**********/
    public void getArea(HttpResultCallBack httpResultCallBack, String id) {

        // Same endpoint and fields as getCity; only the log label and tag differ, so the level
        // returned depends solely on the id passed.
        String api = MAIN_API + "/shopapp/area/cityList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取区",
                httpResultCallBack,
                TAG_GET_AREA
        );

    }

    /************设置保险数据**********/
    public void setInsuranceData(HttpResultCallBack httpResultCallBack, String id, String insuranceOverdue, String insuranceCompany, String insuranceCity, String insuranceBuyDate) {

        // id is sent only when VerifyUtils.isNull reports a value, so calls with and without it
        // reach the same endpoint with different forms. The four insurance fields are always sent
        // and must be non-null.
        String api = MAIN_API + "/carapp/carInf/udInsurance";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("insuranceOverdue", insuranceOverdue);
        builder.add("insuranceCompany", insuranceCompany);
        builder.add("insuranceCity", insuranceCity);
        builder.add("insuranceBuyDate", insuranceBuyDate);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 设置保险数据",
                httpResultCallBack,
                TAG_SET_INSURANCE_DATA
        );

    }

    /************设置驾驶数据**********/
    public void setDriveData(HttpResultCallBack httpResultCallBack, String id, String name, String firstLicensingDate, String expiryDateEnd) {

        // Uses the same optional-id pattern as setInsuranceData, for the driving licence; name and
        // both dates are always sent.
        String api = MAIN_API + "/papersapp/drivingLicence/addOrUpdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("name", name);
        builder.add("firstLicensingDate", firstLicensingDate);
        builder.add("expiryDateEnd", expiryDateEnd);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 设置驾驶数据",
                httpResultCallBack,
                TAG_SET_DRIVE_DATA
        );

    }

    /************设置行驶数据**********/
    public void setTravelData(HttpResultCallBack httpResultCallBack, String id, String carOwner, String carIdentificationNum, String engineNumber, String registerDate, String examineDate, String expireDate) {


        // Uses the same optional-id pattern for the vehicle permit. The stored plate number is
        // added from SPAccounts, and the six permit fields are always sent.
        String api = MAIN_API + "/papersapp/drivingPermit/addOrUpdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("carOwner", carOwner);
        builder.add("carIdentificationNum", carIdentificationNum);
        builder.add("engineNumber", engineNumber);
        builder.add("registerDate", registerDate);
        builder.add("examineDate", examineDate);
        builder.add("expireDate", expireDate);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 设置行驶数据",
                httpResultCallBack,
                TAG_SET_TRAVEL_DATA
        );

    }

    /************获取保养设置**********/
    public void getMaintainSet(HttpResultCallBack httpResultCallBack) {

        // Reads the maintenance interval settings for the stored carId.
        String api = MAIN_API + "/carapp/maintainManual/appLoadMaintainSet";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取保养设置",
                httpResultCallBack,
                TAG_GET_MAINTAIN_SET
        );

    }

    /************上传保养设置**********/
    public void uploadMaintainSet(HttpResultCallBack httpResultCallBack, String id, int intervalMil, int intervalMonth, int frontMil, int tipsValue,
                                  int periodSum, double obdmileage) {


        // Here id is always sent, with no null check. obdmileage is a double converted by Java's
        // rules: 12000.5 becomes "12000.5", but values of ten million or more switch to exponent
        // form, so 12345678.0 becomes "1.2345678E7".
        String api = MAIN_API + "/carapp/maintainManual/appSaveMaintainSet";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("id", id);
        builder.add("intervalMil", intervalMil + "");
        builder.add("intervalMonth", intervalMonth + "");
        builder.add("frontMil", frontMil + "");
        builder.add("tipsValue", tipsValue + "");
        builder.add("periodSum", periodSum + "");
        builder.add("obdmileage", obdmileage + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 上传保养设置",
                httpResultCallBack,
                TAG_UPLOAD_MAINTAIN_SET
        );

    }

    /************设置保养手册**********/
    public void setMaintainManual(HttpResultCallBack httpResultCallBack, String maintainId, String periodNo, String flag) {

        // Marks a maintenance item for one period of the stored car; maintainId, periodNo and flag
        // are forwarded as given.
        String api = MAIN_API + "/carapp/maintainManual/appPeriodCheck";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("maintainId", maintainId);//项目ID
        builder.add("periodNo", periodNo);
        builder.add("flag", flag);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置保养手册",
                httpResultCallBack,
                TAG_SET_MAINTAIN_MANUAL
        );

    }

    /************获取保养种类**********/
    public void getMaintainType(HttpResultCallBack httpResultCallBack) {

        // Lists the maintenance items for the stored carId; the log label reads as items.
        String api = MAIN_API + "/carapp/maintainManual/appLoadMaintain";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取保养项目",
                httpResultCallBack,
                TAG_GET_MAINTAIN_TYPE
        );

    }

    /************设置保养种类**********/
    public void setMaintainType(HttpResultCallBack httpResultCallBack, String maintainId) {

        // Saves the selected item ids for the stored car. The string is sent as one value, so the
        // list format is up to the caller.
        String api = MAIN_API + "/carapp/maintainManual/appSaveOption";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("maintainId", maintainId);//项目ID

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置保养项目",
                httpResultCallBack,
                TAG_SET_MAINTAIN_TYPE
        );

    }

    /************获取保养记录**********/
    public void getMaintainRecord(HttpResultCallBack httpResultCallBack) {

        // Lists maintenance history entries for the stored carId.
        String api = MAIN_API + "/carapp/maintainManual/appHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取保养记录",
                httpResultCallBack,
                TAG_GET_MAINTAIN_RECORD
        );

    }

    /************添加保养记录**********/
    public void addMaintainRecord(HttpResultCallBack httpResultCallBack, String maintainTime, String maintainMil, String money, String mIds,
                                  String remark) {

        // Adds a history entry for the stored car. The parameter order (time, mileage, money, ids,
        // remark) differs from the order the fields are added in, so arguments must be matched by
        // name. remark must be non-null; use "" when there is none.
        String api = MAIN_API + "/carapp/maintainManual/appAddHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("mIds", mIds);// 1，2，3，4  项目ID，逗号分割
        builder.add("maintainMil", maintainMil);  //保养里程
        builder.add("maintainTime", maintainTime);  //保养日期
        builder.add("money", money);
        builder.add("remark", remark);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加保养记录",
                httpResultCallBack,
                TAG_ADD_MAINTAIN_RECORD
        );

    }

    /************删除保养记录** id**********/
    public void delMaintainRecord(HttpResultCallBack httpResultCallBack, String id) {

        // Deletes a history entry by its own id; no carId is sent.
        String api = MAIN_API + "/carapp/maintainManual/appDelHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除保养记录",
                httpResultCallBack,
                TAG_DEL_MAINTAIN_RECORD
        );

    }

    /************编辑保养记录**********/
    public void editMaintainRecord(HttpResultCallBack httpResultCallBack, String id, String maintainTime, String maintainMil, String money, String mIds, String remark) {


        // Sends the same fields as addMaintainRecord plus the record id, with parameters in the
        // same order after the leading id.
        String api = MAIN_API + "/carapp/maintainManual/appUpdateHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("id", id);
        builder.add("maintainTime", maintainTime);
        builder.add("maintainMil", maintainMil);
        builder.add("money", money);
        builder.add("mIds", mIds);
        builder.add("remark", remark);


        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加保养记录",
                httpResultCallBack,
                TAG_EDIT_MAINTAIN_RECORD
        );

    }

    /************设置默认车辆**********/
    public void setDefaultCar(HttpResultCallBack httpResultCallBack, String id) {

        // Posts under the insureapp path rather than carapp. id is the car's own id, not the
        // stored carId.
        String api = MAIN_API + "/insureapp/carInf/appUpdateDefaultCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置默认车辆",
                httpResultCallBack,
                TAG_SET_DEFAULT_CAR
        );

    }

    /************获取故障码**********/
    public void getFaultCode(HttpResultCallBack httpResultCallBack) {

        // Reads fault codes for the stored device.
        String api = MAIN_API + "/carapp/travel/getFaultCode.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取故障码",
                httpResultCallBack,
                TAG_GET_FAULT_CODE
        );

    }

    /************获取app最新版本**********/
    public void getAppVersion(HttpResultCallBack httpResultCallBack) {

        // Posts to a fixed update host instead of MAIN_API but still sends the session id.
        String api = "https://update.appfiles.example/download/app/appversions.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取app最新版本",
                httpResultCallBack,
                TAG_GET_APP_VERSION
        );

    }

    /************更新app最新版本**********/
    public void updateAppVersion(HttpResultCallBack httpResultCallBack, String api, String path) {


        // Downloads the caller-supplied full URL into path through OkHttpWrapper.download.
        // MAIN_API is not prefixed here, unlike downGifFile.
        OkHttpWrapper.download(
                api,
                path,
                "更新app最新版本",
                httpResultCallBack,
                TAG_UPDATE_APP_VERSION
        );

    }

    /************获取积分详情**********/
    public void getIntegralDetails(HttpResultCallBack httpResultCallBack, int page, int pointType) {

        // Reads one page of point records for the stored member; page and pointType are sent as
        // decimal text.
        String api = MAIN_API + "/pointapp/pointRecord/listPointRecord.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("member.id", SPAccounts.getString("userId", ""));
        builder.add("page", page + "");
        builder.add("pointType", pointType + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取积分详情",
                httpResultCallBack,
                TAG_GET_INTEGRAL_DETAILS
        );

    }

    /************分享记录**********/
    public void getShareRecord(HttpResultCallBack httpResultCallBack) {

        // Lists location-sharing records for the stored device. getControlShareRecord is the
        // counterpart for control sharing.
        String api = MAIN_API + "/carh5/carShareLocation/appSelectShareList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取分享记录",
                httpResultCallBack,
                TAG_GET_SHARE_RECORD
        );

    }


    /************控制分享记录**********/
    public void getControlShareRecord(HttpResultCallBack httpResultCallBack) {

        // Lists control-sharing records for the stored device from the carShareControlSet path.
        String api = MAIN_API + "/carh5/carShareControlSet/appSelectShareList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取控制分享记录",
                httpResultCallBack,
                TAG_CONTROL_GET_SHARE_RECORD
        );

    }

    /************关闭分享**********/
    public void closeShare(HttpResultCallBack httpResultCallBack, String id) {

        // Ends one location share by its record id, as returned by getShareRecord.
        String api = MAIN_API + "/carh5/carShareLocation/appCloseShareTime";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "关闭分享",
                httpResultCallBack,
                TAG_CLOSE_SHARE
        );
    }

    /************关闭控制分享**********/
    public void closeControlShare(HttpResultCallBack httpResultCallBack, String id) {

        // Ends one control share by its record id, as returned by getControlShareRecord.
        String api = MAIN_API + "/carh5/carShareControlSet/appCloseShareControl.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "关闭控制分享",
                httpResultCallBack,
                TAG_CLOSE_CONTROL_SHARE
        );
    }

    /************获取积分任务状态**********/
    public void getIntegralTaskStatus(HttpResultCallBack httpResultCallBack) {

        // Reads point-task status by the stored member id and plate number, using the papersapp
        // idCardInfo endpoint.
        String api = MAIN_API + "/papersapp/idCardInfo/checkAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取积分任务状态",
                httpResultCallBack,
                TAG_GET_INTEGRAL_TASK_STATUS
        );
    }

    /************签到**********/
    public void sign(HttpResultCallBack httpResultCallBack) {

        // Daily check-in for the stored member, whose id goes under "id".
        String api = MAIN_API + "/pointapp/point/dailyAttendance.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "签到",
                httpResultCallBack,
                TAG_SIGN
        );

    }

    /************获取最后一条行车轨迹**********/
    public void getFinalDriving(HttpResultCallBack httpResultCallBack) {

        // Reads the most recent trip of the stored device.
        String api = MAIN_API + "/carapp/travel/getLatelyTravel.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取最后一条行车轨迹",
                httpResultCallBack,
                TAG_GET_FINAL_DRIVING
        );

    }


    /******************************************************收货地址****************************************************************************/

    /************获取收货地址**********/
    public void getDeliveryAddress(HttpResultCallBack httpResultCallBack) {

        // The URL ends with "?" while the fields travel in the POST body, so the query string
        // itself is empty.
        String api = MAIN_API + "/shopapp/address/getlist.json?";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取收货地址",
                httpResultCallBack,
                TAG_GET_DELIVERY_ADDRESS
        );

    }

    /************添加收货地址**********/
    public void addDeliveryAddress(HttpResultCallBack httpResultCallBack, String name, String phone, String province, String city, String
            region, String address, int isDef) {

        // Adds an address for the stored member. isDef is an int sent as decimal text, and all
        // String fields must be non-null.
        String api = MAIN_API + "/shopapp/address/insert.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("phone", phone);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("region", region);
        builder.add("address", address);
        builder.add("isDef", isDef + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加收货地址",
                httpResultCallBack,
                TAG_ADD_DELIVERY_ADDRESS
        );

    }

    /************删除收货地址**********/
    public void delDeliveryAddress(HttpResultCallBack httpResultCallBack, String ids) {

        // Deletes addresses of the stored member; ids is one string sent unchanged.
        String api = MAIN_API + "/shopapp/address/delete.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("ids", ids);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除收货地址",
                httpResultCallBack,
                TAG_DEL_DELIVERY_ADDRESS
        );

    }

    /************编辑收货地址**********/
    public void editDeliveryAddress(HttpResultCallBack httpResultCallBack, String name, String phone, String province, String city, String
            region, String address, int isDef, String id) {

        // Sends the same fields as addDeliveryAddress plus the address id, which is added last.
        String api = MAIN_API + "/shopapp/address/update.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("phone", phone);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("region", region);
        builder.add("address", address);
        builder.add("isDef", isDef + "");
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "编辑收货地址",
                httpResultCallBack,
                TAG_EDIT_DELIVERY_ADDRESS
        );

    }

    /************设置默认收货地址**********/
    public void setdefaultDeliveryDddress(HttpResultCallBack httpResultCallBack, String id) {

        // Marks one address of the stored member as default by its id.
        String api = MAIN_API + "/shopapp/address/updateIsdef.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("id", id);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置默认收货地址",
                httpResultCallBack,
                TAG_SET_DEFAULT_DELIVERY_ADDRESS
        );

    }

    /***************************************OBD********************************************/

    /************升级设备**********/
    public void upgradeDevice(HttpResultCallBack httpResultCallBack, String deviceId, String categoryId, String versionNo) {

        // Requests a firmware upgrade for the device given by argument, not the stored carDId,
        // along with its category and target version.
        String api = MAIN_API + "/carapp/command/appUpgrade";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        builder.add("categoryId", categoryId);
        builder.add("versionNo", versionNo);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "升级设备",
                httpResultCallBack,
                TAG_UPGRADE_DEVICE
        );

    }

    /************设置里程**********/
    public void setMileage(HttpResultCallBack httpResultCallBack, int mile) {

        // Sets the mileage of the stored device; mile is an int sent as decimal text.
        String api = MAIN_API + "/carapp/activity/setMileage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("mile", mile + "");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置里程",
                httpResultCallBack,
                TAG_SET_MILEAGE
        );

    }

    /* 查询第三方登录 */
    public void checkThirdLogin(HttpResultCallBack httpResultCallBack,String thirdpartyId, String thirdpartyType, String deviceID) {

        // Looks up an account linked to a third-party identity and sends the same orgId and
        // appType literals as login. deviceID is added directly, so, unlike in login, a null
        // deviceID is rejected by FormBody.
        String api = MAIN_API + "/sysapp/appRegister/queryMemberByThirdAndAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("thirdpartyType", thirdpartyType);
        builder.add("deviceID", deviceID);
        builder.add("orgId", "acbb");
        builder.add("appType", "1");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询第三方登录",
                httpResultCallBack,
                TAG_CHECK_THIRD_LOGIN
        );

    }

    /* 绑定第三方登录帐号 */
    public void bindThirdLogin(HttpResultCallBack httpResultCallBack, String thirdpartyId, String thirdpartyType, String account, String password, String deviceID) {

        // Links the third-party identity to an existing account and password. It sends the same
        // org and app-type literals as login, and all String arguments must be non-null.
        String api = MAIN_API + "/sysapp/appRegister/bindingThirdByAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("thirdpartyType", thirdpartyType);
        builder.add("account", account);
        builder.add("password", password);
        builder.add("deviceID", deviceID);
        builder.add("orgId", "acbb");
        builder.add("appType", "1");

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "绑定第三方登录",
                httpResultCallBack,
                TAG_BIND_THIRD_LOGIN
        );

    }

    /* 第三方登录 */
    public void thirdLogin(HttpResultCallBack httpResultCallBack,String thirdpartyId, String account){

        // Logs in with a third-party id and account; only these two and the session id are sent.
        String api = MAIN_API + "/sysapp/applogin/memberThird.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("account", account);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "第三方登录",
                httpResultCallBack,
                TAG_THIRD_LOGIN
        );

    }

    /* 获取微信第三方登录结果 */
    public void getWxLoginResult(HttpResultCallBack httpResultCallBack,String code, String appId, String secret) {


        // Builds the WeChat OAuth access_token URL by plain concatenation without URL-encoding, so
        // code, appId and secret must already be URL-safe text. The request is a GET with no body.
        String api = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + appId
                + "&secret="
                + secret
                + "&code="
                + code
                + "&grant_type=authorization_code";


        OkHttpWrapper.get(
                api,
                CacheControl.FORCE_NETWORK,
                " 获取微信第三方登录结果",
                httpResultCallBack,
                TAG_GET_WX_LOGIN_RESULT
        );

    }

    /* 获取微信用户信息 */
    public void getWxUserInfo(HttpResultCallBack httpResultCallBack,String access_token, String openid) {


        // Builds the WeChat userinfo URL by the same concatenation, with no encoding of
        // access_token or openid.
        String api = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token
                + "&openid="
                + openid;

        OkHttpWrapper.get(
                api,
                CacheControl.FORCE_NETWORK,
                " 获取微信用户信息",
                httpResultCallBack,
                TAG_GET_WX_USER_INFO
        );

    }

    /* 根据账号查询是否绑定第三方 */
    public void queryBindThridByMember(HttpResultCallBack httpResultCallBack, String account) {

        // Asks whether an account has a linked third-party login; only the account and the session
        // id are sent.
        String api = MAIN_API + "/sysapp/appRegister/queryBindThridByMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("account", account);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "根据帐号查询是否绑定第三方",
                httpResultCallBack,
                TAG_QUERY_BIND_THRID_BY_MEMBER
        );

    }


    /******************俱乐部部分*********************/
    /************俱乐部上传图片**********/
    public void UpliadMap(HttpResultCallBack httpResultCallBack, File file) {

        // Uploads one club image as a multipart form containing only the session id and the file
        // part.
        String api = MAIN_API + "/selfDrivingapp/club/uploadClubImg.json";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "修改头像",
                httpResultCallBack,
                CLUE_UPLIAD_MAP
        );

    }

    /************俱乐部上传认证**********/
    public void CertificationBody(HttpResultCallBack httpResultCallBack, String id, String name, String headPortrait, String introduction, String telepho
            , String type, String enterpriseName
            , String enterpriseCode, String legPerson, String photo) {

        // Saves club data including the enterprise fields. id is sent only when VerifyUtils.isNull
        // reports a value; every other field is always sent and must be non-null.
        String api = MAIN_API + "/selfDrivingapp/club/saveClub.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("name", name);
        builder.add("headPortrait", headPortrait);
        builder.add("introduction", introduction);
        // The parameter telepho is sent under the key telephone, and memberId is taken from the
        // stored userId rather than an argument.
        builder.add("telephone", telepho);
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("type", type);
        builder.add("enterpriseName", enterpriseName);
        builder.add("enterpriseCode", enterpriseCode);
        // The parameter legPerson is sent under the key legalPerson.
        builder.add("legalPerson", legPerson);
        builder.add("photo", photo);
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "俱乐部上传认证",
                httpResultCallBack,
                CLUE_CERTIFICATION_BODY
        );

    }


    /**
     * Posts to the same saveClub endpoint as CertificationBody but only with name, image,
     * introduction and phone, leaving out the type, enterprise and photo fields, and uses its own
     * tag.
     */
    public void CertificationBody2(HttpResultCallBack httpResultCallBack, String id, String name, String headPortrait, String introduction, String
            telepho) {

        String api = MAIN_API + "/selfDrivingapp/club/saveClub.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("name", name);
        builder.add("headPortrait", headPortrait);
        builder.add("introduction", introduction);
        builder.add("telephone", telepho);
        builder.add("memberId", SPAccounts.getString("userId", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "俱乐部上传认证",
                httpResultCallBack,
                CLUE_CERTIFICATION_BODY2
        );

    }


    /************查询俱乐部信息*********/
    public void getClue(HttpResultCallBack httpResultCallBack) {

        // Reads club information with only the session id. SeekUserClue sends the identical
        // request under a different label and tag.
        String api = MAIN_API + "/selfDrivingapp/club/queryClub.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取俱乐部信息",
                httpResultCallBack,
                CLUE_USER
        );

    }

    /************俱乐部活动图片上传**********/
    public void ClueActivityMap(HttpResultCallBack httpResultCallBack, File[] file) {

        // Adds one part per file, all named "file", so the server receives them as repeated
        // fields. An empty array sends only the session id.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/uploadClubActivityImg.json";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        for (int i = 0; i < file.length; i++) {
            builder.addFormDataPart("file", file[i].getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file[i]));
        }
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "俱乐部活动图片上传",
                httpResultCallBack,
                CLUE_ACTIVITY_MAP
        );

    }

    /************查询俱乐部活动**********/
    public void InquiryClue(HttpResultCallBack httpResultCallBack, String id, String activityMemberId, int status) {

        // Lists club activities in a single page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/appListPage.json";
        FormBody.Builder builder = new FormBody.Builder();
        // status is sent only for 1, 2 or 3; any other value, such as 0, leaves the filter out.
        if (status == 1 || status == 2 || status == 3) {
            builder.add("status", status + "");
        }
        // club.id and activityMemberId are optional filters; each is omitted when
        // VerifyUtils.isNull reports no value.
        if (!VerifyUtils.isNull(id)) {
            builder.add("club.id", id);
        }
        if (!VerifyUtils.isNull(activityMemberId)) {
            builder.add("activityMemberId", activityMemberId);
        }
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询俱乐部活动",
                httpResultCallBack,
                INQURIT_CLUE
        );

    }

    /************查找用户的俱乐部**********/
    public void SeekUserClue(HttpResultCallBack httpResultCallBack) {

        // Same request as getClue, but under the SEEK_USER_CLUE tag, so the two results can be
        // routed separately.
        String api = MAIN_API + "/selfDrivingapp/club/queryClub.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查找用户的俱乐部",
                httpResultCallBack,
                SEEK_USER_CLUE
        );

    }

    /************加入俱乐部**********/
    public void AddClue(HttpResultCallBack httpResultCallBack, String id) {

        // Joins the club with the given id.
        String api = MAIN_API + "/selfDrivingapp/clubMember/joinClub.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "加入俱乐部",
                httpResultCallBack,
                ADD_CLUE
        );

    }

    /************俱乐部活动新增**********/
    public void AddClueActivity(HttpResultCallBack httpResultCallBack, FoundNewBean foundBean) {

        // Builds the new activity as a multipart form. With a null bean only the session id is
        // sent.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/addClubActivity.json";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if (foundBean != null) {
            // Each text field is added only when VerifyUtils.isNull reports a value, so unset
            // fields are left out rather than sent empty.
            if (!VerifyUtils.isNull(foundBean.getClub_id())) {
                builder.addFormDataPart("club.id", foundBean.getClub_id());
            }
            if (!VerifyUtils.isNull(foundBean.getClub_name())) {
                builder.addFormDataPart("club.name", foundBean.getClub_name());
            }
            if (!VerifyUtils.isNull(foundBean.getTelephone())) {
                builder.addFormDataPart("telephone", foundBean.getTelephone());
            }
            if (!VerifyUtils.isNull(foundBean.getEndTime())) {
                builder.addFormDataPart("endTime", foundBean.getEndTime());
            }
            if (!VerifyUtils.isNull(foundBean.getStartTime())) {
                builder.addFormDataPart("startTime", foundBean.getStartTime());
            }
            if (!VerifyUtils.isNull(foundBean.getTitle())) {
                builder.addFormDataPart("title", foundBean.getTitle());
            }
            if (!VerifyUtils.isNull(foundBean.getIdCard())) {
                builder.addFormDataPart("idCard", foundBean.getIdCard());
            }
            if (!VerifyUtils.isNull(foundBean.getImage())) {
                builder.addFormDataPart("image", foundBean.getImage());
            }
            if (!VerifyUtils.isNull(foundBean.getDetail())) {
                builder.addFormDataPart("detail", foundBean.getDetail());
            }
            if (!VerifyUtils.isNull(foundBean.getCutoffTime())) {
                builder.addFormDataPart("cutoffTime", foundBean.getCutoffTime());
            }
            if (!VerifyUtils.isNull(foundBean.getRemark())) {
                builder.addFormDataPart("remark", foundBean.getRemark());
            }
            if (!VerifyUtils.isNull(foundBean.getFrequency())) {
                builder.addFormDataPart("frequency", foundBean.getFrequency());
            }
            if (!VerifyUtils.isNull(foundBean.getCost())) {
                builder.addFormDataPart("cost", foundBean.getCost());
            }
            // The image file is attached only when present; its file name becomes the part's
            // filename.
            if (foundBean.getImageFile() != null) {
                builder.addFormDataPart("imageFile", foundBean.getImageFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), foundBean.getImageFile()));
            }
            if (!VerifyUtils.isNull(foundBean.getGather_address())) {
                builder.addFormDataPart("gather.address", foundBean.getGather_address());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_latitude())) {
                builder.addFormDataPart("gather.latitude", foundBean.getGather_latitude());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_longitude())) {
                builder.addFormDataPart("gather.longitude", foundBean.getGather_longitude());
            }
            // Route points are flattened into indexed field names. Two points give
            // approachList[0].sequence=0 through approachList[1].address, and sequence is simply
            // the list index.
            List<FoundNewBean.ApproachList> list = foundBean.getmList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FoundNewBean.ApproachList approachList = list.get(i);
                    builder.addFormDataPart("approachList[" + i + "].sequence", i + "");
                    builder.addFormDataPart("approachList[" + i + "].longitude", approachList.getLongitude() + "");
                    builder.addFormDataPart("approachList[" + i + "].latitude", approachList.getLatitude() + "");
                    builder.addFormDataPart("approachList[" + i + "].address", approachList.getAddress());
                }
            }
        }
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "新增俱乐部活动",
                httpResultCallBack,
                ADD_CLUE_ACTIVITY
        );

    }

    /************修改俱乐部活动**********/
    public void ReviseClueActivity(HttpResultCallBack httpResultCallBack, FoundNewBean foundBean) {

        // Sends the same fields as AddClueActivity, but the activity's own id replaces club.id and
        // club.name, and the request goes to the update endpoint.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/updClubActivity.json";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if (foundBean != null) {
            // id is also conditional here. Without it, the update request carries no activity id
            // at all.
            if (!VerifyUtils.isNull(foundBean.getId())) {
                builder.addFormDataPart("id", foundBean.getId());// 活动ID
            }
            if (!VerifyUtils.isNull(foundBean.getTelephone())) {
                builder.addFormDataPart("telephone", foundBean.getTelephone());
            }
            if (!VerifyUtils.isNull(foundBean.getEndTime())) {
                builder.addFormDataPart("endTime", foundBean.getEndTime());
            }
            if (!VerifyUtils.isNull(foundBean.getStartTime())) {
                builder.addFormDataPart("startTime", foundBean.getStartTime());
            }
            if (!VerifyUtils.isNull(foundBean.getTitle())) {
                builder.addFormDataPart("title", foundBean.getTitle());
            }
            if (!VerifyUtils.isNull(foundBean.getIdCard())) {
                builder.addFormDataPart("idCard", foundBean.getIdCard());
            }
            if (!VerifyUtils.isNull(foundBean.getImage())) {
                builder.addFormDataPart("image", foundBean.getImage());
            }
            if (!VerifyUtils.isNull(foundBean.getDetail())) {
                builder.addFormDataPart("detail", foundBean.getDetail());
            }
            if (!VerifyUtils.isNull(foundBean.getCutoffTime())) {
                builder.addFormDataPart("cutoffTime", foundBean.getCutoffTime());
            }
            if (!VerifyUtils.isNull(foundBean.getRemark())) {
                builder.addFormDataPart("remark", foundBean.getRemark());
            }
            if (!VerifyUtils.isNull(foundBean.getFrequency())) {
                builder.addFormDataPart("frequency", foundBean.getFrequency());
            }
            if (!VerifyUtils.isNull(foundBean.getCost())) {
                builder.addFormDataPart("cost", foundBean.getCost());
            }
            if (foundBean.getImageFile() != null) {
                builder.addFormDataPart("imageFile", foundBean.getImageFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), foundBean.getImageFile()));
            }
            if (!VerifyUtils.isNull(foundBean.getGather_address())) {
                builder.addFormDataPart("gather.address", foundBean.getGather_address());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_latitude())) {
                builder.addFormDataPart("gather.latitude", foundBean.getGather_latitude());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_longitude())) {
                builder.addFormDataPart("gather.longitude", foundBean.getGather_longitude());
            }
            List<FoundNewBean.ApproachList> list = foundBean.getmList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FoundNewBean.ApproachList approachList = list.get(i);
                    builder.addFormDataPart("approachList[" + i + "].sequence", i + "");
                    builder.addFormDataPart("approachList[" + i + "].longitude", approachList.getLongitude() + "");
                    builder.addFormDataPart("approachList[" + i + "].latitude", approachList.getLatitude() + "");
                    builder.addFormDataPart("approachList[" + i + "].address", approachList.getAddress());
                }
            }
        }
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "修改俱乐部活动",
                httpResultCallBack,
                REVISE_CLUE_ACTIVITY
        );

    }

    /************查询加入俱乐部状态**********/
    public void InquiryClueStatus(HttpResultCallBack httpResultCallBack) {

        // Reads the stored member's club-join status with only the session id.
        String api = MAIN_API + "/selfDrivingapp/clubMember/queryJoinClubStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询加入俱乐部状态",
                httpResultCallBack,
                INQUIRY_CLUE_STATUS
        );

    }

    /************查询俱乐部活动信息**********/
    public void InquiryActivityInformation(HttpResultCallBack httpResultCallBack, String id) {

        // Reads the details of one activity by id.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/getClubActivityInfo.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询俱乐部活动信息",
                httpResultCallBack,
                INQUIRY_ACTIVITY_INFORMATION
        );

    }

    /************查询参加活动全部会员**********/
    public void InquiryMemderHead(HttpResultCallBack httpResultCallBack, String id) {

        // Lists all members of a chat group, passing the id as groupId, in one page of up to 10000
        // rows.
        String api = MAIN_API + "/easemobapp/groupMember/appSelectGroupMemberList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", id);
        builder.add("page", "1");
        builder.add("pageSize", 10000 + "");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询查询参加活动全部会员",
                httpResultCallBack,
                INQUIRY_MEMDER_HEAD
        );

    }

    /************查询群公告及阅读列表**********/
    public void InquiryMemderHeadList(HttpResultCallBack httpResultCallBack, String id) {

        // Lists the group's announcements with their read records, with the id sent as groupNo and
        // a single page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/groupNoticeRead/appListPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", id);
        builder.add("page", "1");
        builder.add("pageSize", 10000 + "");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群公告及阅读列表",
                httpResultCallBack,
                INQUIRY_MEMDER_HEAD_LIST
        );

    }

    /************保存群公告阅读记录**********/
    public void SaveMemderHeadTakeNotes(HttpResultCallBack httpResultCallBack, String id, String groupNo) {

        // Records that the current session has read notice id in group groupNo.
        String api = MAIN_API + "/selfDrivingapp/groupNoticeRead/saveGroupNoticeRead.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("noticeId", id);
        builder.add("groupNo", groupNo);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "保存群公告阅读记录",
                httpResultCallBack,
                SAVE_MEMDER_HEAD_TAKE_NOTES
        );

    }

    /************查询群公告会员阅读列表**********/
    public void InquirySaveMemderHeadTakeList(HttpResultCallBack httpResultCallBack, String id, String groupNo) {

        // Lists which members read one notice, in a single page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/groupNoticeRead/getNoticeReadMemberMap.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("noticeId", id);
        builder.add("groupNo", groupNo);
        builder.add("page", "1");
        builder.add("pageSize", 10000 + "");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群公告会员阅读列表",
                httpResultCallBack,
                INQUIPY_SAVE_MEMDER_HEAD_TAKE_NOTES_LIST
        );

    }

    /************查询群公告未读数量**********/
    public void InquirySaveMemderQuantity(HttpResultCallBack httpResultCallBack, String groupNo) {

        // Counts unread notices in a group; only groupNo and the session id are sent.
        String api = MAIN_API + "/selfDrivingapp/groupNoticeRead/countNoRead.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", groupNo);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                ".查询群公告未读数量",
                httpResultCallBack,
                INQUIPY_SAVE_MEMDER_QUANTITY
        );

    }

    /************首页直接获取会员最近参与的活动信息**********/
    public void DirectGoCrowd(HttpResultCallBack httpResultCallBack) {

        // Reads the activities the stored member recently joined, keyed by the stored userId.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/listByMIdForJoinGroup.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                ".首页直接获取会员最近参与的活动信息",
                httpResultCallBack,
                DIRECT_GO_CROWD
        );

    }

    /************查询评论列表**********/
    public void InquiryCommentOnList(HttpResultCallBack httpResultCallBack, String id) {

        // Lists comments on one activity in a single page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/activityComment/appListPage.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询评论列表",
                httpResultCallBack,
                INQUIRY_COMMENTON_LIST
        );
    }

    /************查询群公告列表**********/
    public void InquiryCrowdList(HttpResultCallBack httpResultCallBack, String id) {

        // Lists a group's announcements in a single page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/groupNotice/appListPage.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", id);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群公告列表",
                httpResultCallBack,
                INQUIRY_CROWD_LIST
        );
    }

    /************删除群公告**********/
    public void DeleteCrowd(HttpResultCallBack httpResultCallBack, String id) {

        // Deletes one group announcement by id.
        String api = MAIN_API + "/selfDrivingapp/groupNotice/deleteGroupNotice.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除公告",
                httpResultCallBack,
                DELETE_CROWD
        );
    }

    /************保存和修改群公告**********/
    public void CrowdAnnouncement(HttpResultCallBack httpResultCallBack, String id, String title, String content, String groupNo) {

        // Saves an announcement. id is sent only when VerifyUtils.isNull reports a value, so the
        // same call covers both creating and editing; title, content and groupNo are always sent.
        String api = MAIN_API + "/selfDrivingapp/groupNotice/saveGroupNotice.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", groupNo);
        builder.add("title", title);
        builder.add("content", content);
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "保存和修改群公告",
                httpResultCallBack,
                CROWD_ANNOUNCEMENT
        );
    }

    /************俱乐部活动会员参加活动**********/
    public void JoinActivity(HttpResultCallBack httpResultCallBack, String id, String groupNo, String num, String name, String phone, String sfz) {

        // Signs up for an activity. joinNum is always sent; userName, userPhone and idCard are
        // each added only when VerifyUtils.isNull reports a value.
        String api = MAIN_API + "/selfDrivingapp/activityMember/addActivityMember.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.groupNo", groupNo);
        builder.add("clubActivity.id", id);
        builder.add("joinNum", num);
        if (!VerifyUtils.isNull(name)) {
            builder.add("userName", name);
        }
        if (!VerifyUtils.isNull(phone)) {
            builder.add("userPhone", phone);
        }
        if (!VerifyUtils.isNull(sfz)) {
            builder.add("idCard", sfz);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 俱乐部会员参加活动",
                httpResultCallBack,
                JOIN_ACTIVITY
        );
    }

    /************俱乐部会员活动查询**********/
    public void ClueInquiryActivity(HttpResultCallBack httpResultCallBack, String id) {

        // Lists activity members. Without an id only the session id is sent, so no activity filter
        // is applied.
        String api = MAIN_API + "/selfDrivingapp/activityMember/appListPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("clubActivity.id", id);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "俱乐部会员查询活动",
                httpResultCallBack,
                CLUE_INQUIRY_ACTIVITY
        );

    }

    /************设置WiFi密码**********/
    public void setWifiPassword(HttpResultCallBack httpResultCallBack, String commandCode, String psd) {

        // Posts to the same sendCommonCommand endpoint as sendObdCommand for the stored device,
        // but commandCategory is read from SPAccounts under obdType.
        String api = MAIN_API + "/carapp/command/sendCommonCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", SPAccounts.getString("obdType", ""));
        // The password goes under args only when it is non-empty; commandOption is then always
        // sent as "0".
        if (!TextUtils.isEmpty(psd)) {
            builder.add("args", psd);
        }


        builder.add("commandOption", 0 + "");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "修改WiFi密码",
                httpResultCallBack,
                SET_WIFI_PASSWORD
        );

    }

    /************俱乐部会员退出活动**********/
    public void WithdrawFromActivity(HttpResultCallBack httpResultCallBack, String ids) {

        // Removes activity memberships; ids is one string sent unchanged.
        String api = MAIN_API + "/selfDrivingapp/activityMember/delActivityMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", ids);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "  俱乐部会员退出活动",
                httpResultCallBack,
                WITHDEAW_FROM_ACTIVITY
        );

    }

    /************俱乐部修改对讲机频率**********/
    public void DeleteCrowdMember(HttpResultCallBack httpResultCallBack, String ids, String memberName) {

        // Despite the method's name, this updates the activity: ids is sent as the activity id and
        // memberName as its frequency field, to the same update endpoint ReviseClueActivity uses.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/updClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", ids);
        builder.add("frequency", memberName);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "修改对讲机频率",
                httpResultCallBack,
                DELETE_CROWD_MEMBER
        );

    }

    /************设置分享时间**********/
    public void setShareTime(HttpResultCallBack httpResultCallBack, String ids, String time) {

        // Updates the activity's stopTime through the same update endpoint, with ids sent as the
        // activity id.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/updClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", ids);
        builder.add("stopTime", time);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "位置共享时间",
                httpResultCallBack,
                SET_SHARE_TIME
        );

    }

    /************俱乐部添加和删除管理员**********/
    public void AddAndDeteleMager(HttpResultCallBack httpResultCallBack, String admin, String groupNo, String addList, String delList) {

        // Changes group admins. addList and delList are each sent only when VerifyUtils.isNull
        // reports a value; setGroupAdministrator posts to the same endpoint but always sends both.
        String api = MAIN_API + "/easemobapp/groupMember/appSetAdmin";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("admin", admin);
        builder.add("groupId", groupNo);
        if (!VerifyUtils.isNull(addList)) {
            builder.add("addList", addList);
        }
        if (!VerifyUtils.isNull(delList)) {
            builder.add("delList", delList);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加或删除群组管理员",
                httpResultCallBack,
                ADD_AND_DETELE_MAGER
        );

    }

    /************俱乐部修改车辆编号**********/
    public void ReviseCarNumber(HttpResultCallBack httpResultCallBack, String json) {

        // Sends a caller-built JSON string under activityMembers; it is not parsed or checked
        // here.
        String api = MAIN_API + "/selfDrivingapp/activityMember/updActivityMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("activityMembers", json);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "修改车编号",
                httpResultCallBack,
                REVISE_CAR_NUMBER
        );

    }

    /************发布评论**********/
    public void PublishCommentOn(HttpResultCallBack httpResultCallBack, String id, String content, String type, String replyId) {

        // Posts a comment on an activity. replyId is added only when VerifyUtils.isNull reports a
        // value.
        String api = MAIN_API + "/selfDrivingapp/activityComment/saveComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);
        builder.add("type", type);
        builder.add("content", content);
        if (!VerifyUtils.isNull(replyId)) {
            builder.add("replyId", replyId);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "发布评论",
                httpResultCallBack,
                PUBLISH_COMMENT_ON
        );
    }

    /************删除评论**********/
    public void DeleteCommentOn(HttpResultCallBack httpResultCallBack, String id) {

        // Deletes one activity comment by id.
        String api = MAIN_API + "/selfDrivingapp/activityComment/deleteComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除评论",
                httpResultCallBack,
                DELETE_COMMENT_ON
        );
    }

    /************删除俱乐部活动**********/
    public void DeleteActivity(HttpResultCallBack httpResultCallBack, String id) {

        // Deletes an activity; the single id is sent under the plural key "ids".
        String api = MAIN_API + "/selfDrivingapp/clubActivity/delClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除活动",
                httpResultCallBack,
                DELETE_ACTIVITY
        );
    }

    /************记录分享活动**********/
    public void ShareActivity(HttpResultCallBack httpResultCallBack, String id) {

        // Increments an activity's share count by id.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/addShareCount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "记录分享活动",
                httpResultCallBack,
                SHARE_ACTIVITY
        );
    }

    /************俱乐部导出参与活动的会员信息**********/
    public void setLeadingOutName(HttpResultCallBack httpResultCallBack, String id) {

        // Requests an export of the activity's members; the response is handled like any other
        // post result.
        String api = MAIN_API + "/selfDrivingapp/clubActivity/exportActivityMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "导出参与活动的会员信息",
                httpResultCallBack,
                SET_LEADINGOUT_NAME
        );
    }

    /************俱乐部查询加入会员列表**********/
    public void InquiryClueList(HttpResultCallBack httpResultCallBack, String id) {

        // Lists a club's members in one page of up to 10000 rows.
        String api = MAIN_API + "/selfDrivingapp/clubMember/appListPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("club.id", id);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询俱乐部加入会员列表",
                httpResultCallBack,
                INQUIRY_CLUE_LIST
        );
    }

    /************查询会员安全信息**********/
    public void InquiryMemderSefeInformation(HttpResultCallBack httpResultCallBack) {

        // Reads the stored member's security settings with only the session id.
        String api = MAIN_API + "/shopapp/member/getSecurityInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询会员安全信息",
                httpResultCallBack,
                INQUIRY_MEMDER_SEFE_INFORMATION
        );
    }

    /************会员设置安全信息**********/
    public void SetMemderSefeInformation(HttpResultCallBack httpResultCallBack, String question, String answer, String serialNo, String securityPwd,
                                         String oldPassword, String oldAnswer) {

        // Saves security settings. The account comes from SPSettings under "accounts", not from
        // SPAccounts.
        String api = MAIN_API + "/shopapp/member/setSecurityInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("account", SPSettings.getString("accounts", ""));
        // Each optional field is skipped when TextUtils.isEmpty holds, so null and "" both leave
        // it out of the request.
        if (!TextUtils.isEmpty(question)) {
            builder.add("question", question);
        }
        if (!TextUtils.isEmpty(answer)) {
            builder.add("answer", answer);
        }
        if (!TextUtils.isEmpty(serialNo)) {
            builder.add("serialNo", serialNo);
        }
        if (!TextUtils.isEmpty(securityPwd)) {
            builder.add("securityPwd", securityPwd);
        }
        if (!TextUtils.isEmpty(oldPassword)) {
            builder.add("oldPassword", oldPassword);
        }
        if (!TextUtils.isEmpty(oldAnswer)) {
            builder.add("oldAnswer", oldAnswer);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设置会员安全信息",
                httpResultCallBack,
                SET_MEMDER_SEFE_INFORMATION
        );
    }

    /************检查会员安全密码**********/
    public void CheckUpSefePassword(HttpResultCallBack httpResultCallBack, String securityPwd) {

        // Checks a security password. It sends the same member id and SPSettings account as
        // SetMemderSefeInformation, and securityPwd must be non-null.
        String api = MAIN_API + "/shopapp/member/checkSecurityPwd";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("account", SPSettings.getString("accounts", ""));
        builder.add("securityPwd", securityPwd);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "检查会员安全密码",
                httpResultCallBack,
                CHECKUP_SEFE_PASSWORD
        );
    }

    /************查询流量卡信息**********/
    public void RateOfFlowInformation(HttpResultCallBack httpResultCallBack, String id) {

        // Reads SIM card information for the device given as id, sent under deviceId.
        String api = MAIN_API + "/carapp/card/cardInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "流量卡信息",
                httpResultCallBack,
                RATEOFFLOW_INFORMATION
        );
    }

    /************获取流量套餐包列表**********/
    public void RateOfBigList(HttpResultCallBack httpResultCallBack, String id) {

        // Lists data plans available for the given id.
        String api = MAIN_API + "/carapp/card/appLoadPrepaidCard";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取流量套餐包列表",
                httpResultCallBack,
                RATEOF_BIG_LIST
        );
    }

    /************流量卡充值生成订单号**********/
    public void RateOfPayOrder(HttpResultCallBack httpResultCallBack, String id, String mItemId, String mSimNo, String score) {

        // Creates a top-up order. The member id comes from the argument here, not from SPAccounts,
        // and score is sent as usedScore.
        String api = MAIN_API + "/carapp/card/appAddCardOrder";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("member.id", id);
        builder.add("prepaidCard.id", mItemId);
        builder.add("simNo", mSimNo);
        builder.add("usedScore", score);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "流量卡充值生成订单号",
                httpResultCallBack,
                RATEOF_PAY_ORDER
        );
    }

    /************查询卡功能**********/
    public void InquiryBlockFunction(HttpResultCallBack httpResultCallBack, String deviceId) {

        // Reads card functions for the device given by argument.
        String api = MAIN_API + "/carapp/cardFunction/appGetCardFunctions";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询卡功能",
                httpResultCallBack,
                INQUIRY_BLOCK_FUNCTION
        );
    }

    /************发起支付宝支付**********/
    public void ZfbPay(HttpResultCallBack httpResultCallBack, String orderNo, String subject, String totalPrice, String payType, String
            methodType, String notifyUrl) {

        // Posts to the same payOrder endpoint as Pay. The only difference is the optional
        // notifyUrl, which is added when non-empty.
        String api = MAIN_API + "/order/orderHandle/payOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("subject", subject);
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("methodType", methodType);
        if (!TextUtils.isEmpty(notifyUrl)) {
            builder.add("notifyUrl", notifyUrl);
        }

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "发起支付宝支付",
                httpResultCallBack,
                ZFB_PAY
        );
    }

    /************发起微信支付**********/
    public void WXPay(HttpResultCallBack httpResultCallBack, String orderNo, String money, String attach) {

        // Creates the WeChat order. detail and spbillCreateIp are fixed literals; only orderNo,
        // money and attach come from the caller.
        String api = MAIN_API + "/carapp/cardWechat/unifiedorder";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("money", money);
        builder.add("detail", "流量卡充值");
        builder.add("spbillCreateIp", "192.168.0.1");
        builder.add("attach", attach);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "发起微信支付",
                httpResultCallBack,
                WX_PAY
        );
    }

    /************流量卡充值生成订单号 新**********/
    public void NewRateOfPayOrder(HttpResultCallBack httpResultCallBack, String totalPrice, String payType, String extra) {

        // Creates an order through the generic order endpoint with bizType fixed to "CD". extra is
        // an opaque string supplied by the caller.
        String api = MAIN_API + "/order/orderHandle/saveOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("bizType", "CD");
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("extra", extra);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "流量卡充值生成订单号新的",
                httpResultCallBack,
                NEW_RATEOF_PAY_ORDER
        );
    }

    /************发起支付 新**********/
    public void Pay(HttpResultCallBack httpResultCallBack, String orderNo, String subject, String totalPrice, String payType, String
            methodType) {

        // Same endpoint and fields as ZfbPay, without notifyUrl.
        String api = MAIN_API + "/order/orderHandle/payOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("subject", subject);
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("methodType", methodType);

        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "发起支付",
                httpResultCallBack,
                PAY
        );
    }

    /************查询群通知消息记录**********/
    public void InquiryCrowdNotice(String memberId, HttpResultCallBack httpResultCallBack) {

        // Reads group notification messages for the member given by argument.
        String api = MAIN_API + "/easemobapp/group/queryMemMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群通知消息记录",
                httpResultCallBack,
                INQUIPY_CROWD_NOTICE
        );

    }

    //------------------------------- 社交接口-----------------------

    /************好友申请**********/
    public void doFriendRequests(String memberId, String friendId, String status, String privacy, String remark,
                                 int tag, HttpResultCallBack httpResultCallBack) {

        // The tag comes from the caller instead of a fixed constant, so the callback receives
        // whichever tag was passed. status selects the action on the same endpoint.
        String api = MAIN_API + "/easemobapp/friendApply/appFriendApply";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("friendId", friendId);
        builder.add("status", status);
        builder.add("privacy", privacy);
        builder.add("remark", remark);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "好友申请",
                httpResultCallBack,
                tag
        );

    }

    /************删除好友**********/
    public void deleteFriend(String memberId, String friendId, int tag, HttpResultCallBack httpResultCallBack) {

        // Also takes its tag from the caller, which lets one callback distinguish several calls to
        // this endpoint.
        String api = MAIN_API + "/easemobapp/friend/appDeleteFriend";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("friendId", friendId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除好友",
                httpResultCallBack,
                tag
        );

    }

    /************新的朋友**********/
    public void getNewFriendsList(String memberId, HttpResultCallBack httpResultCallBack) {

        // Lists incoming friend requests for the given member.
        String api = MAIN_API + "/easemobapp/friendApply/appFriendApplyList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "新的朋友",
                httpResultCallBack,
                TAG_SOCIAL_NEW_FRIENDS
        );

    }

    /************查找好友**********/
    public void searchFriend(String account, HttpResultCallBack httpResultCallBack) {

        // Looks up users by account through the appFindHXAll endpoint, sending only the account
        // and the session id.
        String api = MAIN_API + "/easemobapp/huanxin/appFindHXAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("account", account);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查找好友",
                httpResultCallBack,
                TAG_SOCIAL_ADD_FRIEND_SEARCH
        );

    }

    /************查找好友**********/
    public void searchFriend1(HttpResultCallBack httpResultCallBack, String account) {

        // Second lookup through appFindIMAll that also sends the stored userId as id; the callback
        // comes first here, unlike in searchFriend.
        String api = MAIN_API + "/easemobapp/huanxin/appFindIMAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("account", account);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查找好友",
                httpResultCallBack,
                TAG_SEARCH_FRIEND
        );

    }

    /************搜索群组**********/
    public void searchGroup(String id, String name, String type, HttpResultCallBack httpResultCallBack) {

        // Searches groups by id, name and type; all three are always sent and must be non-null.
        String api = MAIN_API + "/easemobapp/group/appSelectGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        builder.add("name", name);
        builder.add("type", type);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "搜索群组",
                httpResultCallBack,
                TAG_SOCIAL_ADD_GROUP_SEARCH
        );

    }

    /************我的好友列表**********/
    public void getMyFriendsList(String memberId, HttpResultCallBack httpResultCallBack) {

        // Lists the friends of the given member.
        String api = MAIN_API + "/easemobapp/friend/appFriendList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "我的好友列表",
                httpResultCallBack,
                TAG_SOCIAL_MY_FRIENDS_LIST
        );

    }

    /************创建群组**********/
    public void createGroup(File imgFile, String memberId, String name, String remark, String notice, String type,
                            HttpResultCallBack httpResultCallBack) {

        // Creates a chat group as a multipart form. The image is optional, and friends is always
        // sent as an empty string.
        String api = MAIN_API + "/easemobapp/group/appCreateGroup";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if (imgFile != null) {
            builder.addFormDataPart("imgFile", imgFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), imgFile));
        }
        builder.addFormDataPart("memberId", memberId);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("remark", remark);
        builder.addFormDataPart("notice", notice);
        builder.addFormDataPart("friends", "");
        builder.addFormDataPart("type", type);
        // The logged URL replaces the session id with *** and the file with a placeholder. It is
        // for logs only; the request itself uses the multipart body.
        LogUtils.showUrl("创建群组",
                api + "?app_member_sid=***&imgFile=imgFile&memberId=" + memberId
                        + "&name=" + name + "&remark=" + remark + "&notice=" + notice + "&friends=&type=" + type);
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "创建群组",
                httpResultCallBack,
                TAG_SOCIAL_CREATE_GROUP
        );

    }

    /************修改群资料**********/
    public void editGroupInfo(File file, String memberId, String groupId, String name, String remark, String notice,
                              HttpResultCallBack httpResultCallBack) {

        // Edits group details; as in createGroup, the image part is added only when file is
        // non-null.
        String api = MAIN_API + "/easemobapp/group/appUpdateGroup";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if (file != null) {
            builder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        builder.addFormDataPart("memberId", memberId);
        builder.addFormDataPart("groupId", groupId);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("remark", remark);
        builder.addFormDataPart("notice", notice);
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "修改群资料",
                httpResultCallBack,
                TAG_SOCIAL_EDIT_GROUP
        );

    }

    /************查询群组列表**********/
    public void getGroupList(String memberId, HttpResultCallBack httpResultCallBack) {

        // Lists the groups the given member belongs to.
        String api = MAIN_API + "/easemobapp/groupMember/appSelectGroupList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群组列表",
                httpResultCallBack,
                TAG_SOCIAL_GET_GROUP_LIST
        );

    }

    /************查询群组成员列表**********/
    public void getGroupMemberList(String groupId, HttpResultCallBack httpResultCallBack) {

        // Posts to appSelectGroupMemberList without the .json suffix and without paging fields,
        // while InquiryMemderHead uses the .json form with page 1 and size 10000.
        String api = MAIN_API + "/easemobapp/groupMember/appSelectGroupMemberList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", groupId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询群组成员列表",
                httpResultCallBack,
                TAG_SOCIAL_GET_GROUP_MEMBER
        );

    }

    /************申请加入群组**********/
    public void doApplyGroup(String groupId, String memberId, String status, HttpResultCallBack httpResultCallBack) {

        // Applies to join a group; the status argument is sent under applyStatus.
        String api = MAIN_API + "/easemobapp/groupApply/appGroupFriendApply";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", groupId);
        builder.add("memberId", memberId);
        builder.add("applyStatus", status);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "申请加入群组",
                httpResultCallBack,
                TAG_SOCIAL_APPLY_GROUP
        );

    }

    /************添加群成员**********/
    public void addGroupMember(String admin, String groupId, String memberIds, String remark,
                               HttpResultCallBack httpResultCallBack) {

        // The acting admin goes under memberId and the members to add under friends, as one
        // string.
        String api = MAIN_API + "/easemobapp/groupMember/appAddGroupMember";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", admin);
        builder.add("groupId", groupId);
        builder.add("friends", memberIds);
        builder.add("remark", remark);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加群成员",
                httpResultCallBack,
                TAG_SOCIAL_ADD_GROUP_MEMBER
        );

    }

    /************删除群成员**********/
    public void removeGroupMember(String admin, String groupId, String memberIds, HttpResultCallBack httpResultCallBack) {

        // Uses the same mapping as addGroupMember: admin under memberId, the removed members under
        // friends.
        String api = MAIN_API + "/easemobapp/groupMember/appDeleteGroupMember";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", admin);
        builder.add("groupId", groupId);
        builder.add("friends", memberIds);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除群成员",
                httpResultCallBack,
                TAG_SOCIAL_REMOVE_GROUP_MEMBER
        );

    }

    /************添加或删除群管理员**********/
    public void setGroupAdministrator(String admin, String groupId, String addList, String delList,
                                      HttpResultCallBack httpResultCallBack) {

        // Always sends both addList and delList, so each must be non-null; pass "" for an empty
        // side.
        String api = MAIN_API + "/easemobapp/groupMember/appSetAdmin";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("admin", admin);
        builder.add("groupId", groupId);
        builder.add("addList", addList);
        builder.add("delList", delList);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "添加或删除群管理员",
                httpResultCallBack,
                TAG_SOCIAL_SET_GROUP_ADMIN
        );

    }

    /************删除群组**********/
    public void removeGroup(String memberId, String groupId, HttpResultCallBack httpResultCallBack) {

        // Deletes a group on behalf of memberId.
        String api = MAIN_API + "/easemobapp/group/appDeleteGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("groupId", groupId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除群组",
                httpResultCallBack,
                TAG_SOCIAL_REMOVE_GROUP
        );

    }

    /************退出群组**********/
    public void exitGroup(String memberId, String groupId, HttpResultCallBack httpResultCallBack) {

        // Removes memberId from the group.
        String api = MAIN_API + "/easemobapp/groupMember/appExitGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("groupId", groupId);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "退出群组",
                httpResultCallBack,
                TAG_SOCIAL_EXIT_GROUP
        );

    }

    /************获取车友圈列表**********/
    public void getCarFriendList(String page, String pageSize, String type, String lat, String lon,
                                 HttpResultCallBack httpResultCallBack) {

        // Lists car-friend posts. page, pageSize and type are sent as given.
        String api = MAIN_API + "/socialApp/topic/listPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("page", page);
        builder.add("pageSize", pageSize);
        builder.add("type", type);
        // Only type "4" adds lat and lon. For any other type they are ignored and may be null.
        if ("4".equals(type)) {
            builder.add("lat", lat);
            builder.add("lon", lon);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取车友圈列表",
                httpResultCallBack,
                TAG_SOCIAL_CAR_FRIEND_LIST
        );

    }

    /************删除车友圈动态**********/
    public void doDelCarFriend(String id, HttpResultCallBack httpResultCallBack) {

        // Deletes one post by id.
        String api = MAIN_API + "/socialApp/topic/deleteTopic.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除车友圈动态",
                httpResultCallBack,
                TAG_SOCIAL_CAR_FRIEND_DEL
        );

    }

    /************车友圈动态点赞**********/
    public void doGoodCarFriend(String id, HttpResultCallBack httpResultCallBack) {

        // Likes a post; the id is sent as topicId.
        String api = MAIN_API + "/socialApp/topic/topicLike.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "车友圈动态点赞",
                httpResultCallBack,
                TAG_SOCIAL_CAR_FRIEND_GOOD
        );

    }

    /************删除车友圈评论**********/
    public void doCommentDelete(String id, HttpResultCallBack httpResultCallBack) {

        // Deletes one comment; the id is sent as topicCommentId.
        String api = MAIN_API + "/socialApp/topic/deleteTopicComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicCommentId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "删除车友圈评论",
                httpResultCallBack,
                TAG_SOCIAL_COMMENT_DEL
        );

    }

    /************车友圈评论**********/
    public void doSocialComment(String id, String commentText, HttpResultCallBack httpResultCallBack) {

        // Comments on a post; the text is sent as commentContent and the id as topicId.
        String api = MAIN_API + "/socialApp/topic/topicComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("commentContent", commentText);
        builder.add("topicId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "车友圈评论",
                httpResultCallBack,
                TAG_SOCIAL_COMMENT
        );

    }

    /************获取评论列表**********/
    public void getCommentList(String id, HttpResultCallBack httpResultCallBack) {

        // Reads a post's detail, whose response is used as the comment list.
        String api = MAIN_API + "/socialApp/topic/topicDetail.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取评论列表",
                httpResultCallBack,
                TAG_SOCIAL_COMMENT_LIST
        );

    }

    /************车友圈发帖**********/
    public void doSubmitPost(Context context, String content, String lat, String lon, List<UploadImage> list,
                             boolean isText, HttpResultCallBack httpResultCallBack) {

        // isText selects the text-only or the image endpoint; lat and lon are always sent and must
        // be non-null.
        String api = MAIN_API + (isText ? "/socialApp/topic/pubTopicNoImg.json" : "/socialApp/topic/pubTopicImgs.json");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("topicContent", content);
        builder.addFormDataPart("lat", lat);
        builder.addFormDataPart("lon", lon);
        // 列表最后一项不作为图片上传
        for (int i = 0; i < list.size() - 1; i++) {
            // Each image path is passed through BMapUtil.fileTofile2 before upload, and parts are
            // numbered from 1. A list of three entries uploads file1 and file2; an empty list
            // gives a bound of -1, so the loop never runs.
            String path = BMapUtil.fileTofile2(context, list.get(i).getImgPath());
            File file = new File(path);
            builder.addFormDataPart("file" + (i + 1), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        OkHttpWrapper.upLoad(
                api,
                builder.build(),
                "车友圈发帖",
                httpResultCallBack,
                TAG_SOCIAL_ADD_NEW_POST
        );

    }

    /************获取资讯列表**********/
    public void getInfomationList(String page, HttpResultCallBack httpResultCallBack) {

        // Reads one page of news items; page is passed through as text.
        String api = MAIN_API + "/socialApp/information/listPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("page", page);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取资讯列表",
                httpResultCallBack,
                TAG_SOCIAL_INFOMATION_LIST
        );

    }

    /************资讯点赞**********/
    public void doGoodInfomation(String id, String type, HttpResultCallBack httpResultCallBack) {

        // Posts a like or read action for a news item; type is forwarded unchanged.
        String api = MAIN_API + "/socialApp/information/infoLikeOrRead.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("infoId", id);
        builder.add("type", type);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "资讯点赞",
                httpResultCallBack,
                TAG_SOCIAL_INFOMATION_GOOD
        );

    }

    /************获取会员基本信息**********/
    public void getFriendInfo(String id, HttpResultCallBack httpResultCallBack) {

        // Reads a member's basic profile by the id sent as memberId.
        String api = MAIN_API + "/easemobapp/friend/appFriendInfo.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取会员基本信息",
                httpResultCallBack,
                TAG_SOCIAL_FRIEND_INFO
        );

    }

    /************获取会员的动态**********/
    public void getFriendDynamic(String id, String page, String pageSize, HttpResultCallBack httpResultCallBack) {

        // Reads one page of a member's posts; page and pageSize are passed as text.
        String api = MAIN_API + "/socialApp/topic/queryMemberTopic.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", id);
        builder.add("page", page);
        builder.add("pageSize", pageSize);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取会员的动态",
                httpResultCallBack,
                TAG_SOCIAL_FRIEND_DYNAMIC
        );

    }

    /************获取好友位置**********/
    public void getFriendCircle(String id, HttpResultCallBack httpResultCallBack) {

        // Lists friends' car and device locations for the given member.
        String api = MAIN_API + "/easemobapp/friend/listFriendCarDeviceInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取好友位置",
                httpResultCallBack,
                TAG_SOCIAL_FRIEND_CIRCLE
        );

    }

    /************好友圈隐藏设置**********/
    public void setFriendCirclePermit(String memberId, String ids, String status, HttpResultCallBack httpResultCallBack) {

        // Sets friend position visibility. The same ids string is sent under one of two keys
        // depending on status.
        String api = MAIN_API + "/easemobapp/friend/saveFriedPostionStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        // Only status "0" sends hideIds. Any other value, including null, sends notHideIds.
        if ("0".equals(status)) {
            builder.add("hideIds", ids);
        } else {
            builder.add("notHideIds", ids);
        }
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "好友圈隐藏设置",
                httpResultCallBack,
                TAG_SOCIAL_FRIEND_CIRCLE_SET
        );

    }

    /************获取首页广告**********/
    public void getBanner(HttpResultCallBack httpResultCallBack, String id) {

        // Reads the ad position with the given id.
        String api = MAIN_API + "/shopapp/adPosition/getAdPosition.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 获取首页广告",
                httpResultCallBack,
                TAG_GET_BANNER
        );

    }

    /************车辆控制H5分享**********/
    public void ControlShare(HttpResultCallBack httpResultCallBack, String id, String time) {

        // Creates a control share for the device given by argument, unlike sharePosition, which
        // reads the stored carDId.
        String api = MAIN_API + "/carh5/carShareControlSet/shareControlSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", id);
        builder.add("time", time);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                " 车辆控制H5分享",
                httpResultCallBack,
                CONTROL_SHARE
        );

    }

    /************获取GIF链接**********/
    public void getGifLine(HttpResultCallBack httpResultCallBack, String id) {

        // Asks for the download path of the model's GIF by id.
        String api = MAIN_API + "/carapp/model/downCarSeries.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取GIF链接",
                httpResultCallBack,
                TAG_GIF_LINE
        );

    }

    /************下载GIF文件**********/
    public void downGifFile(String url, String path, HttpResultCallBack httpResultCallBack) {

        // url is appended directly to MAIN_API, which has no trailing slash, so url must start
        // with "/"; for example "/a/b.gif" yields MAIN_API + "/a/b.gif".
        String api = MAIN_API + url;
        LogcatUtils.d("GIF-DL", "downGifFile: api==> " + api);

        OkHttpWrapper.download(
                api,
                path,
                "下载GIF文件",
                httpResultCallBack,
                TAG_GIF_FILE
        );

    }

    /************查询加油历史记录**********/
    public void getOilHistory(HttpResultCallBack httpResultCallBack, String queryDate) {

        // Reads refuelling history for the stored car, whose carId is sent as cId; queryDate is
        // passed through as given.
        String api = MAIN_API + "/carapp/oilHistory/history";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("cId", SPAccounts.getString("carId", ""));
        builder.add("queryDate", queryDate);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询加油历史记录",
                httpResultCallBack,
                TAG_OIL_HISTORY
        );

    }

    /************获取是否允许被搜索**********/
    public void getSearchFriendStatus(HttpResultCallBack httpResultCallBack) {

        // Reads whether the session's member can be found by search.
        String api = MAIN_API + "/easemobapp/huanxin/appSelectEnableSearch.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取是否允许被搜索",
                httpResultCallBack,
                TAG_GET_SEARCH_FRIEND_STATUS
        );

    }

    /************修改是否允许被搜索**********/
    public void modifySearchFriendStatus(HttpResultCallBack httpResultCallBack, String enableSearch) {

        // Sets the searchable flag to enableSearch, forwarded as text.
        String api = MAIN_API + "/easemobapp/huanxin/appUpdateEnableSearch.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("enableSearch", enableSearch);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "修改是否允许被搜索",
                httpResultCallBack,
                TAG_MODIFY_SEARCH_FRIEND_STATUS
        );

    }

    /************注册Im用户**********/
    public void registIm(String account, HttpResultCallBack httpResultCallBack) {

        // Registers an IM user for account, using the same fixed org literal as login.
        String api = MAIN_API + "/sysapp/member/registerIM";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orgId", "acbb");
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "注册Im用户",
                httpResultCallBack,
                REGIST_IM
        );

    }

    /************设备初始化**********/
    public void setEQUIPMENT_INITIALISE(String serialNo, HttpResultCallBack httpResultCallBack) {

        // Initialises a device, sending serialNo with the stored carDId as devId.
        String api = MAIN_API + "/carapp/carInf/deviceInit.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("serialNo", serialNo);
        builder.add("devId", SPAccounts.getString("carDId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "设备初始化",
                httpResultCallBack,
                TAG_EQUIPMENT_INITIALISE
        );

    }

    /************保存蓝牙配对信息**********/
    public void SaveBlePairInformationn(String serialNo, HttpResultCallBack httpResultCallBack) {

        // Sends the same form to the same endpoint as InquiryGainBlePain, under its own tag;
        // serialNo goes under imei.
        String api = MAIN_API + "/carapp/carInf/saveBluetoothPairInfo.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("imei", serialNo);
        builder.add("devId", SPAccounts.getString("carDId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "保存蓝牙配对信息",
                httpResultCallBack,
                SAVE_BLE_PAIR_INFORMATION
        );

    }

    /************获取蓝牙配对状态**********/
    public void GetBlePairStatus(String serialNo, HttpResultCallBack httpResultCallBack) {

        // Sends the same form to the same endpoint as GainBlePainInquiry, under its own tag.
        String api = MAIN_API + "/carapp/carInf/getBluetoothPairStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("imei", serialNo);
        builder.add("devId", SPAccounts.getString("carDId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取蓝牙配对状态",
                httpResultCallBack,
                GET_BLE_PAIR_STATUS
        );

    }

    /************保存或修改语音关键字**********/
    public void SaveReviseKeywords(String keywords, String type, String id, HttpResultCallBack httpResultCallBack) {

        // Saves voice keywords. id is sent only when non-empty, so the same call creates or
        // updates; path is under /car/voice, not /carapp.
        String api = MAIN_API + "/car/voice/saveOrUpdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!TextUtils.isEmpty(id)) {
            builder.add("id", id);
        }
        builder.add("keywords", keywords);
        builder.add("type", type);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "保存或修改语音关键字",
                httpResultCallBack,
                SAVE_AND_REVISE_LANGUAGE_KEYWORDS
        );

    }

    /************查询语音关键字**********/
    public void InquiryLanguageKeywords(String type, HttpResultCallBack httpResultCallBack) {

        // Reads the keywords of one type.
        String api = MAIN_API + "/car/voice/query.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("type", type);
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询语音关键字",
                httpResultCallBack,
                INQUIRY_LANGUAGE_KEYWORDS
        );

    }

    /************查询所有语音关键字**********/
    public void InquiryWholdLanguageKeywords(HttpResultCallBack httpResultCallBack) {

        // Reads all stored voice keywords with only the session id.
        String api = MAIN_API + "/car/voice/queryAllKeywords.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "查询所有语音关键字",
                httpResultCallBack,
                INQUIRY_WHOLD_LANGUAGE_KEYWORDS
        );

    }

    /************获取蓝牙配对状态**********/
    public void GainBlePainInquiry(String imei, HttpResultCallBack httpResultCallBack) {

        // Pairing-status query by imei and the stored carDId, tagged GAIN_BLE_PAIN_INQUIRY.
        String api = MAIN_API + "/carapp/carInf/getBluetoothPairStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("imei", imei);
        builder.add("devId", SPAccounts.getString("carDId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "获取蓝牙配对状态",
                httpResultCallBack,
                GAIN_BLE_PAIN_INQUIRY
        );

    }

    /************保存蓝牙配对信息**********/
    public void InquiryGainBlePain(String imei, HttpResultCallBack httpResultCallBack) {

        // Saves pairing information by imei and the stored carDId, tagged
        // NQUIRY_GAIN_BLE_PAIN_INQUIRY.
        String api = MAIN_API + "/carapp/carInf/saveBluetoothPairInfo.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("imei", imei);
        builder.add("devId", SPAccounts.getString("carDId", ""));
        OkHttpWrapper.post(
                api,
                builder.build(),
                CacheControl.FORCE_NETWORK,
                "保存蓝牙配对信息",
                httpResultCallBack,
                NQUIRY_GAIN_BLE_PAIN_INQUIRY
        );

    }
}
