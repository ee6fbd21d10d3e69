// Stand-in for the channel's user SDK (no registry serves it): the signed-in account.
package com.appchina.usersdk;

public class Account {
	public String userName;
	public String ticket;
}
