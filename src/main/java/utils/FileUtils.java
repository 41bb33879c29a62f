/*
 * Supplies the shared DES/CBC cipher settings and the storage location for the app's encrypted
 * files. XMLReader uses getCipher, key and ivSpec to decrypt, and getPrefix to find files under
 * Gdx.files.external. On Windows desktop the prefix points into APPDATA; elsewhere it is a hidden
 * folder under the external root.
 */
package utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {
	
	public static final SecretKeySpec key = new SecretKeySpec("PlzDont!".getBytes(), "DES");
	public static final IvParameterSpec ivSpec = new IvParameterSpec("DontDoIt".getBytes());
	
	/**
	 * Returns a new Cipher on each call. If the algorithm or padding is unavailable, it prints the
	 * stack trace and returns null.
	 */
	public static final Cipher getCipher() {
		try {
			return Cipher.getInstance("DES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	public static final boolean fileExists(String filename) {
		return Gdx.files.external(getPrefix() + filename).exists();
	}
	static final String getPrefix() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			String os = System.getProperty("os.name");
			os = os.toLowerCase();
			// The OS name is lower-cased first, so a value such as "Windows 10" matches "win".
			if (os.indexOf("win") >= 0) {
				String appData = System.getenv("APPDATA");
				// Gdx.files.external is rooted at the user's home, so the folder is given relative to it.
				return Paths.get(Gdx.files.getExternalStoragePath()).relativize(Paths.get(appData)) + "/CyviMex/";
			}
		}
		return ".CyviMex/";
	}

	/**
	 * A GdxRuntimeException raised by the handle is swallowed, so deleting is best-effort and
	 * never throws that type.
	 */
	public static void deleteFile(String filename) {
		try {
			FileHandle fh = Gdx.files.external(getPrefix() + filename);
			fh.delete();
		} catch (GdxRuntimeException e) {
			
		}
		
	}

}
