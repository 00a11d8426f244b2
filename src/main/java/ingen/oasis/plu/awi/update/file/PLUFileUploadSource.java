/*
 * Backs an upload editor that loads a price file (XLS, XLSX or CSV) into a manufacturer's parts
 * list. setURI, which needs the context from setContext, resolves either a manufacturer or a parts
 * list and looks up the other. addAllFiles stores the uploaded path in session preferences, and
 * getFile and getFileModel turn it lazily into a file model. The "ohdr-N" controls map file
 * columns to OASIS column names, kept in a per-manufacturer JObject in global preferences. The
 * "Save" action persists that mapping and starts a CopyToPriceListProcess in the "WFM" container's
 * thread.
 */
package ingen.oasis.plu.awi.update.file;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IUploader;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.io.File;

import norian.io.FileName;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class PLUFileUploadSource implements
	IControlDataForEditor,
	ActionListener,
	IUploader
	{
	
UserContext context;
String strURI;
CHSC_MANUFACTURERS mfg;
CHSC_MANUFACTURER_PARTS_LIST list;
/**
 * Cached from the session preference; addAllFiles clears it and fb so the next read picks up the
 * new upload.
 */
File file;
FileBase fb;
/**
 * Status text shown through the "Message" column, written by getFileModel and actionPerformed.
 */
String strMessage;
/**
 * Maps an OASIS column name (key) to a file column name (value); loaded by getSettings.
 */
JObject joSettings;

@Override
public String isDataValid() {return null;}

@Override
public boolean isDirty() {return false;}

@Override
public void startChanges() {}

/**
 * Settings are persisted by the "Save" action in actionPerformed, not through this editor hook.
 */
@Override
public boolean save() throws Exception {
	return false;
	}


@Override
public void setContext(
		UserContext context
		) {
	this.context = context;
	}


@Override
public UserContext getContext() {
	return this.context;
	}


@Override
public void setURI(
	String strURI
	) throws Exception {
	this.strURI = strURI;
	URIToObject uto = new URIToObject(this.strURI);
	// may be a MFG.. or perhaps a list
	DBObject dbo = uto.getDBO(context,0);
	// If the object is neither type, mfg and list keep their current values.
	if (dbo instanceof CHSC_MANUFACTURERS)
		{
		mfg = (CHSC_MANUFACTURERS) dbo;
		// A manufacturer reaches its quotes parts list through the DBID and IDN it stores; list
		// may still be null, which hasPriceList reports.
		list = CHSC_MANUFACTURER_PARTS_LIST.getList(
			context,
			mfg.getQuotesPartsListDBID(context),
			mfg.getQuotesPartsListIDN(context)
			);
		}
	else if (dbo instanceof CHSC_MANUFACTURER_PARTS_LIST)
		{
		list = (CHSC_MANUFACTURER_PARTS_LIST)dbo;
		mfg  = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
			context,
			list.getManufacturerID()
			);
		}
	}


public boolean hasPriceList()
	{
	return (list != null);
	}


public CHSC_MANUFACTURERS getManufacturer()
	{
	return this.mfg;
	}


public CHSC_MANUFACTURER_PARTS_LIST getList()
	{
	return this.list;
	}


@Override
public String getURI() {
	return this.strURI;
	}

@Override
public void endChanges() {}

@Override
public Object getValue(String column, int nRow) {
	Object o = null;
	switch(column)
		{
		case "ManufacturerName" :
			{
			if (this.mfg != null)
				o = mfg.getManufacturerName();
			break;
			}
		case "Message" :
			{
			o = this.strMessage;
			break;
			}
		default :
			{
			
			// For "ohdr-3", splitting on '-' gives n = 3, so this finds file column 3's name and
			// returns the first settings key mapped to it. With no mapping it returns null. If no
			// file model exists, the resulting exception is logged and null is returned.
			if (column.startsWith("ohdr-"))
				// the spin control needs to display its value
				try {
					String[] astr = NString.splitBy(column,'-');
					int n = norian.math.Integer.parse(astr[1]);
					String strFileColumnName = getFileModel().getColumnName(n);
					for (String strKey : getSettings().getKeys())
						{
						if (getSettings().getStringForKey(strKey).equals(strFileColumnName))
							{
							o = strKey;
							break;
							}
						}
					}
				catch(Exception ex)
					{
					Debug.getInstance().log(ex);
					}
			}
		}
	return o;
	}
	

public File getFile()
	{
	// A blank or missing preference leaves file null, so later calls read the preference again.
	if (this.file == null)
		{
		try {
			String strFile = this.context
				.getSessionPreferences("PLUFileUpload")
				.get("File", null);
			if (!NString.blank(strFile))
				this.file = new File(strFile);
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	return this.file;
	}


public String getFileName()
	{
	String strFileName = null;
	File file = getFile();
	if (file != null)
		strFileName = file.getName();
	return strFileName;
	}


public void saveSettings() throws Exception
	{
	// Needs joSettings and mfg to be set; the mapping is stored as JSON under "M-" plus the
	// manufacturer ID.
	String strJSON = this.joSettings.getJSON();
	this.context
		.getGlobalPreferences("PLUFileUploadSource")
		.set("M-" + this.mfg.getManufacturerID(), strJSON);
	}


public JObject getSettings() throws Exception
	{
	if (this.joSettings == null)
		{
		String strJSON = this.context
			.getGlobalPreferences("PLUFileUploadSource")
			.get("M-" + this.mfg.getManufacturerID(),"");
		// With no stored mapping, an empty JObject is used, so every column starts unmapped.
		if (NString.blank(strJSON))
			this.joSettings = new JObject();
		else
			this.joSettings = new JObject(strJSON);
		}
	return this.joSettings;
	}

@Override
public void setValue(String column, int nRow, Object o) {
	// Only text values are stored. "Unused" stores nothing, so an unmapped file column just has no
	// entry. Because the OASIS name is the key, choosing the same OASIS column for a second file
	// column replaces the first mapping.
	if (column.startsWith("ohdr-"))
		{
		if (o instanceof String) // control is returning text
			{
			try {
				String strValue = (String)o;
				if (!strValue.equals("Unused"))
					{
					String[] astr = NString.splitBy(column,'-');
					int n = norian.math.Integer.parse(astr[1]);
					String strFileColumnName = getFileModel().getColumnName(n);
					getSettings().set(strValue,strFileColumnName);
					}
				}
			catch(Exception ex)
				{
				Debug.getInstance().log(ex);
				}
			}
		}
	}

@Override
public void actionPerformed(
	ActionEvent event
	)
	{
	if ((event != null) && (event.getActionCommand() != null))
		switch(event.getActionCommand())
			{
			case "Save":
				{
				try {
					IControlRegistry cr = event
						.getEnvironment()
						.getControlRegistry();
					
					// Only one copy may run at a time; the user gets a message instead of a second
					// load.
					if (CopyToPriceListProcess.isRunning())
						{
						strMessage = "Already loading a price file - please wait...";
						cr.setValues(); // send message to control
						}
					else
						{
						// The mapping is reset before the control values are read back, so a
						// mapping that is not set again is dropped before saveSettings writes it.
						this.joSettings = new JObject();
						cr.getValues();

						saveSettings();
						
						IWaitForMeContainer wfm = (IWaitForMeContainer) cr.getControl("WFM");
						// getSettings returns the JObject just filled, since joSettings is no
						// longer null.
						wfm.startThread(
							new CopyToPriceListProcess(
								event.getEnvironment(),
								this.list,
								getSettings(),
								getFileModel(),
								wfm.getMonitor()
								)
							);
						// clear the file reference
						this.context.getSessionPreferences("PLUFileUpload").set("File", null);
						}
					}
				catch(Exception ex)
					{
					Debug.getInstance().log(ex);
					}
				}
			}
	}


@Override
public void addAllFiles(File[] files) {
	// Only files[0] is kept. Clearing file and fb makes getFileModel rebuild from the new path.
	if ((files != null) && (files.length > 0))
		{
		try {
			// only one file is accepted
			this.context
				.getSessionPreferences("PLUFileUpload")
				.set("File", files[0].getAbsolutePath());
			this.file = null;
			this.fb = null;
	
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	}


/**
 * Returns a comma-separated choice list whose first entry "Unused" matches the value setValue
 * skips. Commission and "Over Split" columns are offered under the manufacturer application or for
 * a manufacturer that is not resale-only; a resale-only manufacturer gets Cost columns instead.
 * Outside the manufacturer application, mfg must be set.
 */
public String getOASISColumnList()
	{
	String columns = "Unused,";
	columns += "Part,";
	columns += "Description,Stock,Sub.Notes,SKU,UPC,Lead Time,";
		columns += "Book,Price 1,Price 2,Price 3,Price 4,Price 5,Price 6,Price 7,Price 8,Price 9,"
			+ "Price 10,Price 11,Price 12,Price 13,Price 14,Price 15,";
		if (Specialization.getApplication().isManufacturer())
			{
			columns += "Book Comm,Comm 1,Comm 2,Comm 3,Comm 4,Comm 5,Comm 6,Comm 7,Comm 8,"
				+ "Comm 9,Comm 10,Comm 11,Comm 12,Comm 13,Comm 14,Comm 15,";
			columns += "Over Split,";
			}
		else
			if (this.mfg.isResaleOnly())
				columns += "Cost 1,Cost 2,Cost 3,Cost 4,Cost 5,Cost 6,Cost 7,Cost 8,Cost 9,"
					+ "Cost 10,Cost 11,Cost 12,Cost 13,Cost 14,Cost 15,";
				else
					{
					columns += "Book Comm,Comm 1,Comm 2,Comm 3,Comm 4,Comm 5,Comm 6,Comm 7,Comm 8,"
						+ "Comm 9,Comm 10,Comm 11,Comm 12,Comm 13,Comm 14,Comm 15,";
					columns += "Over Split,";
					}
	columns += "MFG Brand, MFG Part,MFGQuote,MFGWarehouse,";
	columns += "EffectiveStart,EffectiveEnd";
	return columns;
	}


/**
 * fb stays null when the file is missing, a copy is running, or the extension is absent or
 * unknown, and strMessage says which; the next call tries again. The extension check ignores case,
 * so "prices.Xlsx" gets a FileXLS.
 */
public FileBase getFileModel() throws Exception
	{
	if (this.fb == null)
		{
		// the model needs an uploaded file that still exists
		if ((getFile() != null) && getFile().exists())
			{
			if (CopyToPriceListProcess.isRunning())
				{
				// stay in this mode, just display that we are still loading
				this.strMessage = "Loading price list ... please wait.";
				}
			else
				{
				String strExt = FileName.getExtension(getFile());
				if (strExt == null)
					{
					this.strMessage = "No file extension - unable to determine file content";
					}
				else if (strExt.equalsIgnoreCase("XLS") || strExt.equalsIgnoreCase("XLSX"))
					{
					this.fb = new FileXLS(getFile());
					}
				else if (strExt.equalsIgnoreCase("CSV"))
					{
					this.fb = new FileCSV(getFile());
					}
				else
					this.strMessage = "Undefined file extension '" + strExt +
						"' - unable to determine file content";
				}
			}
		else
			this.strMessage = "Missing file - upload file to begin";
		}
	return this.fb;
	}

}
