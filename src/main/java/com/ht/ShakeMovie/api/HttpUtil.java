/*
 * Performs blocking HTTP GET and POST requests through Apache HttpClient and returns the response
 * body as a string, or null on failure. Each request builds a fresh client with createClient and
 * shuts its connection manager down in a finally block, so no connections are shared between
 * calls. When NetworkHelper.proxyEnabled is set, both requests route through a fixed proxy host
 * picked by AppState.isCmwap or AppState.isCtwap. fetchWeiboUid builds on httpGet: it parses the
 * reply as JSON and reports the outcome through the caller's Result.
 */
package com.ht.ShakeMovie.api;

import com.ht.ShakeMovie.AppState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import will.util.NetworkHelper;

public final class HttpUtil {
    /**
     * Returns the uid string or null. result.code becomes 0 when a uid is found. It becomes
     * -99999, with message set, when the reply carries error instead, and -10002 when parsing
     * throws. If the request fails or the reply has neither key, result is left untouched, so a
     * fresh Result still reads as isUnset.
     */
    public static String fetchWeiboUid(Result result, String accessToken) {
        String uid = null;
        String httpResponse = httpGet(String.format("%s/2/account/get_uid.json?access_token=%s", new Object[]{System.getProperty("api.baseUrl", "https://api.weibo.com"), accessToken}));
        if (httpResponse != null) {
            try {
                JSONObject json = new JSONObject(httpResponse);
                // isNull is true both for a missing key and for a JSON null, so either case falls
                // through to the error check.
                if (!json.isNull("uid")) {
                    uid = json.getString("uid");
                    if (uid != null) {
                        result.code = 0;
                    }
                } else if (!json.isNull("error")) {
                    result.code = -99999;
                    result.message = json.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = -10002;
            }
        }
        return uid;
    }

    /**
     * Returns the decoded body, or null when execution throws, there is no entity, or a gzip body
     * is empty or fails to decompress.
     */
    private static String httpGet(String url) {
        String response = null;
        HttpClient httpClient = null;
        try {
            httpClient = createClient();
            HttpGet httpGet = new HttpGet(url);
            if (NetworkHelper.proxyEnabled) {
                HttpHost proxy = null;
                if (AppState.isCmwap) {
                    proxy = new HttpHost("10.0.0.172", 80, "http");
                } else if (AppState.isCtwap) {
                    proxy = new HttpHost("10.0.0.200", 80, "http");
                }
                // With the flag on but neither network type set, the default-proxy parameter is
                // set to null.
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);
            }
            // addHeader appends rather than replaces, so both Cache-Control values are sent.
            httpGet.addHeader("Cache-Control", "no-cache");
            httpGet.addHeader("Cache-Control", "no-store");
            httpGet.addHeader("Accept-Encoding", "gzip");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    // A body not marked gzip is read whole, using the entity's declared charset or
                    // UTF-8 if none is declared. The content is fully consumed before the finally
                    // block below shuts the manager down.
                    if (httpEntity.getContentEncoding() == null || httpEntity.getContentEncoding().getValue() == null || !httpEntity.getContentEncoding().getValue().contains("gzip")) {
                        return EntityUtils.toString(httpEntity, "utf-8");
                    }
                    InputStream is = null;
                    BufferedReader in = null;
                    try {
                        is = httpEntity.getContent();
                        StringBuilder sb = new StringBuilder();
                        is = new GZIPInputStream(is);
                        in = new BufferedReader(new InputStreamReader(is));
                        while (true) {
                            // readLine drops line terminators, so a two-line body "a" then "b"
                            // comes back as "ab".
                            String line = in.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                        // An empty decompressed body leaves response null rather than an empty
                        // string.
                        if (sb.length() > 0) {
                            response = sb.toString();
                        }
                    } catch (Exception e) {
                    } finally {
                        // Closing the reader also closes the wrapped streams; is is closed
                        // separately in case the reader was never created.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    return response;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    /**
     * Sends params as a UTF-8 form body and returns the response text, or null if encoding,
     * execution or reading fails. params must hold NameValuePair items, as UrlEncodedFormEntity
     * expects. No gzip handling or cache headers are applied here.
     */
    public static String httpPost(String url, List params) {
        String response = null;
        HttpClient httpClient = null;
        try {
            httpClient = createClient();
            HttpPost httpPost = new HttpPost(url);
            if (NetworkHelper.proxyEnabled) {
                HttpHost proxy = null;
                if (AppState.isCmwap) {
                    proxy = new HttpHost("10.0.0.172", 80, "http");
                } else if (AppState.isCtwap) {
                    proxy = new HttpHost("10.0.0.200", 80, "http");
                }
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);
            }
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                if (!(httpResponse == null || httpResponse.getEntity() == null)) {
                    // Called without a fallback charset, unlike httpGet, so the entity's declared
                    // charset or the library default applies.
                    response = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    /**
     * Creates a new client and connection manager on every call; the caller shuts the manager down
     * when its request is done. Any setup error falls back to a plain DefaultHttpClient.
     */
    private static HttpClient createClient() {
        // Registers plain sockets on port 80 and the library's default SSL socket factory on 443,
        // both behind a ThreadSafeClientConnManager.
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            // The same params object configures both the connection manager and the client.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
}
