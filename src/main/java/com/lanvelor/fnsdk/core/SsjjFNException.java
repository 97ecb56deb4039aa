/*
 * Checked exception that carries only a message; it is the argument type of
 * SsjjFNOrderListener.onException.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SsjjFNException(String msg)
	{
		super(msg);
	}
}
