/*
 * Holds a multi-select control's chosen entries and the pool they may come from, keyed by display
 * text. Entries enter through addSelected, which accepts the reserved "NONE SPECIFIED", strips an
 * "OMIT " or "-" prefix, and checks the rest against the available set when control data is bound.
 * getValues and setValues convert between that set and a ";"-joined string, passing each entry
 * through translateDisplayToCode or translateCodeToDisplay, which return their input unchanged
 * here. When control data is bound, available entries must be added before setValues, or the
 * restored values are rejected.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;

public class DefaultMultiSelectModel implements IMultiSelectModel {
	HashSet<String> hsSelected = new HashSet<String>();
	HashSet<String> hsAllAvailable = new HashSet<String>();
	boolean bOmit = true;
	boolean bNoneSpecified = true;
	IControlData cd;
	int nRow;
	String strModelData;

	public Set<String> getSelected() {
	    return this.hsSelected;
	}
	public void clearSelected() {
		this.hsSelected.clear();
	}
	public void removeItemFromSelectedList( String removableItem ) {
		hsSelected.remove(removableItem);
	}
	@Override
	public ArrayList<String> getSelectedList() {
		return norian.util.HashSet.getAndSortKeysAL(hsSelected);
	}
	@Override
	public boolean addSelected(String strDisplay) {
		boolean bRC = false;
		boolean bOmitT = false;

		String strT = strDisplay.toUpperCase();
		if( bNoneSpecified && strT.equals("NONE SPECIFIED") ) {
			hsSelected.add( strT );
			bRC = true;
		} else if( this.getControlData() != null )  {
			// The started transaction's context replaces the control data's context, and
			// try-with-resources closes the transaction when the block ends.
			try ( UserContext context = getControlData().getContext().startTransaction() ) {
				getControlData().setContext(context);

				// if omit=true and starts with omit (key word), trim the omit from the beginning
				if( getAllowOmit() && strT.startsWith("OMIT ")) {
					strDisplay = strDisplay.substring(5, strDisplay.length()).trim();
					bOmitT = true;
				} else if( getAllowOmit() && strT.startsWith("-")) {
					strDisplay = strDisplay.substring(1, strDisplay.length()).trim();
					bOmitT = true;
				}

				// The check against the available set is an exact string match, so "red" does not
				// match an available "Red".
				strDisplay = getValidDisplay(strDisplay);
				if( !NString.isBlank(strDisplay)) {
					bRC = true;
					if( bOmitT ) strDisplay = "OMIT " + strDisplay;
					hsSelected.add(strDisplay.trim());
				} else {
					bRC = false;
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		} else {
			hsSelected.add(strDisplay);
		}

		return bRC;
	}
	public String getValidDisplay(String strDisplay) {
		String str = null;
		if( hsAllAvailable.contains(strDisplay)) {
			str = strDisplay;
		}
		return str;
	}

	public void addAvailable(String strDisplay) { hsAllAvailable.add(strDisplay); }
	public Set<String> getAllAvailable() { return hsAllAvailable; }

	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		strPattern = strPattern.toUpperCase();
		ArrayList<String> al = new ArrayList<String>();
		for( String strA : hsAllAvailable ) {
			if( !hsSelected.contains(strA) ) {
				if( strA.toUpperCase().contains(strPattern)) {
					al.add(strA);
					if( nMaxCount > 0 && al.size() >= nMaxCount ) {
						break;
					}
				}
			}
		}
		return al;
	}
	@Override
	public String getValues() {
		StringBuilder sb = new StringBuilder();
		for( String strValue : hsSelected ) {
			if ( sb.length() > 0 ) sb.append(";");

			// if omit=true and starts with omit (key word), trim the omit from the beginning
			// look for "none specified" - do NOT get the code on this. That's a reserved word that is ALWAYS displayed and ALWAYS stored.
			String strT = strValue.toUpperCase();
			if( getAllowOmit() && strT.startsWith("OMIT ")) {
				strValue = strValue.substring(5, strValue.length()).trim();
				strValue = "OMIT " + this.translateDisplayToCode(strValue);
			} else if ( getAllowNoneSpecified() && strT.equals("NONE SPECIFIED")) {
				strValue = strT;
			} else {
				strValue = this.translateDisplayToCode(strValue);
			}


			sb.append(strValue);
		}

		return sb.toString();
	}
	public String translateDisplayToCode(String str) { return str; }

	@Override
	public void setValues(String str) {
		hsSelected.clear();
		if ( str != null ) {
			for( String strValue : NString.tokenize(str, ";")) {
				strValue = translateCodeToDisplay(strValue);
				this.addSelected(strValue);
			}
		}
	}
	public String translateCodeToDisplay(String str) { return str; }

	@Override
	public void bind( IControlData cd, int nRow ) throws Exception {
		this.cd = cd;
		this.nRow = nRow;
	}
	public void setAllowOmit(boolean b) { bOmit = b; }
	public boolean getAllowOmit() { return bOmit; }
	public void setAllowNoneSpecified(boolean b) { bNoneSpecified = b; }
	public boolean getAllowNoneSpecified() { return bNoneSpecified; }
	public IControlData getControlData() { return cd; }
	public int getRow() { return nRow; }
	@Override
	public void setModelData( String strModelData ) { this.strModelData = strModelData; }
	public String getModelData() { return this.strModelData; }

}
