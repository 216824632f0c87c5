/*
 * Plain mutable bean pairing a URL with an MD5 string; both start null.
 */
package name.dorrefen.douyu.vo;

// 更新文件信息
public class DownloadVo {

	private String url;

	private String md5;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
