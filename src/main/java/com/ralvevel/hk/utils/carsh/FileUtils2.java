/*
 * Lists the direct entries of a path, optionally only names ending in given suffixes, building a
 * new list on each call; every public method routes through listFilesFiltered.
 */
package com.ralvevel.hk.utils.carsh;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件工具类
 *
 */
public class FileUtils2 {
	private static final String TAG = "com.ralvevel.hk.utils.carsh.e";
	/**
	 * 返回文件和目录
	 * 
	 * @param absolutePath
	 *            文件的绝对路径
	 * @param suffixes
	 *            后缀数组
	 * @param recursive
	 *            未使用
	 * @see Collection<File>
	 * @return 返回对象为Collection<File>
	 */
	public static Collection<File> listFilesFiltered(String absolutePath, String[] suffixes, boolean recursive) {
		File file = null;
		// A null or empty path logs and returns null rather than an empty collection, so callers
		// must check for null.
		if (absolutePath == null || TextUtils.isEmpty(absolutePath)) {
			Log.e(TAG, "路径不能为空");
			return null;
		}
		List<File> fileCollection = new ArrayList<File>();
		file = new File(absolutePath);
		// A path naming a regular file returns a list holding just that file, whatever the
		// suffixes.
		if (file.isFile()) {
			fileCollection.add(file);
		} else {
			// Each suffix runs its own listing and results are appended in suffix order, so a name
			// matching two suffixes appears twice: suffixes {".log", "g"} list "a.log" twice. Only
			// one level is read, and matching subdirectories are included like files.
			if (suffixes != null) {
				for (int i = 0; i < suffixes.length; i++) {
					File[] files = file.listFiles(new SuffixFilter(suffixes[i]));
					// listFiles gives null for a missing path or one that is not a directory,
					// which leaves the list empty.
					if (files != null)
						for (int j = 0; j < files.length; j++)
							fileCollection.add(files[j]);
				}
			} else {
				File[] files = file.listFiles();
				if (files != null)
					for (int j = 0; j < files.length; j++)
						fileCollection.add(files[j]);
			}
		}
		return fileCollection;
	}

	/**
	 * 列出给定路径下的所有文件
	 * 
	 * @param directory
	 *            给定的路径
	 * @return 返回 Collection<File>
	 */
	public static Collection<File> listFiles(String directory) {
		return listFilesFiltered(directory, null, false);
	}

	/**
	 * 列出给定路径下的所有文件
	 * 
	 * @param directory
	 *            给定的路径
	 * @param recursive
	 *            未使用
	 * @return Collection<File>
	 */
	public static Collection<File> listFiles(String directory, boolean recursive) {
		return listFilesFiltered(directory, null, recursive);
	}

	/**
	 * 列出给定路径下指定后缀的文件
	 * 
	 * @param directory
	 *            给定的路径
	 * @param extensions
	 *            文件的后缀，数组
	 * @return Collection<File>
	 */
	public static Collection<File> listFilesByExtension(String directory, String[] extensions) {
		return listFilesFiltered(directory, extensions, false);
	}

	static class SuffixFilter implements FilenameFilter {

		private String suffix;

		public SuffixFilter(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public boolean accept(File dir, String filename) {
			// Matching is case-sensitive, and an empty suffix matches every name.
			return filename.endsWith(this.suffix);
		}
	}
}
