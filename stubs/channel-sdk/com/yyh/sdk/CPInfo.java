// Stand-in for the channel's login-and-billing SDK (no registry serves it): the game's settings.
package com.yyh.sdk;

public class CPInfo {
	public boolean needAccount;
	public int loginId;
	public String loginKey;
	public String appid;
	public String privateKey;
	public String publicKey;
	public int orientation;
}
