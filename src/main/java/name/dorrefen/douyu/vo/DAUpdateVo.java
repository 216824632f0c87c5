/*
 * Holds the update manifest bound from JSON: a version string plus one file list per category,
 * each entry giving a URL and an expected hash. getValue lets the updater look up a list by its
 * category key.
 */
package name.dorrefen.douyu.vo;

import java.util.List;

public class DAUpdateVo {

	/**
	 * Compared to the local version as an exact string.
	 */
	private String version;

	/**
	 * Null when the manifest omits this key, which makes the updater skip the category.
	 */
	private List<DownloadVo> lib;

	private List<DownloadVo> conf;

	private List<DownloadVo> readme;

	private List<DownloadVo> logs;

	private List<DownloadVo> record;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<DownloadVo> getLib() {
		return lib;
	}

	public void setLib(List<DownloadVo> lib) {
		this.lib = lib;
	}

	public List<DownloadVo> getConf() {
		return conf;
	}

	public void setConf(List<DownloadVo> conf) {
		this.conf = conf;
	}

	public List<DownloadVo> getReadme() {
		return readme;
	}

	public void setReadme(List<DownloadVo> readme) {
		this.readme = readme;
	}

	public List<DownloadVo> getLogs() {
		return logs;
	}

	public void setLogs(List<DownloadVo> logs) {
		this.logs = logs;
	}

	public List<DownloadVo> getRecord() {
		return record;
	}

	public void setRecord(List<DownloadVo> record) {
		this.record = record;
	}

	// Returns the file list for the given key; any unknown key yields the record list
	public List<DownloadVo> getValue(String key) {
		// Keys are case-sensitive, so "Lib" would return the record list.
		return key.equals("lib") ? this.lib : key.equals("conf") ? this.conf : key.equals("readme") ? this.readme : key.equals("logs") ? this.logs : this.record;
	}

}
