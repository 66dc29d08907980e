/*
 * Holds the server endpoint addresses as constants, each built by appending a path to the base URL
 * read from GlobalData. These are static finals computed when the class is first initialized, so
 * the base is read once. A base set in GlobalData after any constant here was first touched does
 * not change them, so GlobalData must hold the right URL before that.
 */
package com.zenranex.sdk.common;

public class LJURL {
	/**
	 * The paths are concatenated with no separator added, so the base needs its own trailing
	 * separator for them to resolve.
	 */
	public static final String URL = GlobalData.getInstance().getURL();
	public static final String Initialize = URL + "api/v1/Initialize.ashx";
	/*帐号系统地址*/
	public static final String Register = URL + "api/v1/Register.ashx";
	public static final String Login = URL + "api/v1/Login.ashx";
	public static final String BindMobile = URL + "api/v1/BindMobile.ashx";
	public static final String ResetPassword = URL + "api/v1/ResetPassword.ashx";
	public static final String ModifyPassword = URL + "api/v1/ModifyPassword.ashx";
	public static final String ModifyUserInfo = URL + "api/v1/ModifyUserInfo.ashx";
	public static final String Logout = URL + "api/v1/Logout.ashx";
	public static final String SendResetPwdSMS = URL + "api/v1/SendResetPwdSMS.ashx";
	public static final String SendBindSMS = URL + "api/v1/SendBindSMS.ashx";
	public static final String SendUnbindSMS = URL + "api/v1/SendUnbindSMS.ashx";
	public static final String UnbindMobile = URL + "api/v1/UnbindMobile.ashx";
	public static final String SendRegisterSMS = URL + "api/v1/SendRegisterSMS.ashx";

	/*支付系统地址*/
	public static final String CreateOrder = URL + "api/v1/CreateOrder.ashx";
	public static final String GetProduct = URL + "api/v1/GetProduct.ashx";
	/**
	 * These constant names differ from their server paths: ConsumeOrder maps to Buy.ashx and
	 * RechargeOrder to Pay.ashx, and the two log constants below map to GetBuyLog and GetPayLog.
	 */
	public static final String ConsumeOrder = URL + "api/v1/Buy.ashx";
	public static final String RechargeOrder = URL + "api/v1/Pay.ashx";
	public static final String GetUserCoins = URL + "api/v1/GetUserCoins.ashx";
	public static final String ConsumeRecordLog = URL + "api/v1/GetBuyLog.ashx";
	public static final String RechargeRecordLog = URL + "api/v1/GetPayLog.ashx";
	
	/*第三方登录接口*/
	public static final String GetThirdLoginUrl = URL + "api/v1/ThirdLogin.ashx";
	public static final String ThirdLoginAndBind = URL + "api/v1/ThirdVerify.ashx";

	/*快速登录接口*/
	public static final String QuickLogin = URL + "api/v1/QuickLogin.ashx";
	
	/*验证是否合法接口*/
	public static final String VerifyToken = URL + "api/v1/VerifyToken.ashx";
	
	/*更新地址*/
	public static final String AppUpdate= URL + "api/v1/AppVersion.ashx";
	
	/*BBS接口地址*/
	public static final String BBS= URL + "entrance.php";
	
	/*是否绑定手机*/
	public static final String IsBindMobile= URL + "api/v1/IsBindMobile.ashx";
	
	/*应用网站地址*/
	public static final String AppWebSite= URL + "api/v1/AppWebSite.ashx";
	
	/*修改手机绑定 STEP 1*/
	public static final String ChangeMobileStep1= URL + "api/v1/ChangeMobileStep1.ashx";
	/*修改手机绑定 STEP 2*/
	public static final String ChangeMobileStep2= URL + "api/v1/ChangeMobileStep2.ashx";
	/*修改手机绑定 STEP 3*/
	public static final String ChangeMobileStep3= URL + "api/v1/ChangeMobileStep3.ashx";
	/*修改手机绑定 STEP 4*/
	public static final String ChangeMobileStep4= URL + "api/v1/ChangeMobileStep4.ashx";
}
