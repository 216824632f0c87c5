/*
 * Hashes a file's whole content to MD5 hex via Commons Codec, closing the stream in finally even
 * if reading fails.
 */
package name.dorrefen.douyu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	// 计算文件MD5(32位小写十六进制)
	public static String getFileMD5String(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return DigestUtils.md5Hex(in);
		} finally {
			in.close();
		}
	}

}
