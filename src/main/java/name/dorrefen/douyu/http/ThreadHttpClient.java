/*
 * Holds one eagerly created client, built on a pooling connection manager, that every caller gets
 * through getInstance so concurrent requests share one connection pool.
 */
package name.dorrefen.douyu.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

// 线程安全的共享HttpClient
public class ThreadHttpClient {

	private static ThreadHttpClient instance = new ThreadHttpClient();

	private DefaultHttpClient httpclient = new DefaultHttpClient(new PoolingClientConnectionManager());

	public static ThreadHttpClient getInstance() {
		return instance;
	}

	public DefaultHttpClient getHttpclient() {
		return httpclient;
	}

}
