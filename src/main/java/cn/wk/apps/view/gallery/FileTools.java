package cn.wk.apps.view.gallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for saving gallery images.
 */
public class FileTools {

	/**
	 * The last part of a path or URL, without a query or fragment:
	 * "http://host/a/b.jpg?x=1" gives "b.jpg". A path ending in "/" gives the path itself.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		String name = path;
		int cut = name.indexOf('#');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		cut = name.indexOf('?');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.length() == 0 ? path : name;
	}

	/**
	 * Copies src over dst, making dst's folder when missing. Throws when src can't be read or dst
	 * can't be written, so the caller can tell the copy failed.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		File dir = dst.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
