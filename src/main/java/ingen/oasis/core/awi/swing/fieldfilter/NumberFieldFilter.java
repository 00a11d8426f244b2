/*
 * Keeps a Swing text document limited to text that `Integer.parseInt` accepts. Each insert,
 * replace and remove first gets the candidate text that `FieldFilterUtil` builds from the document
 * and the edit. The edit is passed on only when that text parses. A replacement with a leading
 * zero rewrites the whole document as the parsed value, and a removal that leaves blank text
 * leaves "0" behind.
 */
package ingen.oasis.core.awi.swing.fieldfilter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import norian.util.NString;

public class NumberFieldFilter extends DocumentFilter {

	private static final String ZERO = "0";


	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String textToBeInserted, AttributeSet attr) throws BadLocationException {
		StringBuilder sb = FieldFilterUtil.getTextToInsert(fb, offset, textToBeInserted);
		// An insert whose result does not parse is dropped silently, with no exception or beep.
		if (isNumber(sb.toString())){
			super.insertString(fb, offset, textToBeInserted, attr);
		}
	}

	/**
	 * `parseInt` accepts an optional sign and rejects blanks, decimals and anything outside int
	 * range, so "2147483647" passes but "2147483648" is refused.
	 */
	private boolean isNumber(String text) {
		try{
			Integer.parseInt(text);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String textForReplace, AttributeSet attrs) throws BadLocationException {
		StringBuilder sb = FieldFilterUtil.getTextForReplace(fb, offset, textForReplace, length);
		// A resulting text with a leading zero replaces the document with its parsed value,
		// so typing over "0" gives "5" rather than "05".
		if(isNumber(sb.toString()) && sb.toString().startsWith(ZERO)){
			super.remove(fb, 0, fb.getDocument().getLength());
			super.replace(fb, 0, 0, String.valueOf(Integer.parseInt(sb.toString())), attrs);
		}else if (isNumber(sb.toString())){
			super.replace(fb, offset, length, textForReplace, attrs);
		}else if(NString.isBlank(sb.toString())){
			super.replace(fb, offset, 1, "", null );
		}
	}

	public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
		StringBuilder sb = FieldFilterUtil.getTextToRemove(fb, offset, length);
		if (isNumber(sb.toString())){
			super.remove(fb, offset, length);
		}else if(NString.isBlank(sb.toString())){
			super.replace(fb, offset, length, "", null);
			super.insertString(fb, offset, ZERO, null);
		}
	}
}
