package com.velnotro.model;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Holds one shared static client. initSslClient and initClient replace it for every caller, and
 * each request uses whichever client is current.
 */
public class HttpUtil {

  public static HttpClient client;

  public static HttpPost post;

  public static int timeout = 10000;

  static {
    // At class load the client knows only the http scheme on port 80. An https request relies on
    // initSslClient running first.
    BasicHttpParams bhp = new BasicHttpParams();
    bhp.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, "UTF-8");
    bhp.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");

    /* register the plain HTTP scheme only */
    final SchemeRegistry supportedSchemes = new SchemeRegistry();
    supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    final ClientConnectionManager ccm = new ThreadSafeClientConnManager(bhp, supportedSchemes);
    initClient(ccm, bhp);
  }

  /**
   * Get the response text of HTTP GET method.
   * 
   * @param url
   * @return HTML Response in Text
   */
  public static String get(String url) {
    // With no entity the result stays empty. On any exception, the exception's toString() is
    // returned instead of being thrown.
    String result = "";
    try {
      HttpGet get = new HttpGet(url);
      HttpResponse response = client.execute(get);
      HttpEntity entity = response.getEntity();
      if (entity != null) {
        result = EntityUtils.toString(entity, "UTF-8");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      result = ex.toString();
    }
    return result;
  }

  /**
   * Get the response text of HTTP POST method.
   * 
   * @param rootUrl
   * @param param
   * @return HTML Response in Text
   */
  public static String postForm(String rootUrl, String param) {
    ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
    // Pairs are split on "&" and then on "=", and values are not URL-decoded. For example,
    // "a=1&b&c=x=y" yields a=1 and c=x; "b" has no "=" and is dropped.
    String[] data = param.split("&");
    for (int i = 0; i < data.length; i++) {
      String[] item = data[i].split("=");
      try {
        if (item.length > 1) {
          BasicNameValuePair nameValuePair = new BasicNameValuePair(item[0], item[1]);
          formParams.add(nameValuePair);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return post(rootUrl, formParams);
  }

  /**
   * Send an HTTP GET or POST request.
   * 
   * @param url
   * @param method
   * @param param
   * @return Response Text
   */
  public static String request(String url, String method, String param) {
    String result = "";
    // Any url containing "https" first rebuilds the shared client with the https scheme.
    if (url.contains("https")) {
      initSslClient();
    }
    // The method must be exactly "GET" or "POST". Any other value returns an empty string.
    if (method.equals("GET")) {
      result = HttpUtil.get(url);
    }
    if (method.equals("POST")) {
      result = HttpUtil.postForm(url, param);
    }
    return result;
  }

  /**
   * Send HTTP GET or POST method.
   * 
   * @param url
   * @param method
   * @param formParams
   * @return Response in Text
   */
  public static String requestWithParams(String url, String method, List<? extends NameValuePair> formParams) {
    String result = "";
    if (url.contains("https")) {
      initSslClient();
    }
    if (method.equals("GET")) {
      result = HttpUtil.get(url);
    }
    if (method.equals("POST")) {
      result = HttpUtil.post(url, formParams);
    }
    return result;
  }

  /**
   * Get HTTP POST method response in Text.
   * 
   * @param a_url
   * @param nameValuePairs
   * @return response text
   */
  public static String post(String a_url, List<? extends NameValuePair> nameValuePairs) {
    String result = "";
    try {
      HttpPost httppost = new HttpPost(a_url);
      UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
      httppost.setEntity(urlEncodedFormEntity);
      HttpResponse response = client.execute(httppost);

      // Only status 200 returns the body. Any other status returns the status line, e.g. "HTTP/1.1
      // 404 Not Found", and its body is read to the end so that the connection goes back to the pool.
      if (response.getStatusLine().getStatusCode() == 200) {
        result = EntityUtils.toString(response.getEntity(), "UTF-8");
      }
      else {
        result = response.getStatusLine().toString();
        if (response.getEntity() != null) {
          response.getEntity().consumeContent();
        }
      }
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      result = ex.toString();
    } catch (ParseException ex) {
      ex.printStackTrace();
      result = ex.toString();
    } catch (IOException ex) {
      ex.printStackTrace();
      result = ex.toString();
    }
    return result;
  }

  /**
   * Initial the Ssl HTTP client.
   */
  public static void initSslClient() {
    SSLSocketFactory sslSocketFactory = null;
    try {
      // system trust store and default host name verification
      sslSocketFactory = SSLSocketFactory.getSocketFactory();
      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "UTF-8");

      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

      registry.register(new Scheme("https", sslSocketFactory, 443));

      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

      initClient(ccm, params);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initial the HTTP client.
   * 
   * @param ccm
   * @param params
   */
  public static void initClient(ClientConnectionManager ccm, HttpParams params) {
    client = new DefaultHttpClient(ccm, params);
    // Connect and read timeouts are both set to timeout, 10000 ms each.
    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
  }

}
