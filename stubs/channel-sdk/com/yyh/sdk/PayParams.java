// Stand-in for the channel's login-and-billing SDK (no registry serves it): one payment's data.
package com.yyh.sdk;

public class PayParams {
	int waresid;
	String waresName;
	String cporderid;
	float price;
	String notifyurl;

	public PayParams buildWaresid(int waresid) {
		this.waresid = waresid;
		return this;
	}

	public PayParams buildWaresName(String waresName) {
		this.waresName = waresName;
		return this;
	}

	public PayParams buildCporderid(String cporderid) {
		this.cporderid = cporderid;
		return this;
	}

	public PayParams buildPrice(float price) {
		this.price = price;
		return this;
	}

	public PayParams buildNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
		return this;
	}
}
