// Stand-in for the channel's user SDK (no registry serves it): a sign-in error.
package com.appchina.usersdk;

public class ErrorMsg {
	public String message;
}
