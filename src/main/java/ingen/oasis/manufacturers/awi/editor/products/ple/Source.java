/*
 * Backs a price list editor form by mapping its named fields to a manufacturer parts list and the
 * list's manufacturer. setURI loads both, and it needs setContext to have been called first.
 * getValue and setValue turn form labels into stored values and back: code names, Book/Level path
 * labels, and "application:workgroup" flags. Path levels and workgroup flags are held in fields
 * until save writes them into the list and workgroup rows. actionPerformed runs Save, Create or
 * Activate inside a transaction opened from the context and logs any failure.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.manufacturers.awi.editor.products.NewPriceList_action;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class Source implements IControlData, ActionListener {
	UserContext context;
	String strURI;
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_MANUFACTURERS mfg;
	CHSC_TERRITORY[] trtys;
	CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs;
	HashMap<String, Boolean> hmWorkgroups = new HashMap<String, Boolean>();
	/**
	 * Held only in memory and never written to the list; it only decides whether Save copies the
	 * list's effective end to every row, and it is reset to FALSE after that copy.
	 */
	private Boolean bEffectiveEndApplyAllRows = Boolean.FALSE;

	/**
	 * Indexed by path column minus one, each entry holds the chosen level (0 Book, n Level n, -1
	 * unrecognised); null until a path column is set, so the update methods skip.
	 */
	int[] nOPathLevel, nQPathLevel;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {
		return this.context;
	}


	@Override
	public void setURI(String uri) throws Exception {
		strURI = uri;

		URIToObject uto = new URIToObject(strURI);
		// The list's manufacturer ID drives the manufacturer lookup, so a null list stops here
		// with an exception.
		list = (CHSC_MANUFACTURER_PARTS_LIST) uto.getFirstTransactionDBO(context);
		mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, list.getManufacturerID());
	}


	@Override
	public String getURI() {
		return strURI;
	}


	public CHSC_MANUFACTURERS getManufacturer() {
		return mfg;
	}

	public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
		return list;
	}

	public boolean hasManufacturer() {
		return mfg != null;
	}

	public String getShowing() {
		String result = "";

		return result;
	}

	@Override
	public Object getValue(String name, int rowIndex) {
		Object value = null;
		
		try {
			// Returns null when no manufacturer was found or the name is null; any exception is
			// logged and null returned.
			if (mfg != null && name != null) {
				if (name.endsWith("Code")) {
					// The stored number maps to a label, e.g. "2" gives "Manual"; a number outside
					// -1..4 leaves the value null.
					switch (norian.math.Integer.parse(list.get(name))) {
						case -1: value = "Unused" ; break ;
						case  0: value = "Price" ; break ;
						case  1: value = "Overageable" ; break ;
						case  2: value = "Manual" ; break ;
						case  3: value = "Territory" ; break ;
						case  4: value = "Base Calc" ; break ;
					}
				} else if (name.startsWith("O:") || name.startsWith("Q:")) {
					// Loads the workgroup flags on first use; a key with no saved row gives null,
					// not false.
					getWorkgroups();
					value = hmWorkgroups.get(name);
				} else if (name.startsWith("QPath")) {
					// "QPath3" reads column 3; level 0 shows "Book", level 7 shows "Level 7".
					int nPL = norian.math.Integer.parse(name.substring(5));
					if (list.getLevelForQPathColumn(nPL) == 0 ) 
						value = "Book"; 
					else 
						value = "Level " + list.getLevelForQPathColumn(nPL); 
				} else if (name.startsWith("OPath")) {
					int nPL = norian.math.Integer.parse(name.substring(5));
					if (list.getLevelForOPathColumn(nPL) == 0) 
						value = "Book"; 
					else 
						value = "Level " + list.getLevelForOPathColumn(nPL); 
				} else {
					switch (name) {
						case "ManufacturerName":
							value = mfg.getManufacturerName();
							break;
						case "EffectiveEndApplyToAllRows":
							value = this.bEffectiveEndApplyAllRows;
							break;
						default: value = list.get(name); 
					}
				}
			}	
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return value;
	}

	/**
	 * Inverse of the path labels: "Book" gives 0, a "Level" label is parsed from its text after
	 * the first five characters, anything else gives -1, which updateQPath and updateOPath skip.
	 */
	public int getLevel(String strLevel) {
		int nLevel = -1;

		if (strLevel.equals("Book")) 
			nLevel = 0;
		else if (strLevel.startsWith("Level"))
			nLevel = norian.math.Integer.parse(strLevel.substring(5));
		return nLevel;
	}

	@Override
	public void setValue(String name, int nRow, Object value) {
		// The reverse of getValue's mapping; an unrecognised label is stored as given, and value
		// must be a String here.
		if (name.endsWith("Code")) {
			switch ((String)value) {
				case "Unused": value = "-1" ; break ;
				case "Price": value = "0" ; break ;
				case "Overageable": value = "1" ; break ;
				case "Manual": value = "2" ; break ;
				case "Base Calc": value = "4" ; break ;
				case "Territory": value = "3" ; break ;
			}
			list.setByName(name, (String)value);
		} else if (name.startsWith("O:") || name.startsWith("Q:")) {
			// Value must be a Boolean; save unboxes it when deciding whether to write the row.
			hmWorkgroups.put(name, (Boolean)value);
		} else if (name.startsWith("QPath")) {
			// Sized for path columns 1 to 5; "QPath2" fills index 1. Columns never set stay 0,
			// which counts as Book.
			if (nQPathLevel == null) nQPathLevel = new int[5];
			int nPL = norian.math.Integer.parse(name.substring(5)) - 1;
			nQPathLevel[nPL] = this.getLevel((String)value);
		} else if (name.startsWith("OPath")) {
			if (nOPathLevel == null) nOPathLevel = new int[5];
			int nPL = norian.math.Integer.parse(name.substring(5)) - 1;
			nOPathLevel[nPL] = this.getLevel((String)value);
		}
		else {
			switch (name) {
				case "ManufacturerName":
					break;
				case "EffectiveEndApplyToAllRows":
					// A null checkbox value is stored as FALSE.
					this.bEffectiveEndApplyAllRows = value == null ? Boolean.FALSE : (Boolean)value;
					break;
				default:
					// Dates go through DateUtil.getDatabaseStandard; all other values must already
					// be Strings.
					if (value instanceof Date) {
						value = DateUtil.getDatabaseStandard((Date)value);
					}
					list.setByName(name, (String)value);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			if (e.getActionCommand() != null) {
				try (UserContext contextT = getContext().startTransaction()) {
					switch (e.getActionCommand()) {
						case "Save":
							// hmWorkgroups is never reassigned, so this is true; whether
							// workgroups are rewritten depends on wgs inside save.
							boolean bSaveWorkgroups = hmWorkgroups != null;

							e.getEnvironment().getControlRegistry().getValues();

							save(contextT, bSaveWorkgroups);

							boolean bApplyAll = Boolean.TRUE.equals(bEffectiveEndApplyAllRows);

							// Copies the list's effective end onto every data row and exception
							// row on one connection, then commits.
							if (bApplyAll) {
								Connection conn = contextT.getAnyConnection();
								ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> alParts = CHSC_MANUFACTURERPARTSLISTDATA.getForList(contextT, this.list, false);

								for (CHSC_MANUFACTURERPARTSLISTDATA part : alParts) {
									part.setEffectiveEnd(list.getEffectiveEnd());
									part.save(conn);
								}

								CHSC_MANUFACTURERPARTSLISTEX[] arrEXParts = CHSC_MANUFACTURERPARTSLISTEX.getExceptions(contextT, null, list.getPartsListIDN(), null);
								for (CHSC_MANUFACTURERPARTSLISTEX part : arrEXParts) {
									part.setEffectiveEnd(list.getEffectiveEnd());
									part.save(conn);
								}

								contextT.commit();
								bEffectiveEndApplyAllRows = Boolean.FALSE;
							}
							e.getEnvironment().getControlRegistry().setValues();

							break;
						case "Create":
							new NewPriceList_action().process(e, this.getManufacturer());
							break ;
						// ActivatePriceList_action commits the environment's context, not the
						// transaction opened here.
						case "Activate":
							new ActivatePriceList_action().process(e, this.getPriceList());
							break;
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	/**
	 * Paths are converted first so that list.save stores them.
	 */
	public void save(UserContext context, boolean bSaveWorkgroups) throws Exception {
		updateQPath();
		updateOPath();

		list.save(context);

		// Runs only after getWorkgroups has loaded wgs. All existing rows are deleted, then one
		// row is inserted per key flagged true, with the key "app:wg" split into application and
		// workgroup ID.
		if (bSaveWorkgroups && wgs != null) {
			for (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wg : wgs) {
				wg.delete(context.getAnyConnection());
			}

			ArrayList<CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP> alSaved = new ArrayList<CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP>();
			for (String strKey : hmWorkgroups.keySet()) {
				String[] astr = NString.splitBy(strKey, ':');

				if (hmWorkgroups.get(strKey)) {
					CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wg = new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(context);
					wg.setDBID(list.getDBID());
					wg.setPartsListIDN(list.getPartsListIDN());
					wg.setApplication (astr[0]);
					wg.setWorkgroupID (astr[1]);
					wg.save(context.getAnyConnection());
					alSaved.add(wg);
				}
			}
			// Keeping the new rows lets a later save delete them in turn.
			wgs = alSaved.toArray(new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[0]);
		}
	}

	/**
	 * Loads once, keyed on trtys being null, and returns the territories. The map is cleared
	 * before seeding, so flags set by setValue before the first load are lost.
	 */
	public CHSC_TERRITORY[] getWorkgroups() throws SQLException {
		if (trtys == null) {
			trtys = CHSC_TERRITORY.getAllRows(getContext());
			wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(context, list.getDBID(), list.getPartsListIDN());

			hmWorkgroups.clear();

			for (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wg : wgs) {
				hmWorkgroups.put(wg.getApplication().trim()+":"+wg.getWorkgroupID().trim(), true);
			}
		}

		return trtys;
	}

	/**
	 * Inverts column to level into level to 1-based column, with 0 meaning none. For {0,3,-1,3,0}:
	 * nQL[0]=1, then nQL[3]=2, then nQL[3]=4, then nQL[0]=5, so the last column wins. Levels must
	 * be 0..15.
	 */
	public void updateQPath() {
		if (nQPathLevel != null) {
			int[] nQL = new int[16];
			int nSel;
			for (int nIndex = 0; nIndex < nQPathLevel.length; nIndex++) {
				nSel = nQPathLevel[nIndex];
				if (nSel >= 0) {
					nQL[nSel] = nIndex + 1;
				}
			}

			// All 16 slots are written, so a level with no column is reset to 0.
			list.setBookQPath(nQL[0]);				list.setLevel1QPath(nQL[1]);	list.setLevel2QPath(nQL[2]);	list.setLevel3QPath(nQL[3]);	list.setLevel4QPath(nQL[4]);
			list.setLevel5QPath(nQL[5]);			list.setLevel6QPath(nQL[6]);	list.setLevel7QPath(nQL[7]);	list.setLevel8QPath(nQL[8]);	list.setLevel9QPath(nQL[9]);
			list.setLevel10QPath(nQL[10]);			list.setLevel11QPath(nQL[11]);	list.setLevel12QPath(nQL[12]);	list.setLevel13QPath(nQL[13]);	list.setLevel14QPath(nQL[14]);
			list.setLevel15QPath(nQL[15]);
		}
	}

	/**
	 * Same inversion as updateQPath, applied to the O path columns and setters.
	 */
	public void updateOPath() {
		if (nOPathLevel != null) {
			int[] nOL = new int[16];
			int nSel;
			for (int nIndex = 0; nIndex < nOPathLevel.length; nIndex++) {
				nSel = nOPathLevel[nIndex];
				if (nSel >= 0) {
					nOL[nSel] = nIndex + 1;
				}
			}

			list.setBookOPath(nOL[0]);				list.setLevel1OPath(nOL[1]);	list.setLevel2OPath(nOL[2]);	list.setLevel3OPath(nOL[3]);	list.setLevel4OPath(nOL[4]);
			list.setLevel5OPath(nOL[5]);			list.setLevel6OPath(nOL[6]);	list.setLevel7OPath(nOL[7]);	list.setLevel8OPath(nOL[8]);	list.setLevel9OPath(nOL[9]);
			list.setLevel10OPath(nOL[10]);			list.setLevel11OPath(nOL[11]);	list.setLevel12OPath(nOL[12]);	list.setLevel13OPath(nOL[13]);	list.setLevel14OPath(nOL[14]);
			list.setLevel15OPath(nOL[15]);
		}
	}
}
