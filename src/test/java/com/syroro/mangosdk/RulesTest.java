/*
 * Tests of rules that need no screen. They check the order in which MGPayParams and MangoGameData
 * report their first bad field, the Base64 and RSA codecs, and the text a pay reply without a
 * message yields. They also send the three MangoHttp request forms to a local HttpServer and check
 * MD5 hex output. checkValid returns the message for the first failing check, or an empty string
 * once all pass.
 */
package com.syroro.mangosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.syroro.mangosdk.callback.HttpCallback;
import com.syroro.mangosdk.callback.PayCallback;
import com.syroro.mangosdk.security.Base64Codec;
import com.syroro.mangosdk.security.RsaCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void payParamsAreCheckedInFieldOrder() {
        MGPayParams params = new MGPayParams();
        // Each setter moves the reported message on to the next field, in the order orderId,
        // goodsId, goodsName, goodsDes, currency, userId; no other field has to be set to reach
        // the empty result.
        assertEquals("订单Id不能为空", params.checkValid());
        params.setOrderId("o1");
        assertEquals("商品Id不能为空", params.checkValid());
        params.setGoodsId("1");
        assertEquals("商品名称不能为空", params.checkValid());
        params.setGoodsName("Gold");
        assertEquals("商品描述不能为空", params.checkValid());
        params.setGoodsDes("60 gold");
        assertEquals("虚拟币名称不能为空", params.checkValid());
        params.setCurrency("gold");
        assertEquals("用户Id不能为空", params.checkValid());
        params.setUserId("u1");
        assertEquals("", params.checkValid());
    }

    @Test
    public void gameDataIsCheckedInFieldOrder() {
        MangoGameData data = new MangoGameData();
        // A new object fails on its type first; EXIT counts as a valid type.
        assertEquals("无效的事件类型", data.checkValid());
        data.setType(MangoGameData.EXIT);
        assertEquals("无效的角色ID", data.checkValid());
        data.setRoleId("1001");
        assertEquals("无效的角色名称", data.checkValid());
        data.setRoleName("Hero");
        // Numeric fields reject -1 but accept 0, so zero is valid for level, zone id, balance and
        // VIP level.
        data.setRoleLevel(-1);
        assertEquals("无效的角色等级", data.checkValid());
        data.setRoleLevel(0);
        data.setZoneId(-1);
        assertEquals("无效的区服ID", data.checkValid());
        data.setZoneId(0);
        assertEquals("无效的区服名称", data.checkValid());
        data.setZoneName("S1");
        data.setBalance(-1);
        assertEquals("无效的游戏币余额", data.checkValid());
        data.setBalance(0);
        data.setVipLevel(-1);
        assertEquals("无效的VIP等级", data.checkValid());
        data.setVipLevel(0);
        assertEquals("无效的帮会名称", data.checkValid());
        data.setPartyName("Guild");
        // With only roleCreateTime set, the timestamp check still fails; it passes once
        // roleLevelChangeTime is set too.
        data.setRoleCreateTime(1L);
        assertEquals("无效的时间戳", data.checkValid());
        data.setRoleLevelChangeTime(2L);
        assertEquals("无效的用户ID", data.checkValid());
        data.setUserId("u1");
        assertEquals("", data.checkValid());
    }

    @Test
    public void base64CodecAgreesWithJdkAndRefusesBadInput() {
        // The fixed seed gives the same bytes on every run. Lengths 0 to 10 cover each remainder
        // of length mod 3, so every padding case is compared with the JDK encoder both ways.
        Random random = new Random(7);
        for (int length = 0; length <= 10; length++) {
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            String expected = Base64.getEncoder().encodeToString(bytes);
            assertEquals(expected, Base64Codec.encode(bytes));
            assertArrayEquals(bytes, Base64Codec.decode(expected));
        }
        // Malformed input gives null rather than an exception: a length that is not a multiple of
        // four, an '=' followed by a data character, and a padded group the codec refuses.
        assertNull(Base64Codec.decode("QUJD="));
        assertNull(Base64Codec.decode("QU=D"));
        assertNull(Base64Codec.decode("QR=="));
    }

    @Test
    public void rsaRoundTripsAcrossTheBlockEdge() throws Exception {
        for (int length : new int[] {116, 117, 118, 235}) {
            String text = String.join("", Collections.nCopies(length, "a"));
            String encrypted = RsaCipher.encrypt(text);
            // The expected size rounds the length up to whole 117-byte blocks of 128 bytes each.
            // So 116 and 117 give 128, 118 gives 256, and 235 gives three blocks, 384.
            assertEquals((length + 116) / 117 * 128, Base64.getDecoder().decode(encrypted).length);
            assertEquals(text, RsaCipher.decrypt(encrypted));
        }
    }

    @Test
    public void payReplyWithoutMessageFailsWithUnknownErrorAndCode() throws InterruptedException {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        MangoSdk sdk = MangoSdk.getInstance();
        // Sets the singleton's payActivity and payCallback directly, without calling pay, before
        // the reply is fed to the handler.
        sdk.payActivity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.payCallback = new PayCallback() {
            @Override
            public void onPaySucceed() {
            }

            @Override
            public void onPayFailed(String msg) {
                answers.add(msg);
            }
        };
        // A reply with code 500 and no message must fail with the fixed unknown-error text
        // followed by the code, 500.
        new PayResponseHandler(sdk).onResponse("{\"code\":500}", new MGPayParams());
        // await idles the main looper until the callback has queued its message.
        SdkJobsTest.await(() -> !answers.isEmpty());
        assertEquals("未知错误500", answers.peek());
    }

    @Test
    public void httpHelpersReachServerAndHandBackReplyWithUserDatas() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler echoes method, raw query,
        // Content-Type and body, separated by spaces, so each reply shows how the request was
        // sent.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(3);
        // userDatas comes back with each response, so the prefix shows which call a reply answers.
        HttpCallback callback = (respond, userDatas) -> replies.add(userDatas + ":" + respond);
        try {
            MangoHttp.sendGetRequest(url, Collections.singletonMap("name", "a b"), "get", callback);
            // GET puts the map in the query, with the space form-encoded as '+', and sends no
            // Content-Type and an empty body, hence the trailing space.
            assertEquals("get:GET name=a+b null ", replies.poll(10, TimeUnit.SECONDS));
            MangoHttp.postPlainText(url, Collections.singletonMap("k", "v&w"), "plain", callback);
            // The map is form-encoded into the body, so the '&' inside a value becomes %26 and
            // does not split the pair.
            assertEquals("plain:POST null application/x-www-form-urlencoded k=v%26w", replies.poll(10, TimeUnit.SECONDS));
            MangoHttp.postJson(url, "{\"a\":1}", "json", callback);
            assertEquals("json:POST null application/json {\"a\":1}", replies.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void md5KeepsLeadingZeros() {
        // The empty string's hash holds a 00 byte and the hash of "a" starts with a zero digit, so
        // each byte must give exactly two hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MangoUtil.getMd5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MangoUtil.getMd5("a"));
    }
}
