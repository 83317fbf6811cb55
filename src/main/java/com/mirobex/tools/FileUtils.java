/*
 * Writes a string to a fixed text file under external storage, replacing any earlier content each
 * call.
 */
package com.mirobex.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
	private static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/aaa";
	public static void saveFile(String toSaveString)
	{
		try {

			File saveFile = new File(LOCAL_PATH, "orderInfo.txt");
			File parent = saveFile.getParentFile();
			// Parent directories are created only when the file is missing.
			if (!saveFile.exists()) {
				parent.mkdirs();
			}
			FileOutputStream outStream = new FileOutputStream(saveFile);
			// getBytes uses the platform default charset.
			outStream.write(toSaveString.getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
