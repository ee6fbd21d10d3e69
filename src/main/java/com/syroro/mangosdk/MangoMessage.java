/*
 * Fixed user-facing status texts for SDK results. Exit, init, login, logout and pay outcomes each
 * get their own constant, and separate constants cover missing init, missing login, missing
 * callback and a missing channel method.
 */
package com.syroro.mangosdk;

/**
 * @desc 芒果SDK 提示信息
 * 
 */
public class MangoMessage 
{		
	public static final String CHANNEL_EXIT = "用户已通过渠道退出界面确认退出";
	public static final String CREATE_PAY_DATA_FAILED = "创建支付数据失败";
	/**
	 * CHANNEL_EXIT is for a channel exit screen the user confirmed, and GAME_EXIT is for a channel
	 * that has no exit screen.
	 */
	public static final String GAME_EXIT = "渠道无退出界面";
	public static final String GET_PARAMS_FAILED = "获取渠道参数失败";
	public static final String GET_URL_FAILED = "获取服务器地址失败";
	public static final String INIT_FAILED = "初始化失败";
	public static final String INIT_SUCCEED = "初始化成功";
	public static final String INVALID_PARAM = "无效的参数";
	public static final String LOGIN_CANCELED = "渠道返回登录取消";
	public static final String LOGIN_FAILED = "渠道返回登录失败";
	public static final String LOGIN_SUCCEED = "渠道返回登录成功";
	public static final String LOGOUT = "用户已注销";
	public static final String LOGOUT_FAILED = "注销失败";
	public static final String NOT_INIT = "尚未初始化";
	public static final String NOT_LOGIN = "尚未登录";
	public static final String NO_METHOD = "渠道无此接口";
	public static final String NO_SERVER_RESPONSE = "服务器无响应";
	public static final String NO_USER_CALLBACK = "尚未设置用户回调";	
	public static final String PAY_CANCELED = "支付取消";
	public static final String PAY_FAILED = "支付失败";
	/**
	 * This text says an order was started, not that payment completed.
	 */
	public static final String PAY_SUCCEED = "已成功发起订单";
	public static final String UNKNOWN_ERROR = "未知错误";
}
