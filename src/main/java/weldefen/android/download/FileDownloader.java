/*
 * Downloads one URL to a file. The constructor opens the connection, rejects any status other than
 * 200 and reads the content length; download then streams the body to disk. The connection is
 * disconnected when download ends, so each instance serves a single download.
 */
package weldefen.android.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;

/**
 * 下载文件到 dir + fileName. 唯一的调用者只用一个线程, 所以只开一个连接.
 */
public class FileDownloader {

	private final File saveFile;
	private final HttpURLConnection connection;
	private final int fileSize;

	public FileDownloader(Context context, String url, String dir,
			String fileName, int threads) throws IOException {
		// An already existing directory is fine; if creation fails, the error shows up when the
		// output file is opened.
		new File(dir).mkdirs();
		saveFile = new File(dir, fileName);
		connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + ": " + connection.getResponseCode());
		}
		// -1 when the server sends no length.
		fileSize = connection.getContentLength();
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * @return 已下载的字节数; listener 可为 null.
	 */
	public int download(DownloadProgressListener listener) throws IOException {
		int size = 0;
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(saveFile);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// Example: a 20000-byte body may arrive as 8192, 8192 and 3616 bytes, reporting 8192,
			// 16384 and 20000 to the listener.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				size += count;
				if (listener != null) {
					listener.onDownloadSize(size);
				}
			}
		} finally {
			// Runs on success and on error, so the file, the stream and the connection are always
			// released.
			out.close();
			in.close();
			connection.disconnect();
		}
		return size;
	}
}
