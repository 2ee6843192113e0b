/*
 * Base class for the token file stores. It holds the context and a single input stream that
 * openStream sets, readContent reads and closeStream closes, so these must be called in that order
 * on one instance. It also checks for and deletes files by absolute path.
 */
package otp.sdk.storage;

import android.content.Context;

import com.pridarix.motplib.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileStoreBase {
	protected Context context;
	protected FileInputStream input;

	protected FileStoreBase(Context context) {
		this.context = context;
	}

	protected void closeStream() throws IOException {
		input.close();
	}

	protected boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	// returns the last line of the stream, or null if it is empty
	protected String readContent() throws IOException {
		InputStreamReader isr = new InputStreamReader(input);
		BufferedReader reader = new BufferedReader(isr);

		String line, data = null;
		while ((line = reader.readLine()) != null) {
			LogUtil.trace("read = " + line);
			data = line;
		}

		return data;
	}

	/**
	 * File.delete returns false, without throwing, when the file is absent.
	 */
	protected boolean deleteFile(String filePath) {
		return new File(filePath).delete();
	}

	protected void openStream(String fileName) throws FileNotFoundException {
		input = new FileInputStream(fileName);
	}
}
