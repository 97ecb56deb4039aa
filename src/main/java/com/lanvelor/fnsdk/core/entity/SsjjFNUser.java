/*
 * Holder for the user passed to the login-success and switch-user callbacks.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser
{
	public String uid;
	public String name;
	public String ext;
}
