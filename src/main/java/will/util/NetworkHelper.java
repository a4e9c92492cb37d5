/*
 * Fetches web content. download reads a URL's raw bytes through java.net, while get and post send
 * requests through one lazily built Apache HttpClient held by a singleton. Before each request,
 * proxyEnabled together with AppState's isCmwap and isCtwap flags picks a fixed proxy: download
 * sets it as JVM-wide system properties, and get and post write it as the shared client's default
 * route. get and post return the response body as text, or null when the request fails or has no
 * entity. shutdown releases the connection manager, so the next getClient call builds a fresh
 * client.
 */
package will.util;

import android.util.Log;

import com.ht.ShakeMovie.AppState;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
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
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class NetworkHelper {
	
	private final String tag = "NetworkHelper";
	
	/**
	 * Created by getClient and nulled by shutdown; get and post share it, so a proxy route written
	 * to its params stays in place for later calls.
	 */
	private HttpClient client;
	
	/**
	 * Built on the first getInstance call and reused afterwards.
	 */
	private static NetworkHelper instance;
	
	public static NetworkHelper getInstance() {
		if (null == instance) {
			instance = new NetworkHelper();
		}
		return instance;
	}
	
	/**
	 * Copies the stream one byte at a time into memory until read returns -1; it leaves closing
	 * the stream to the caller, which download does in its finally block.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] retbuf = null;
		while (true) {
			int c = is.read();
			if (c == -1) {
				break;
			} else {
				baos.write(c);
			}
		}
		retbuf = baos.toByteArray();
		baos.close();
		return retbuf;
	}
	
	/**
	 * Returns the body bytes of address, or null when the URL is malformed or reading fails.
	 * System properties set here outlast this call.
	 */
	public static byte[] download(String address) {
		byte[] retbuf = null;
		
		// The debug proxy is set first, so a carrier proxy set below overrides it when
		// proxyEnabled and a carrier flag are both set.
		if (useDebugProxy) {
			System.setProperty("http.proxyHost", debugProxyHost);
			System.setProperty("http.proxyPort", "" + debugProxyPort);
		}
		
		// AppState.isCmwap takes precedence; with neither flag set, whatever proxy properties
		// were set earlier stay in effect.
		if ( proxyEnabled) {
			if (AppState.isCmwap) {
				System.setProperty("http.proxyHost", "10.0.0.172");
				System.setProperty("http.proxyPort", "80");
			} else if (AppState.isCtwap) {
				System.setProperty("http.proxyHost", "10.0.0.200");
				System.setProperty("http.proxyPort", "80");
			}
		}
		
		try {
			URL url = new URL(address);
			InputStream is = null;
			try {
				is = url.openStream();
				// An IOException from opening or reading is dropped and retbuf stays null; the
				// finally block closes the stream either way.
				retbuf = readAll(is);
			} catch (IOException e) {
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e2) {
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		// Only the debug proxy properties are cleared here; carrier proxy properties set above
		// remain for later calls.
		if (useDebugProxy) {
			System.setProperty("http.proxyHost", "");
			System.setProperty("http.proxyPort", "");
		}
		return retbuf;
	}
	
	/**
	 * Synchronized so concurrent callers get the same client; after shutdown nulls it, the next
	 * call builds a new one.
	 */
	private synchronized HttpClient getClient() {
		if (null == client) {
			client = createClient();
		}
		return client;
	}
	
	/**
	 * Builds an HTTP/1.1 client with 10-second connect and read timeouts, the http.agent property
	 * (or "Android") as User-Agent, and a thread-safe connection manager for http on port 80 and
	 * https on port 443 so concurrent get and post calls can share it. useDebugProxy is read only
	 * here, so toggling it later affects get and post only after shutdown.
	 */
	private static HttpClient createClient() {
        // Set the options of the HTTP client.
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // ISO-8859-1 is only the default charset for request content; post's form entity sets
        // utf-8 itself.
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
        // Requests with a body send Expect: 100-continue and wait for the server's go-ahead before
        // sending the body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        try {
            String ua = System.getProperty("http.agent");
            if (ua == null)
                ua = "Android";
            params.setParameter(CoreProtocolPNames.USER_AGENT, ua);
        }
        catch (Exception e) {
        }           
        
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
 

        // Route through the debug proxy when enabled
        if (useDebugProxy)
        	params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(debugProxyHost, debugProxyPort, "http"));
        
    	SchemeRegistry schemeRegistry = new SchemeRegistry();
    	schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    	schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(ccm, params);
	}
	/**
	 * Static switches: proxyEnabled is checked by download, get and post on each call; the debug
	 * proxy values are read by download on each call and by createClient once.
	 */
	public static boolean proxyEnabled = true;
	public static boolean useDebugProxy = false;
	public static String debugProxyHost = "203.0.113.6";
	public static int debugProxyPort = 8080;
	
    /**
     * Issues a GET that asks for gzip and no caching, and returns the body as text. The result is
     * null on an exception, a missing entity, or an empty gzip body.
     */
    public final String get(String url) {
    	if (AppState.isDebug)
    		Log.v(tag, "NetworkHelper:" + url);
    	String body = null;
        try {
        	HttpClient client = getClient();
	        HttpGet page = new HttpGet(url);
	        HttpHost proxy = null;
			// With proxyEnabled but neither carrier flag set, proxy stays null and null is written
			// as the shared client's default proxy, so a route left by an earlier call or by
			// createClient does not carry over.
			if (proxyEnabled) {
				if (AppState.isCmwap)
					proxy = new HttpHost("10.0.0.172", 80, "http");
				else if (AppState.isCtwap) {
					proxy = new HttpHost("10.0.0.200", 80, "http");
				}
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			// addHeader keeps both values, so two separate Cache-Control headers are sent.
			page.addHeader("Cache-Control", "no-cache");
			page.addHeader("Cache-Control", "no-store");
			page.addHeader("Accept-Encoding", "gzip");
			page.addHeader("Accept", "text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8");
			
			HttpResponse httpResponse;
			try {
				httpResponse = client.execute(page);
				if (httpResponse != null) {
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {  
	                    // The body is decompressed only when Content-Encoding contains "gzip";
	                    // otherwise EntityUtils decodes it with the response charset, falling back
	                    // to UTF-8.
	                    if (entity.getContentEncoding() == null || null == entity.getContentEncoding().getValue() || !entity.getContentEncoding().getValue().contains("gzip")) {
	                    	body = EntityUtils.toString(entity, HTTP.UTF_8);
	                    } else {
	                    	InputStream is = null;
	                    	GZIPInputStream gis = null;
	                    	BufferedReader br = null;
	                    	try{
		                    	is = entity.getContent();
		                        StringBuilder sb = new StringBuilder();
		                        gis = new GZIPInputStream(is);
		 
		                        // The reader uses the platform default charset, and readLine drops
		                        // line breaks, so a multi-line body comes back joined into a
		                        // single line.
		                        br = new BufferedReader( new InputStreamReader(gis));
		 
		                        String line;
		                        while ((line = br.readLine()) != null) {
		                            sb.append(line);
		                        }
		     
		                        // An empty decompressed body leaves body null, not an empty
		                        // string.
		                        if (sb.length() > 0) {
		                            body = sb.toString();
		                        }
	                    	} catch (Exception e) {
	                    		
	                    	} finally {
	                    		if (null != br) {
	                    			try {
	                    				br.close();
	                    			} catch (Exception e) {
	                    			}
	                    		}
	                    		// Closing gis also closes the entity stream it wraps, so is is
	                    		// closed directly only when the GZIPInputStream was never created.
	                    		if (null != gis) {
	                    			try {
	                    				gis.close();
	                    			} catch (Exception e) {
	                    			}
	                    		} else if (null != is) {
	                    			try {
	                    				is.close();
	                    			} catch (Exception e) {
	                    			}
	                    		}
	                    	}
	                    }
	                }
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
    	if (AppState.isDebug)
    		Log.v(tag, "NetworkHelper:" + body);
        return body;
    }
    
	/**
	 * Sends list as a UTF-8 form-encoded body and returns the response text, or null on failure.
	 * list is a raw List handed to UrlEncodedFormEntity, which treats its elements as
	 * NameValuePair.
	 */
	public final String post(String url, List list) {
		if (AppState.isDebug)
			Log.v(tag, "NetworkHelper:" + url);
        String body = null;
        try {
        	
        	HttpClient client = getClient();
	        HttpPost page = new HttpPost(url);
			page.addHeader("Accept", "text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8");
			// Uses the same carrier proxy selection as get and writes it to the same shared client
			// params.
			if (proxyEnabled) {
				HttpHost proxy = null;
				if (AppState.isCmwap)
					proxy = new HttpHost("10.0.0.172", 80, "http");
				else if (AppState.isCtwap) {
					proxy = new HttpHost("10.0.0.200", 80, "http");
				}
				client .getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy );
			}
			page.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
			HttpResponse httpResponse;
			try {
				httpResponse = client.execute(page);
				if (httpResponse != null) {
					if (httpResponse.getEntity() != null) {
						// A response without a charset is read as UTF-8, as in get.
						body = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        } catch (UnsupportedEncodingException e1) {
        }
        if (AppState.isDebug)
        	Log.v(tag, "NetworkHelper:" + body);
        return body;
	}	
	
	/**
	 * Closes the pooled connections and drops the client, so the next get or post goes through
	 * createClient again and re-reads useDebugProxy.
	 */
	public void shutdown() {
	    if (client != null && client.getConnectionManager() != null)
	    {
	        client.getConnectionManager().shutdown();
	        client = null;
	    }
	}
}
