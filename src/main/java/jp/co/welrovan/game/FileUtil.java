/*
 * Gives the install a stable UUID, kept in a file under the app's files directory. setContext must
 * be called first, because createUUID uses the stored context.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
	private final static String TAG = "FileUtil";
	// この端末(インストール)のIDを保存するファイル
	private final static String UUID_FILE = "uuid";

	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	// 初回に作ったUUIDをアプリのファイルに保存し、以後は同じものを返す
	public static String createUUID() {
		File file = new File(context.getFilesDir(), UUID_FILE);
		try {
			// Only the first line is read. A read error is logged and falls through to making a
			// new UUID, which overwrites the file.
			if (file.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
					return reader.readLine();
				} finally {
					reader.close();
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "read uuid: " + e.getMessage());
		}

		String uuid = UUID.randomUUID().toString();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(uuid.getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// If the write fails, the new UUID is still returned, but the next call will make a
			// different one.
			Log.e(TAG, "write uuid: " + e.getMessage());
		}
		return uuid;
	}
}
