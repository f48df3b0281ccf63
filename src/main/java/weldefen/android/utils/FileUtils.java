/*
 * Stream and file copying helpers using an 8 KB buffer.
 */
package weldefen.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 复制文件; 目标已存在且 overwrite 为 false 时不复制. 目标目录须已存在.
	 */
	public static void copyfile(File from, File to, boolean overwrite)
			throws IOException {
		// Skipping leaves the existing target untouched.
		if (to.exists() && !overwrite) {
			return;
		}
		// Nested finally blocks close the output before the input, and the input is closed even if
		// closing the output throws.
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Reads until end of stream; neither stream is closed here, that stays with the caller.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	public static File createNewFile(String dir, String name) throws IOException {
		new File(dir).mkdirs();
		File file = new File(dir, name);
		// An existing file is kept as it is.
		file.createNewFile();
		return file;
	}
}
