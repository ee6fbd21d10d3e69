/*
 * Holds one game event (enter game, create role, level up or exit) together with its role, zone
 * and account fields. Callers fill it through setters, then checkValid and toJson read it.
 * checkValid walks the fields in a fixed order and returns the message for the first problem, or
 * an empty string when every check passes. The two timestamps are boxed Longs, so an unset value
 * is null, and both checkValid and the long getters depend on that.
 */
package com.syroro.mangosdk;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * 游戏事件数据
 */
public class MangoGameData 
{
	/**
	 * These four codes are the only ones isTypeValid accepts, so setType with any other value
	 * makes checkValid fail on its first check.
	 */
	public static final int ENTER_GAME = 1;	//玩家进入游戏
	public static final int CREATE_ROLE = 2;//玩家创建角色
	public static final int LEVEL_UP = 3;   //玩家角色升级
	public static final int EXIT = 4;       //玩家退出

	
	private int type;						 //事件类型
	private String roleId; 					 //游戏角色ID;
	private String roleName;  				 //游戏角色名;
	private int roleLevel;    				 //游戏角色等级;
	private int zoneId;       				 //游戏区服ID,如果没有则填0;
	private String zoneName;  				 //游戏区服名称;
	private int balance;    				 //游戏币余额,若无或无法获取,则填0;
	private int vipLevel;     				 //vip等级,若无则填0;
	private String partyName; 				 //帮会名称;
	/**
	 * Boxed so that null can mean not yet set; the setters take a primitive long, so the field is
	 * non-null after any call to them.
	 */
	private Long roleCreateTime;   			 //游戏角色创建的时间;
	private Long roleLevelChangeTime;  	     //游戏角色升级记录的时间;
	/**
	 * The constructor does not assign this, so it stays null until setUserId; TextUtils.isEmpty
	 * treats null as empty, so checkValid then returns INVALID_USER_ID.
	 */
	private String userId;					 
		
	//无效的事件类型
	private static final String INVALID_EVENT_TYPE = "无效的事件类型";
	
	//无效的角色ID
	private static final String INVALID_ROLE_ID = "无效的角色ID";
	
	
	//无效的角色名称
	private static final String INVALID_ROLE_NAME = "无效的角色名称";
	
	
	//无效的角色等级
	private static final String INVALID_ROLE_LEVEL = "无效的角色等级";
	
	
	//无效的区服ID
	private static final String INVALID_ZONE_ID = "无效的区服ID";
	
	//无效的区服名称
	private static final String INVALID_ZONE_NAME = "无效的区服名称";
	
	//无效的游戏币余额
	private static final String INVALID_BALANCE = "无效的游戏币余额";
	
	
	//无效的VIP等级
	private static final String INVALID_VIP_LEVEL = "无效的VIP等级";
	
	
	//无效的帮会名称
	private static final String INVALID_PARTY_NAME = "无效的帮会名称";
	
	
	//无效的时间戳
	private static final String INVALID_TIME_STAMP = "无效的时间戳";
	
	
	//无效的用户userId
	private static final String INVALID_USER_ID = "无效的用户ID";
	
	
	public MangoGameData()
	{
		// Strings start empty rather than null, and numbers start at 0; checkValid accepts 0 for
		// level, zone, balance and VIP, but a type of 0 matches no event constant.
		type = 0;				   
		roleId = "";			   
		roleName = "";  		   
		roleLevel = 0;    		   
		zoneId = 0;       		   
		zoneName = "";		  
		balance = 0;    		   
		vipLevel = 0;     		   
		partyName = ""; 		   
		// Both timestamps stay null until their setters run, and checkValid reports
		// INVALID_TIME_STAMP while either one is null.
		roleCreateTime = null;   			     
		roleLevelChangeTime = null;  			 
	}
	
	
	/**
	 * 判断事件类型是否有效
	 * 
	 * @return 有效则返回true，否则返回false
	 */
	private boolean isTypeValid()
	{
		// Valid only for the codes 1 to 4 inclusive.
		return isEnterGame() || isCreateRole() || isLevelUp() || isExit();
	}
	
	
	/**
	 * 检查数据有效性
	 * 
	 * @return 返回所检测到的问题
	 */
	protected String checkValid()
	{
		// An empty result means every check passed, and each branch records only the first problem
		// found. For example, type 2 with both roleName and zoneName empty yields
		// INVALID_ROLE_NAME.
		String message = "";
		
		if (!isTypeValid())
		{
			message = INVALID_EVENT_TYPE;
		}
		else if (TextUtils.isEmpty(roleId))
		{
			message = INVALID_ROLE_ID;
		}
		else if (TextUtils.isEmpty(roleName))
		{
			message = INVALID_ROLE_NAME;
		}
		else if (roleLevel < 0)
		{
			// As with the zone, balance and VIP checks, only a negative value lands here, so 0
			// passes.
			message = INVALID_ROLE_LEVEL;
		}
		else if (zoneId < 0)
		{
			message = INVALID_ZONE_ID;
		}
		else if (TextUtils.isEmpty(zoneName))
		{
			message = INVALID_ZONE_NAME;
		}
		else if (balance < 0)
		{
			message = INVALID_BALANCE;
		}
		else if (vipLevel < 0)
		{
			message = INVALID_VIP_LEVEL;
		}
		else if (TextUtils.isEmpty(partyName))
		{
			message = INVALID_PARTY_NAME;
		}		
		else if (roleCreateTime == null || roleLevelChangeTime == null)
		{
			message = INVALID_TIME_STAMP;
		}
		else if (TextUtils.isEmpty(userId))
		{
			message = INVALID_USER_ID;
		}
		else if (!MangoUtil.isDigitString(roleId))
		{
			// A non-digit roleId only logs a warning and leaves message empty, so the data still
			// counts as valid.
			Log.w("MangoSdk", "Role ID is not digit");
		}		
		
		return message;
	}
	
	
	/**
	 * 获取游戏币余额
	 * 
	 * @return
	 */
	public int getBalance() {
		return balance;
	}


	/**
	 * 获取帮会名称
	 * 
	 * @return
	 */
	public String getPartyName() {
		return partyName;
	}


	/**
	 * 获取游戏角色创建时间
	 * 
	 * @return
	 */
	public long getRoleCreateTime() 
	{
		// Unboxing a null field here throws NullPointerException, so call this only after
		// setRoleCreateTime; the same holds for getRoleLevelChangeTime.
		return roleCreateTime;
	}


	/**
	 * 获取角色ID
	 * 
	 * @return
	 */
	public String getRoleId() {
		return roleId;
	}


	/**
	 * 获取角色等级
	 * 
	 * @return
	 */
	public int getRoleLevel() {
		return roleLevel;
	}


	/**
	 * 获取角色升级时间
	 * 
	 * @return
	 */
	public long getRoleLevelChangeTime()
	{
		return roleLevelChangeTime;
	}


	/**
	 * 获取角色名称
	 * 
	 * @return
	 */
	public String getRoleName() {
		return roleName;
	}


	/**
	 * 获取事件类型
	 * 
	 * @return
	 */
	public int getType() 
	{
		return type;
	}


	/**
	 * 获取用户ID
	 * 
	 * @return
	 */
	public String getUserId() {
		return userId;
	}


	/**
	 * 获取角色VIP等级
	 * 
	 * @return
	 */
	public int getVipLevel() {
		return vipLevel;
	}


	/**
	 * 获取区服ID
	 * 
	 * @return
	 */
	public int getZoneId() {
		return zoneId;
	}


	/**
	 * 获取区服名称
	 * 
	 * @return
	 */
	public String getZoneName() {
		return zoneName;
	}


	/**
	 * 判断是否为"角色创建"事件
	 * 
	 * @return
	 */
	public boolean isCreateRole()
	{
		return type == CREATE_ROLE;
	}
	
	
	/**
	 * 判断是否为"玩家进入游戏"事件
	 * 
	 * @return
	 */
	public boolean isEnterGame()
	{
		return type == ENTER_GAME;
	}
	
	
	/**
	 * 判断是否为"退出游戏"事件
	 * 
	 * @return
	 */
	public boolean isExit()
	{
		return type == EXIT;
	}
	
	
	/**
	 * 判断是否为"角色升级"事件
	 * 
	 * @return
	 */
	public boolean isLevelUp()
	{
		return type == LEVEL_UP;
	}


	/**
	 * 设置游戏币余额
	 * 
	 * @param balance
	 */
	public void setBalance(int balance) {
		// The setters store values as given, with no range or null check, so a bad value surfaces
		// only when checkValid runs.
		this.balance = balance;
	}


	/**
	 * 设置帮会名称
	 * 
	 * @param partyName
	 */
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}


	/**
	 * 设置游戏角色创建时间
	 * 
	 * @param roleCreateTime 游戏角色创建的时间
	 */
	public void setRoleCreateTime(long roleCreateTime)
	{
		this.roleCreateTime = roleCreateTime;
	}


	/**
	 * 设置角色ID
	 * 
	 * @param roleId
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}


	/**
	 * 设置角色等级
	 * 
	 * @param roleLevel
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}


	/**
	 * 设置角色升级时间
	 * 
	 * @param roleLevelChangeTime 游戏角色升级记录的时间
	 */
	public void setRoleLevelChangeTime(long roleLevelChangeTime)
	{
		this.roleLevelChangeTime = roleLevelChangeTime;
	}


	/**
	 * 设置角色名称
	 * 
	 * @param roleName 角色名
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 设置事件类型
	 * 
	 * @param type 为以下值：<br>
	 * 				1、玩家进入游戏 <br>
	 * 				2、玩家创建角色 <br>
	 * 				3、玩家角色升级 <br>
	 * 				4、玩家退出<br>
	 */
	public void setType(int type) 
	{
		this.type = type;
	}


	/**
	 * 设置用户ID
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}


	/**
	 * 设置角色VIP等级
	 * 
	 * @param vipLevel
	 */
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}


	/**
	 * 设置区服ID
	 * 
	 * @param zoneId
	 */
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}


	/**
	 * 设置区服名称
	 * 
	 * @param zoneName
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
	
	/**
	 * 转换为JSON对象
	 * 
	 * @return 返回JSON对象
	 */
	protected JSONObject toJson()
	{
		// If any put throws, the partly built object is dropped and null is returned, so callers
		// must check for null.
		JSONObject obj = null;
		
		try 
		{
			obj = new JSONObject();
			
			// Keys match the field names, and type goes out as its numeric code.
			obj.put("type", type);
			obj.put("roleId", roleId);
			obj.put("roleName", roleName);
			obj.put("roleLevel", roleLevel);
			obj.put("zoneId", zoneId);
			obj.put("zoneName", zoneName);
			obj.put("balance", balance);
			obj.put("vipLevel", vipLevel);
			obj.put("partyName", partyName);
			obj.put("roleCreateTime", roleCreateTime);
			obj.put("roleLevelChangeTime", roleLevelChangeTime);
			obj.put("userId", userId);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			obj = null;
		}
		
		return obj;
	}
}
