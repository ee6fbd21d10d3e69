/*
 * Adapts YYHSDKAPI to the MangoPlugin lifecycle. onGetParams copies login and key settings from
 * the JSON config into a shared CPInfo, splash sets its orientation, and init hands it to
 * YYHSDKAPI.init. Login, account and payment results from the channel SDK are passed on to the
 * base class's onPlugin* reporting methods. Data submission and resource release only log.
 */
package com.syroro.mangosdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.appchina.usersdk.Account;
import com.appchina.usersdk.ErrorMsg;
import com.syroro.mangosdk.MGPayParams;
import com.syroro.mangosdk.MangoGameData;
import com.syroro.mangosdk.MangoPlugin;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Yingyonghui extends MangoPlugin {
    /**
     * Shared channel settings, filled by onNewInstance, onGetParams and splash before
     * YYHSDKAPI.init reads them.
     */
    private CPInfo cpInfo = new CPInfo();
    /**
     * The value "0" means no goods id was configured, so pay uses each order's own goods id.
     */
    private String goodsId = "0";

    @Override
    protected void onNewInstance(Application application) {
        super.onNewInstance(application);
        cpInfo.needAccount = true;
    }

    @Override
    protected boolean onGetParams(JSONObject data) {
        // A missing or wrongly typed required key throws JSONException and makes this return
        // false. goodsId is optional and is read first, so it may already have changed when a
        // later key fails.
        try {
            // goodsId，支付时需要用到此参数
            if (data.has("goodsId")) {
                goodsId = data.getString("goodsId");
            }
            cpInfo.loginId = data.getInt("loginId");
            cpInfo.loginKey = data.getString("loginKey");
            cpInfo.appid = data.getString("appId");
            cpInfo.privateKey = data.getString("privateKey");
            cpInfo.publicKey = data.getString("publicKey");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void splash(final Activity activity) {
        // 等待3秒后调用onSplashFinish（）继续SDK流程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                onSplashFinish();
            }
        }).start();

        cpInfo.orientation = isLandscape() ? 0 : 1; // 设置游戏方向，0：横屏，1：竖屏
        YYHSDKAPI.startSplash(activity, cpInfo.orientation, 3000);
    }

    @Override
    protected void init(final Activity activity) {
        // 初始化渠道SDK
        YYHSDKAPI.init(activity, cpInfo, new AccountCallback() {

            @Override
            public void onSwitchAccount(Account oldAccount, Account newAccount) {
                String newToken = newAccount.ticket;
                String channelUserId = newAccount.userName;
                // A switch is reported with a null activity because it arrives outside a login
                // request. The ticket becomes the token and userName becomes the channel user id.
                onPluginLoginSucceed(null, newToken, channelUserId, "", "");
            }

            @Override
            public void onLogout() {
                onPluginLogout(null);
            }

        });

        // Success is reported right after init is called, without waiting for any channel result.
        onPluginInitSucceed();
    }

    @Override
    protected void login(final Activity activity) {
        // 登录渠道SDK
        YYHSDKAPI.login(activity, new LoginCallback() {

            @Override
            public void onLoginSuccess(Activity context, Account account) {
                YYHSDKAPI.showToolbar(true);
                String newToken = account.ticket;
                String channelUserId = account.userName;
                onPluginLoginSucceed(activity, newToken, channelUserId, "", "");
            }

            @Override
            public void onLoginError(Activity context, ErrorMsg errmsg) {
                onPluginLoginFailed(activity, errmsg.message);
            }

            @Override
            public void onLoginCancel() {
                // A cancel is reported as a failure with a fixed message.
                onPluginLoginFailed(activity, "渠道返回登录取消");
            }
        });
    }

    @Override
    protected void logout(final Activity activity) {
        // 渠道注销接口
        YYHSDKAPI.logout();
    }

    @Override
    protected void pay(Activity activity, MGPayParams payInfo) {
        PayParams params = new PayParams();

        // 商品ID
        if (!goodsId.equals("0")) {
            params.buildWaresid(Integer.parseInt(goodsId));
        } else {
            params.buildWaresid(Integer.parseInt(payInfo.getGoodsId()));
        }
        params.buildWaresName(payInfo.getGoodsName()) // 商品名称

                .buildCporderid(payInfo.getOrderId()) // 订单号
                .buildPrice(fenToYuan(payInfo.getTotalPrice()))// 计费点价格
                .buildNotifyurl(getPayCallbackUrl()); // 支付结果回调地址

        YYHSDKAPI.startPay(activity, params, new PayResultCallback() {

            @Override
            public void onPaySuccess(int resultCode, String resultInfo) {
                onPluginPaySucceed();
            }

            @Override
            public void onPayFaild(int resultCode, String resultInfo) {
                // The result code is ignored; only the failure text is passed on.
                onPluginPayFailed(resultInfo);
            }

        });
    }

    @Override
    protected void submitData(Activity activity, MangoGameData data) {
        debugLog("渠道无此接口");
    }

    @Override
    protected void exit(Activity activity) {
        // Reports the game exit directly, without calling the channel SDK.
        onGameExit();
    }

    @Override
    protected void releaseResource(Activity activity) {
        debugLog("渠道无此接口");
    }
}
