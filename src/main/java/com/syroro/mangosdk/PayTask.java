/*
 * Runnable that forwards a pay request to sdk.plugin with sdk.payActivity; any exception goes to
 * onPayFailed with its message passed through MangoUtil.toValidString.
 */
package com.syroro.mangosdk;

/**
 * 支付任务
 */
final class PayTask implements Runnable
{
	private MangoSdk sdk;
	private MGPayParams payParams;
	
	public PayTask(MangoSdk sdk, MGPayParams payParams)
	{
		this.sdk = sdk;
		this.payParams = payParams;
	}
	
	@Override
	public final void run()
	{				
		try
		{
			sdk.plugin.pay(sdk.payActivity, payParams);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdk.onPayFailed(MangoUtil.toValidString(e.getMessage()));
		}
	}
}
