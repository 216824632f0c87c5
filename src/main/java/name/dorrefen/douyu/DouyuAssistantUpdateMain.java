/*
 * Checks a remote manifest against the local version and, when they differ, downloads the chosen
 * file categories and verifies each file's checksum. Settings come from conf/update.properties and
 * the local version from the first line of lib/version, both relative to the working directory.
 * The manifest update.json is fetched from exUrl and bound to DAUpdateVo, and each category's
 * DownloadVo list drives the downloads.
 */
package name.dorrefen.douyu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import name.dorrefen.douyu.http.HttpDownloader;
import name.dorrefen.douyu.http.ThreadHttpClient;
import name.dorrefen.douyu.utils.MD5;
import name.dorrefen.douyu.vo.DAUpdateVo;
import name.dorrefen.douyu.vo.DownloadVo;

import net.sf.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DouyuAssistantUpdateMain {

	// 外网更新地址
	private static String exUrl = System.getProperty("exUrl", "http://downloads.example/DouyuAssistant/");

	public static void main(String[] args) throws Exception {
		// 读取配置文件
		InputStream in = new BufferedInputStream(new FileInputStream("conf" + File.separator + "update.properties"));
		Properties p = new Properties();
		p.load(in);
		in.close();
		// 读取当前版本
		File nowVersionFile = new File("lib" + File.separator + "version");
		FileReader nowVersionFileReader = new FileReader(nowVersionFile);
		BufferedReader nowVersionBufferedReader = new BufferedReader(nowVersionFileReader);
		String nowVersion = nowVersionBufferedReader.readLine();
		nowVersionBufferedReader.close();
		nowVersionFileReader.close();

		System.out.println("正在检测最新版本...");
		System.out.println("本地版本:v" + nowVersion);

		// 获取最新版本
		DefaultHttpClient httpclient = ThreadHttpClient.getInstance().getHttpclient();
		HttpGet httpGet = new HttpGet(exUrl + "update.json");
		HttpResponse hResponse = httpclient.execute(httpGet);
		String newVersionJson = "";
		// Any non-200 status leaves the JSON text empty.
		if (hResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			newVersionJson = EntityUtils.toString(hResponse.getEntity());
		}
		// Releases the connection held by the shared client.
		httpGet.abort();

		// Tells json-lib to build each category list from DownloadVo elements rather than generic
		// beans.
		Map<String, Class> map = new HashMap<String, Class>();
		map.put("conf", DownloadVo.class);
		map.put("lib", DownloadVo.class);
		map.put("logs", DownloadVo.class);
		map.put("readme", DownloadVo.class);
		map.put("record", DownloadVo.class);
		JSONObject jsonObject = JSONObject.fromObject(newVersionJson);
		DAUpdateVo nVersion = (DAUpdateVo) JSONObject.toBean(jsonObject, DAUpdateVo.class, map);

		System.out.println("最新版本:v" + nVersion.getVersion());

		List<DownloadVo> list = null;
		HttpDownloader hd = new HttpDownloader();
		// 检测版本是否相同
		if (!nowVersion.equals(nVersion.getVersion())) {
			System.out.println("检测到新版本需要更新...");
			// Sets the processing order; typeStr holds the display label at the same index, so
			// both arrays must stay aligned.
			String[] typeKey = { "record", "logs", "readme", "conf", "lib" };
			String[] typeStr = { "录像", "日志", "自述", "配置", "程式" };
			for (int k = 0; k < typeKey.length; k++) {
				// A category is skipped when the manifest lacks it or when its Update_<key>
				// property is missing or not "true".
				if (nVersion.getValue(typeKey[k]) != null && Boolean.parseBoolean(p.getProperty("Update_" + typeKey[k]))) {
					System.out.println("正在更新[" + typeStr[k] + "]文件...");
					list = nVersion.getValue(typeKey[k]);
					for (int i = 0; i < list.size(); i++) {
						String url = list.get(i).getUrl();
						// The file is saved under the category folder by the URL's last segment,
						// e.g. url "files/a.jar" in category lib goes to lib/a.jar.
						hd.download(exUrl + url, typeKey[k] + File.separator + url.substring(url.lastIndexOf("/") + 1));
						// The check reads the URL-decoded path, so lib/a%20b.jar is verified at
						// lib/a b.jar; the expected hash is lowercased before comparing.
						if (!list.get(i).getMd5().toLowerCase().equals(MD5.getFileMD5String(new File(URLDecoder.decode(typeKey[k] + File.separator + url.substring(url.lastIndexOf("/") + 1), "UTF-8"))))) {
							System.out.println("[" + URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8") + "]文件验证失败，请重新尝试更新...");
							// Stops at the first mismatch; files already downloaded stay in place.
							System.exit(1);
						}
					}
				}
			}
			System.out.println("v" + nVersion.getVersion() + " 版本更新完毕...");
		} else {
			System.out.println("未检测到新版本更新...");
		}

	}

}
