/*
 * Static helpers around java.io.File: size and existence checks, directory creation and listing,
 * and a charset guess from a file's first bytes. The methods share no state, and several report
 * failure through a return value (0, false, null or a default charset) rather than by throwing.
 */
package com.zenmelin.service.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {
	public static int getFileLength(String filePathAndName) {
		File f = new File(filePathAndName);
		if (f.exists() == false)
			return 0;
		return (int) f.length();
	}

	/**
	 * Returns true when the path is already a directory. Otherwise it defers to mkdirs, which
	 * yields false if the path is an existing file or creation fails.
	 */
	public static boolean makeDir(File f) {
		if (f.exists() && f.isFile() == false) {
			return f.exists() && f.isDirectory();
		}
		return f.mkdirs();
	}
	
	public static boolean isDir(File file) {
		if (file == null)
			throw new NullPointerException("file must not be null");
		return file.isDirectory();
	}

	public static boolean isFile(File file) {
		if (file == null)
			throw new NullPointerException("file must not be null");
		return file.isFile();
	}

	public static boolean checkFileExist(File file) {
		return file == null ? false : file.exists();
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}
	
	public static boolean isFileExist(File file) {
		return file == null ? false : file.exists();
	}
	
	/**
	 * Yields null when path is null, when it does not exist, or when it names a file rather than a
	 * directory, so callers must null-check before iterating.
	 */
	public static File[] getListFiles(String path) {
		File[] files = null;
		try {
			if (path != null) {
				File file = new File(path);
				if (file.exists()) {
					files = file.listFiles();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return files;
	}
	
	// Guesses the charset from the byte order mark, falling back to gb2312
	public static String getFileEncoding(File file) {
		// The result stays UTF-8 only if opening or reading throws, as for a missing file. An
		// empty or short file leaves zero bytes in the buffer and ends as gb2312.
		String charset = "UTF-8";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] first3Bytes = new byte[3];
			fis.read(first3Bytes);
			if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB
					&& first3Bytes[2] == (byte) 0xBF) {
				charset = "UTF-8";
			} else if (first3Bytes[0] == (byte) 0xFE
					&& first3Bytes[1] == (byte) 0xFF) {
				charset = "Unicode";
			} else {
				charset = "gb2312";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return charset;
	}
}
