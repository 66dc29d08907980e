/*
 * Collects constants shared across the SDK. These include server result codes, method codes put
 * into the "method" field of request JSON, payment channel numbers, preference and Intent extra
 * keys, tab indexes and fixed view ids. All are final except isDebug, the only mutable static,
 * which is taken from GlobalData when this class is first loaded.
 */
package com.zenranex.sdk.common;

/**
 * LJConstant.java 接口常量定义
 * 
 */
public class LJConstant {

	// 打印
	public final static String TAG = "ZENRANEX";

	/**
	 * Copied once during class initialization, so a later GlobalData.setDebug does not change this
	 * field; the flag must be set before this class is first touched for the value to be seen
	 * here.
	 */
	public static boolean isDebug = GlobalData.getInstance().isDebug();

	// 成功
	public final static int SUCCESS = 1;

	// 没有查找到对应appid 或者appid没有跟对应appkey对应上。
	public final static int APPID_NO_EXISTS = 2;

	// 签名错误
	public final static int SIGN_CHECK_FAILURE = 3;

	// 此appid已注册
	public final static int ACCOUNT_EXISTS = 4;

	// 该请求接口版本 1000
	public final static String VersionCode = "1000";

	// 初始化
	public static final String InitMethod = "1";

	// 注册
	public static final String RegisterMethod = "2";

	// 登陆
	public static final String LoginMethod = "3";

	// 绑定手机
	public static final String BindMethod = "4";

	// 找回密码
	public static final String FindPassWordMethod = "5";

	// 修改密码
	public static final String UpdatePassWordMethod = "6";

	// 修改用户信息
	public static final String UpdateUserInfoMethod = "7";

	// 退出登录
	public static final String LogoutMethod = "8";

	// 找回密码验证码
	public static final String FindVerifyCodeMethod = "9";

	// 绑定手机验证码
	public static final String BindVerifyCodeMethod = "10";

	// 重置密码
	public static final String ResetpasswordMethod = "11";

	// 解除绑定验证码
	public static final String UnBindVerifyCodeMethod = "12";

	// 解除手机绑定
	public static final String UnBindMethod = "13";

	// 支付 得到订单号
	public static final String GetOrderMethod = "20";

	// 支付 产品信息
	public static final String ProductInfoMethod = "21";

	// 消费记录
	public static final String ConsumeOrderMethod = "22";

	// 充值碎银数
	public static final String RechargeMethod = "23";

	// 绑定碎银数
	public static final String CoinMethod = "24";

	// 消费记录数
	public static final String ConsumeRecordMethod = "25";

	// 充值记录数
	public static final String RechargeRecordMethod = "26";

	// 非实名注册发送验证码
	public static final String RegGetVerifyCodeMethod = "27";

	// 第三方登录回调地址接口
	public static final String GetThirdLoginURL = "28";

	// 第三方登录接口
	public static final String ThirdLogin = "29";

	// 非实名登录注册
	public static final String NORegisterMethod = "30";

	// 检查token
	public static final String VerifyTokenMethod = "31";

	// 获取更新信息
	public static final String UpdateMethod = "32";

	// 绑定手机之前检测token接口
	public static final String BindBeforeCode = "35";

	// 绑定验证码
	public static final String VerriyBind = "33";

	// App游戏官网地址(App官网 游论 公告 社区)
	public static final String AppWebSite = "34";

	// 女娲验证码下发-更换手机之前验证
	public static final String ChangeBindBeforeVeriy = "36";

	// 女娲验证码下发-更新手机号(新手机)
	public static final String ChangeBindCode = "37";

	// 更新绑定手机号
	public static final String ChangeBind = "38";

	
	
	/**
	 * Payment channels are ints grouped by tens: 1x for ALIPAY and UNIONPAY, 2x for MO9, and 3x
	 * for the three YEEPAY carriers. They are separate from the string method codes even where the
	 * numbers match, as with 31.
	 */
	public static final int YEEPAY_UNICOM_CHANNEL = 31;
	public static final int YEEPAY_MOBILE_CHANNEL = 32;
	public static final int YEEPAY_TELECOM_CHANNEL = 33;

	// 支付渠道
	public static final int ALIPAY_CHANNEL = 11;
	public static final int UNIONPAY_CHANNEL = 12;
	public static final int MO9_CHANNEL = 21;

	// value = usertype accountname
	public final static String LJ_USERTYPE = "lj_usertype";
	public final static String LJ_ISBIND = "lj_isbind";// value = boolean true :
														// 手机 false
	// value = pwd
	public final static String LJ_PASSWORD = "lj_password";
	// value = accountname
	public final static String LJ_ACCOUNTNAME = "lj_accountname";
	// value =手机
	public final static String LJ_MOBILE = "lj_mobile";
	// 存储的用户信息
	public final static String LJ_USER_DATA = "lj_user_data";

	/**
	 * These keys live inside the lj_user_data preferences file; LJZQFragment reads LJ_TOKEN from
	 * it with "" as the default.
	 */
	public final static String LJ_TOKEN = "lj_token";

	public final static String LJ_UID = "lj_uid";

	public final static String LJ_NICKNAME = "lj_nickname";

	// 记录用户最后一次登陆的时间(注册，或登陆)
	public final static String LJ_LOGIN_TIME = "lj_login_time";

	/**
	 * LJDialog sends TAB_HOME, TAB_BBS or TAB_ZQ under the REQ_INDEX extra when it opens
	 * LJTabActivity.
	 */
	public final static int TAB_HOME = 1;
	public final static int TAB_BBS = 2;
	public final static int TAB_ZQ = 3;
	public final static int TAB_MORE = 4;

	public final static String LOGIN_TYPE = "loginType";

	// 信息成功
	public final static int RESULT = 2;

	// 支付成功
	public final static int PAY = 1;

	// 请求RS
	public final static String REQ_RS = "requestRs";

	// 请求ACTION
	public final static String REQ_ACTION = "RsAction";

	public final static String REQ_PRODUCT_INFO = "productInfo";
	public final static String REQ_ORDER = "resultOrder";

	public final static String REQ_ACCOUNTNAME = "reqAccountName";
	public final static String REQ_MOBILE = "reqMobile";

	public final static String REQ_INDEX = "reqIndex";

	public final static String REQ_PAYMODE = "payMode";

	public final static int REQ_CODE = 100;

	/**
	 * Assigned as view ids in LJDialog and the screens, and matched in their switches. They must
	 * stay compile-time constants and distinct within each layout.
	 */
	public final static int LJVIEWID_01 = 20000;
	/**
	 * The ten ids run consecutively from 20000; LJDialog assigns the first five to its menu views
	 * in place of their layout ids.
	 */
	public final static int LJVIEWID_02 = 20001;
	public final static int LJVIEWID_03 = 20002;
	public final static int LJVIEWID_04 = 20003;
	public final static int LJVIEWID_05 = 20004;
	public final static int LJVIEWID_06 = 20005;
	public final static int LJVIEWID_07 = 20006;
	public final static int LJVIEWID_08 = 20007;
	public final static int LJVIEWID_09 = 20008;
	public final static int LJVIEWID_10 = 20009;

	// value = int
	public final static int LOGIN_TYPE_QQ = 2;
	/**
	 * These login types are ints, 1 for SINA and 2 for QQ, and are distinct from the userType
	 * strings "4" and "5" that the account adapter checks.
	 */
	public final static int LOGIN_TYPE_SINA = 1;

}
