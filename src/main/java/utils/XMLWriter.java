/*
 * Builds a DOM document whose root element has the given name and lets the subclass fill it
 * through createXML. It then serializes the document to bytes, encrypts them and writes the result
 * to external storage under FileUtils' prefix plus the file name. write is the only entry point
 * and always runs these steps in that order.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an encrypted XML file that XMLReader reads back. Subclasses fill the root element.
 */
public abstract class XMLWriter {
	private final String filename;
	private final String rootElementName;
	
	public XMLWriter(String filename, String rootElementName) {
		this.filename = filename;
		this.rootElementName = rootElementName;
	}
	
	protected abstract void createXML(Element root, Document doc);
	
	public void write() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(rootElementName);
			doc.appendChild(root);
			createXML(root, doc);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			
			Cipher cipher = FileUtils.getCipher();
			cipher.init(Cipher.ENCRYPT_MODE, FileUtils.key, FileUtils.ivSpec);
			FileHandle fh = Gdx.files.external(FileUtils.getPrefix() + filename);
			// false replaces any earlier file instead of appending to it.
			fh.writeBytes(cipher.doFinal(out.toByteArray()), false);
		} catch (Exception e) {
			// Any failure while building, transforming, encrypting or writing reaches the caller
			// unchecked, with the original exception as its cause.
			throw new RuntimeException(e);
		}
	}
}
