/*
 * Builds a copy of the document's whole text with a pending insert, replace or removal applied,
 * leaving the document itself unchanged.
 */
package ingen.oasis.core.awi.swing.fieldfilter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * The whole text a field would hold after an edit, so that a filter can check it before letting
 * the edit through.
 */
public class FieldFilterUtil {

	public static StringBuilder getTextToInsert(DocumentFilter.FilterBypass fb, int offset, String textToBeInserted) throws BadLocationException {
		StringBuilder sb = getText(fb);
		// The offset counts characters from the start of the document: text "1234", offset 2,
		// insert "x" gives "12x34".
		sb.insert(offset, textToBeInserted);
		return sb;
	}

	public static StringBuilder getTextForReplace(DocumentFilter.FilterBypass fb, int offset, String textForReplace, int length) throws BadLocationException {
		StringBuilder sb = getText(fb);
		// Replaces the length characters from offset, and a null replacement only deletes them:
		// "abcd", offset 1, length 2, "Z" gives "aZd".
		sb.replace(offset, offset + length, textForReplace == null ? "" : textForReplace);
		return sb;
	}

	public static StringBuilder getTextToRemove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
		StringBuilder sb = getText(fb);
		sb.delete(offset, offset + length);
		return sb;
	}

	private static StringBuilder getText(DocumentFilter.FilterBypass fb) throws BadLocationException {
		Document doc = fb.getDocument();
		return new StringBuilder(doc.getText(0, doc.getLength()));
	}
}
