/*
 * Saves the body of an HTTP GET to a local file whose path arrives URL-encoded as UTF-8, creating
 * missing parent directories first and closing the output stream even when writing fails.
 */
package name.dorrefen.douyu.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class HttpDownloader {

	// 下载文件，保存到解码后的路径
	public void download(String url, String path) throws IOException {
		File file = new File(URLDecoder.decode(path, "UTF-8"));
		file.getParentFile().mkdirs();
		HttpResponse hResponse = ThreadHttpClient.getInstance().getHttpclient().execute(new HttpGet(url));
		FileOutputStream out = new FileOutputStream(file);
		try {
			hResponse.getEntity().writeTo(out);
		} finally {
			out.close();
		}
	}

}
