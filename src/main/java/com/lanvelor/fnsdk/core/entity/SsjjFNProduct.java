/*
 * Payment product record with public fields. The copy constructor assigns every field one by one,
 * so reassigning a field of the copy leaves the source unchanged.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 充值商品信息
 */
public class SsjjFNProduct
{
	public String uid;
	public String productName;
	public String productDesc;
	public String price;
	public String productCount;
	public int rate;
	public String productId;
	public String coinName;
	public String callbackInfo;
	public String serverId;
	public String roleName;
	public String roleId;
	public String level;

	public SsjjFNProduct()
	{
	}

	/**
	 * A null copy throws NullPointerException at the first field access.
	 */
	public SsjjFNProduct(SsjjFNProduct copy)
	{
		uid = copy.uid;
		productName = copy.productName;
		productDesc = copy.productDesc;
		price = copy.price;
		productCount = copy.productCount;
		rate = copy.rate;
		productId = copy.productId;
		coinName = copy.coinName;
		callbackInfo = copy.callbackInfo;
		serverId = copy.serverId;
		roleName = copy.roleName;
		roleId = copy.roleId;
		level = copy.level;
	}

	@Override
	public String toString()
	{
		// Only uid, productName, price, productId, serverId and callbackInfo appear; the other
		// fields are left out of logs.
		return "SsjjFNProduct[uid=" + uid + ", productName=" + productName + ", price=" + price
				+ ", productId=" + productId + ", serverId=" + serverId + ", callbackInfo=" + callbackInfo + "]";
	}
}
