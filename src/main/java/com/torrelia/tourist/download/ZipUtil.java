package com.torrelia.tourist.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP解压缩类
 * 
 */
public final class ZipUtil {
	@Override
	public final void finalize() {
	}

	/**
	 * 解压缩zip包
	 * 
	 * @param zipFilePath
	 *            zip文件的全路径
	 * @param unzipFilePath
	 *            解压后的文件保存的路径
	 * @throws IOException
	 */
	public static void unzip(String zipFilePath, String unzipFilePath)
			throws IOException {
		Log.v("XZip", "UnZipFolder(String, String)");
		ZipInputStream inZip = new ZipInputStream(
				new FileInputStream(zipFilePath));
		// entries must stay inside the target directory
		String rootPath = new File(unzipFilePath + File.separator).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/out2" from passing a startsWith
		// check against "/data/out".
		if (!rootPath.endsWith(File.separator)) {
			rootPath += File.separator;
		}
		ZipEntry zipEntry;
		String szName = "";

		// getNextEntry positions the stream at this entry's data, so the read loop sees -1 at the
		// end of this entry only.
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();

			if (zipEntry.isDirectory()) {

				// strip the trailing separator
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(unzipFilePath + File.separator + szName);
				// The separator is appended so that an entry which resolves to the root itself
				// still passes. An entry like "../" strips to "..", resolves outside the root and
				// is rejected.
				if (!(folder.getCanonicalPath() + File.separator).startsWith(rootPath)) {
					// Closed here because the throw skips the close at the end.
					inZip.close();
					throw new IOException("Zip entry outside target dir: " + szName);
				}
				folder.mkdirs();

			} else {

				File file = new File(unzipFilePath + File.separator + szName);
				// The check runs before createNewFile, so an entry like "../x" throws before
				// anything is written.
				if (!file.getCanonicalPath().startsWith(rootPath)) {
					inZip.close();
					throw new IOException("Zip entry outside target dir: " + szName);
				}
				// createNewFile does not create parent directories, so they are made first.
				file.getParentFile().mkdirs();
				file.createNewFile();
				// get the output stream of the file
				FileOutputStream out = new FileOutputStream(file);
				int len;
				byte[] buffer = new byte[1024];
				// read (len) bytes into buffer
				while ((len = inZip.read(buffer)) != -1) {
					// write (len) byte from buffer at the position 0
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
			}
		}

		inZip.close();

	}

}
