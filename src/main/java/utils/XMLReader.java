/*
 * Base for SAX handlers that parse an encrypted XML file from external storage. read finds the
 * file through FileUtils.getPrefix, decrypts it with the shared DES settings, trims the text and
 * feeds it to a SAX parser with this object as the handler. Subclasses supply the DefaultHandler
 * callbacks that collect the data. Any failure while loading, decrypting or parsing becomes a
 * RuntimeException with no cause attached.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLReader extends DefaultHandler {
	private final String filename;
	
	public XMLReader(String filename) {
		this.filename = filename;
	}
	
	public void read() {
		InputStream stream = null;
		try {
			FileHandle fh = Gdx.files.external(FileUtils.getPrefix() + filename);
			String decrypted = decrypt(fh.readBytes());
            // Trimming strips surrounding whitespace and the NUL characters left at the end of the
            // decrypt buffer, so the parser starts at the XML prolog and sees no trailing bytes.
            decrypted = decrypted.trim();
            stream = new ByteArrayInputStream(decrypted.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException();
		}

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // External entities are turned off where the parser supports it; a parser that
                // rejects these features still parses without them.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not support these features
            }
            SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(stream, this);
			stream.close();
		} catch (Exception e) {
			throw new RuntimeException();
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
				}
		}
	}
	
	private String decrypt(byte [] in) throws UnsupportedEncodingException {
		byte[] decrypted;
		int decLen;
		int finalLen;
		try {
			Cipher cipher = FileUtils.getCipher();
			cipher.init(Cipher.DECRYPT_MODE, FileUtils.key, FileUtils.ivSpec);
			// getOutputSize allows room for padding, so the buffer can be longer than the
			// plaintext and end in zero bytes.
			decrypted = new byte[cipher.getOutputSize(in.length)];
			decLen = cipher.update(in, 0, in.length, decrypted, 0);
			finalLen = cipher.doFinal(decrypted, decLen);
		} catch (Exception e) {
			throw new RuntimeException();
		}
		int totalLen = decLen + finalLen;
		// The whole buffer is decoded, so spare zero bytes become NUL characters, which read
		// removes with trim.
		return new String(decrypted, "UTF-8");
	}

}
