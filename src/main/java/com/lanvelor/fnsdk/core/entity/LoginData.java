/*
 * Player and role fields for server requests. The second constructor reads each of the six values
 * with get under the same key name, and SsjjFNLogManager.roleParams reads these fields back.
 */
package com.lanvelor.fnsdk.core.entity;

import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 玩家登录及角色信息
 */
public class LoginData extends SsjjFNParams
{
	private static final long serialVersionUID = 1L;

	public String uid;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String serverId;
	public String serverName;

	public LoginData()
	{
	}

	public LoginData(SsjjFNParams params)
	{
		uid = params.get("uid");
		roleId = params.get("roleId");
		roleName = params.get("roleName");
		roleLevel = params.get("roleLevel");
		serverId = params.get("serverId");
		serverName = params.get("serverName");
	}
}
