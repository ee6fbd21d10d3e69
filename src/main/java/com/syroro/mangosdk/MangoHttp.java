package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.HttpCallback;
import com.syroro.mangosdk.security.RsaCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 客户端Http处理类
 */
public class MangoHttp 
{
	private static final String GET_METHOD = "GET";
	private static final String PUT_METHOD = "PUT";
	private static final String POST_METHOD = "POST";
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIME_OUT = 8000;
	private static final String TAG = "MangoHttp";
	
	/**
	 * 创建Http连接
	 * 
	 * @param url 连接地址
	 * @param method Get或者Post
	 * @return 返回HttpURLConnection
	 * @throws IOException
	 */
	private static HttpURLConnection createConnection(String url, String method) throws IOException
	{
		// 实例化url对象
		URL u = new URL(url);
		// 打开与URL之间的连接
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		// Asks for an unencoded body so that getResponseContent reads plain text from the stream.
		connection.setRequestProperty("Accept-Encoding", "identity");

		connection.setDoInput(true);
		connection.setRequestMethod(method);
		// Only POST and PUT enable output; writeContent on a GET connection would throw, because
		// getOutputStream needs doOutput.
		if (method.equalsIgnoreCase(POST_METHOD) || method.equalsIgnoreCase(PUT_METHOD))
		{
			connection.setDoOutput(true);
		}
				
		connection.setReadTimeout(TIME_OUT);
		connection.setConnectTimeout(TIME_OUT);
		
		return connection;
	}
	
	/**
	 * 进行Get请求
	 * 
	 * @param url 服务器地址
	 * @param params Get请求参数
	 * @return
	 */
	static String doGet(String url, String params)
	{
		// Stays empty on any failure, so callers cannot tell an error from an empty reply.
		String response = "";
		
		try
		{
			// params is appended as given, so it must already be encoded, e.g. by mapToString.
			// Empty params still leave a trailing "?".
			url += "?" + params;
			MangoSdk.getInstance().debugLog(TAG, String.format("http get:%s", url));
			HttpURLConnection connection = createConnection(url, GET_METHOD);
			response = getResponseContent(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * 进行Post请求(数据先进行加密)
	 * 
	 * @param url 服务器地址
	 * @param body Post请求体内容
	 * @return
	 */
	static String doPostFTXSecurityText(String url, String body)
	{
		String response = "";
		
		try
		{
			MangoSdk.getInstance().debugLog(TAG, String.format("security post:%s,%s", url, body));	
			
			// The body is encrypted with RsaCipher, then URL-encoded as the single form field
			// "data".
			String postParam =  String.format("data=%s", URLEncoder.encode(RsaCipher.encrypt(body), "utf-8"));
			
			HttpURLConnection connection = createConnection(url, POST_METHOD);	
			writeContent(connection, postParam);
			response = getResponseContent(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * 进行Post请求(Content-Type：application/json)
	 * 
	 * @param url 服务器地址
	 * @param body Post请求体内容
	 * @return
	 */
	static String doPostJson(String url, String body)
	{
		String response = "";
		
		try
		{
			MangoSdk.getInstance().debugLog(TAG, String.format("http post:%s,%s", url, body));	
			
			HttpURLConnection connection = createConnection(url, POST_METHOD);
			// Must come before writeContent, because request headers cannot change once the output
			// stream is opened.
			connection.setRequestProperty("Content-Type", "application/json");
			writeContent(connection, body);
			response = getResponseContent(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * 进行Post请求(明文)
	 * 
	 * @param url 服务器地址
	 * @param body Post请求体内容
	 * @return
	 */
	static String doPostPlainText(String url, String body)
	{
		String response = "";
		
		try
		{
			MangoSdk.getInstance().debugLog(TAG, String.format("http post:%s,%s", url, body));	
			HttpURLConnection connection = createConnection(url, POST_METHOD);			
			writeContent(connection, body);
			response = getResponseContent(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * 获取响应内容
	 * 
	 * @param connection HttpURLConnection
	 * @return
	 */
	private static String getResponseContent(HttpURLConnection connection)
	{
		String responseContent = "";
				
		try
		{
			InputStream inputStream = connection.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line = "";
			
			while ((line = reader.readLine()) != null) 
			{
				// readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
				responseContent += line;			
			}
		}
		catch (Exception e)
		{
			// For status codes of 400 or above, getInputStream throws, so the error body is lost;
			// a reply cut off while reading is dropped too, and the failure returns "".
			e.printStackTrace();
			responseContent = "";
		}
		finally
		{
			connection.disconnect();
		}
		
		MangoSdk.getInstance().debugLog(TAG, String.format("http response:%s", responseContent));	
		
		return responseContent;
	}
	
	
	/**
	 * 将哈希表转换为字符串 （格式：key1=value1&key2=value2）
	 * 
	 * @param hashMap 哈希表
	 * @return 返回所得字符串
	 */
	public static String mapToString(Map hashMap)
	{
		String result = "";
		
		try
		{
			Set set = hashMap.keySet();
			
			for (Object key : set)
			{
				// Values are cast to String and URL-encoded, but keys are not. Order follows the
				// map's key set. Example: {a=1, b=x y} builds "&a=1&b=x+y".
				result += String.format("&%s=%s", key, URLEncoder.encode((String) hashMap.get(key), "utf-8"));
			}
			
			// Cuts the leading '&', giving "a=1&b=x+y"; an empty map leaves result empty. A null
			// or non-String value throws, and the text built so far is returned.
			if (result.length() > 0)
			{
				result = result.substring(1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}					
		
		return result;
	}
	
	/**
	 * 向URL发送加密的Post请求,该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param command 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void postAndGetFTXSecurityResponse(String httpURL, String command, Object userData, HttpCallback callback)
	{
		try
		{
			// Each call starts its own thread and returns at once, before any reply arrives.
			new Thread(new HttpDecodedPostTask(httpURL, command, callback, userData)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * 向URL发送加密的Post请求
	 * 
	 * @param httpURL 请求地址
	 * @param command 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void postFTXSecurityText(String httpURL, String command, Object userData, HttpCallback callback)
	{		
		try
		{
			new Thread(new HttpSecurePostTask(httpURL, command, callback, userData)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 向URL发送Post请求,类型为Json，该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param command 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void postJson(String httpURL, String command, Object userData, HttpCallback callback)
	{
		try
		{
			new Thread(new HttpJsonPostTask(httpURL, command, callback, userData)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 向URL发送Post请求,该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param command 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void postPlainText(String httpURL, String command, Object userData, HttpCallback callback)
	{		
		try
		{
			new Thread(new HttpPlainPostTask(httpURL, command, callback, userData)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 向URL发送Post请求 ,参数为哈希表,该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param params 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void postPlainText(String httpURL, Map params, Object userData, HttpCallback callback)
	{		
		postPlainText(httpURL, mapToString(params), userData, callback);
	}
	
	/**
	 * 向URL发送Get请求,该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param command 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void sendGetRequest(String httpURL, String command, Object userData, HttpCallback callback)
	{
		try
		{
			new Thread(new HttpGetTask(httpURL, command, callback, userData)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * 向URL发送Get请求 ,参数为哈希表,该线程会通过HttpCallback接口返回响应内容
	 * 
	 * @param httpURL 请求地址
	 * @param params 请求参数
	 * @param userData 用户数据
	 * @param callback 回调接口
	 */
	public static void sendGetRequest(String httpURL, Map params, Object userData, HttpCallback callback)
	{				
		sendGetRequest(httpURL, mapToString(params), userData, callback);
	}	
	
	
	/**
	 * 写入Post请求内容
	 * 
	 * @param connection HttpURLConnection
	 * @param content 请求体内容
	 * @throws IOException
	 */
	private static void writeContent(HttpURLConnection connection, String content) throws IOException
	{
		// 获取URLConnection对象对应的输出流
		OutputStream raw = connection.getOutputStream();
		// 发送请求参数
		raw.write(content.getBytes());
		
		raw.flush();
		// Closes only the request stream; the connection is still read for the reply afterwards.
		raw.close();
	}
}
