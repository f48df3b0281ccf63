/*
 * Callback that receives the running total of bytes written, once after each chunk.
 */
package weldefen.android.download;

public interface DownloadProgressListener {
	void onDownloadSize(int size);
}
