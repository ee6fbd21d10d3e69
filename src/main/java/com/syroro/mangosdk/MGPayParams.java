package com.syroro.mangosdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Pay request. Strings start empty and totalPrice and amount start at 1, so an unset object fails
 * checkValid at orderId rather than on a null.
 */
public class MGPayParams 
{		
	private String orderId;
	private String goodsId;
	private String goodsName;
	private String goodsDes;
	private int totalPrice;	
	private int amount;
	private String currency;
	private String userId;
	private String customData;
	private String notifyUrl;
	
	private static final String EMPTY_ORDER_ID = "订单Id不能为空";
	private static final String EMPTY_GOODS_ID = "商品Id不能为空";
	private static final String EMPTY_GOODS_NAME = "商品名称不能为空";
	private static final String EMPTY_GOODS_DES = "商品描述不能为空";
	private static final String EMPTY_TOTAL_PRICE = "商品价格不能小于1分";
	private static final String EMPTY_AMOUNT = "商品数量不能小于1";
	private static final String EMPTY_CURRENCY = "虚拟币名称不能为空";
	private static final String EMPTY_USER_ID = "用户Id不能为空";
		
	public MGPayParams()
	{
		orderId = "";
		goodsId = "";
		goodsName = "";
		goodsDes ="";
		totalPrice = 1;	
		amount = 1;
		currency = "";
		userId = "";
		customData = "";
		notifyUrl = "";
	}	
	
	
	/**
	 * 检测参数有效性
	 * 
	 * @return 返回检测结果
	 */
	public String checkValid()
	{
		// Checks run in field order and stop at the first problem; an empty result means every
		// required field is set. customData and notifyUrl are optional.
		String message = "";
		
		if (TextUtils.isEmpty(orderId))
		{
			message = EMPTY_ORDER_ID;
		}
		else if (TextUtils.isEmpty(goodsId))
		{
			message = EMPTY_GOODS_ID;
		}
		else if (TextUtils.isEmpty(goodsName))
		{
			message = EMPTY_GOODS_NAME;
		}		
		else if (TextUtils.isEmpty(goodsDes))
		{
			message = EMPTY_GOODS_DES;
		}
		else if (totalPrice <= 0)
		{
			message = EMPTY_TOTAL_PRICE;
		}
		else if (amount <= 0)
		{
			message = EMPTY_AMOUNT;
		}
		else if (TextUtils.isEmpty(currency))
		{
			message = EMPTY_CURRENCY;
		}
		else if (TextUtils.isEmpty(userId))
		{
			message = EMPTY_USER_ID;
		}
									
		return message;
	}
	
	
	/**
	 * 获取支付数量
	 * 
	 * @return 返回支付数量(默认1个）
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * 获取虚拟币名称
	 * 
	 * @return 返回虚拟币名称
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * 获取自定义数据
	 * 
	 * @return 返回自定义数据
	 */
	public String getCustomData() {
		return customData;
	}

	/**
	 * 获取商品描述
	 * 
	 * @return 返回商品描述
	 */
	public String getGoodsDes() {
		return goodsDes;
	}

	/**
	 * 获取商品Id
	 * 
	 * @return 返回商品Id
	 */
	public String getGoodsId() {
		return goodsId;
	}

	/**
	 * 获取商品名称
	 * 
	 * @return 返回商品名称
	 */
	public String getGoodsName() {
		return goodsName;
	}
	
	/**
	 * 获取服务器异步通知页面路径
	 * 
	 * @return 返回服务器异步通知页面路径
	 */
	public String getNotifyUrl()
	{
		return notifyUrl;
	}

	/**
	 * 获取订单Id
	 * 
	 * @return 返回订单Id
	 */
	public String getOrderId() 
	{
		return orderId;
	}


	/**
	 * 获取商品总价
	 * 
	 * @return 返回商品总价（以分为单位）
	 */
	public int getTotalPrice() {
		return totalPrice;
	}

	/**
	 * 获取用户Id
	 * 
	 * @return 返回用户Id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 设置支付数量
	 * 
	 * @param amount 设置支付数量
	 */
	public void setAmount(int amount) {
		// Zero or negative becomes 1, e.g. setAmount(0) or setAmount(-3) stores 1.
		this.amount = amount <= 0 ? 1 : amount;
	}

	/**
	 * 设置虚拟币名称
	 * 
	 * @param currency 设置虚拟币名称
	 */
	public void setCurrency(String currency) {
		this.currency = MangoUtil.toValidString(currency);
	}

	/**
	 * 设置自定义数据
	 * 
	 * @param customData 设置自定义数据
	 */
	public void setCustomData(String customData) {
		this.customData = MangoUtil.toValidString(customData);
	}

	/**
	 * 设置商品描述
	 * 
	 * @param goodsDes 设置商品描述
	 */
	public void setGoodsDes(String goodsDes) {
		this.goodsDes = MangoUtil.toValidString(goodsDes);
	}

	/**
	 * 设置商品Id
	 * 
	 * @param goodsId 设置商品Id
	 */
	public void setGoodsId(String goodsId) {
		this.goodsId = MangoUtil.toValidString(goodsId);
	}

	/**
	 * 设置商品名称
	 * 
	 * @param goodsName 设置商品名称
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = MangoUtil.toValidString(goodsName);
	}
	
	/**
	 * 设置服务器异步通知页面路径
	 * 
	 * @param notifyUrl 服务器异步通知页面路径
	 */
	public void setNotifyUrl(String notifyUrl)
	{
		// Unlike the other setters, this stores the value as given, null included.
		this.notifyUrl = notifyUrl;
	}

	/**
	 * 设置订单Id
	 * 
	 * @param orderId 设置订单Id
	 */
	public void setOrderId(String orderId) 
	{
		this.orderId = MangoUtil.toValidString(orderId);
	}

	/**
	 * 设置商品总价
	 * 
	 * @param totalPrice 设置商品总价（以分为单位）
	 */
	public void setTotalPrice(int totalPrice) {
		// Price is in fen. Values of 0 or less become 1, e.g. setTotalPrice(-5) stores 1, and 600
		// stands for 6.00.
		this.totalPrice = totalPrice <= 0 ? 1 : totalPrice;
	}

	/**
	 * 设置用户Id
	 * 
	 * @param userId 设置用户Id
	 */
	public void setUserId(String userId) {
		this.userId = MangoUtil.toValidString(userId);
	}
	
	
	/**
	 * 以JSON字符串返回支付参数
	 * 
	 * @return 返回JSON字符串
	 */
	public String toJson()
	{
		// notifyUrl is not written here. If a put fails, it is only logged, and the string holds
		// the keys added before it.
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("orderId", orderId);
			obj.put("goodsId", goodsId);
			obj.put("goodsName", goodsName);
			obj.put("goodsDes", goodsDes);
			obj.put("totalPrice", totalPrice);
			obj.put("amount", amount);	
			obj.put("currency", currency);
			obj.put("userId", userId);	
			obj.put("customData", customData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return obj.toString();
	}	
}
