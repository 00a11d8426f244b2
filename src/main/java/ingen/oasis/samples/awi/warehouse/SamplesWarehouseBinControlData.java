/*
 * Backs the page for one warehouse bin. setURI resolves the bin from the page URI and, for a scan
 * URI ending in Success, also loads the scanned sample from the session. getValue and the lookup
 * helpers then feed the page, while actionPerformed deletes the bin, unassigns a sample from it or
 * assigns a typed or scanned sample to it, committing each change. bin, item and errors stay on
 * the object across calls, so setContext must come before setURI.
 */
package ingen.oasis.samples.awi.warehouse;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.samples.awi.samplemobile.api.SampleSessionSaver;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class SamplesWarehouseBinControlData implements IControlData, ActionListener
{
	
	UserContext context;
	String strURI;
	SMPL_LOCATION_BIN bin;
	SMPL_ITEM item;
	/**
	 * Names of controls that failed validation; created on first failure and only ever added to,
	 * so a recorded error is shown again on every later action.
	 */
	private ArrayList<String> errors;
	
	boolean bScan = false;
	
	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}
	
	public boolean hasItem()
	{
		return item != null;
	}
	
	public boolean isScan()
	{
		return bScan;
	}
	
	/**
	 * Returns the URI before any :Scan: suffix, with &GetFromID=Content removed; e.g.
	 * page?bin=5:Scan:ABC:Success gives page?bin=5.
	 */
	public String getBaseURI()
	{
		String uri = getURI();
		if(uri.contains(":Scan:"))
		{
			String[] tokens = uri.split(":Scan:");
			if(tokens[0] != null)
				uri = tokens[0];
		}
		//Strip the appended &GetFromID=Content parameter
		if(uri.contains("&GetFromID=Content"))
			uri = uri.replaceAll("&GetFromID=Content", "");
		
		return uri;
	}
	
	@Override
	public void setURI(String uri) throws Exception
	{
		strURI = uri;
		// Matches Scan anywhere in the URI, not only the :Scan: separator that getBaseURI splits
		// on; bScan is never reset afterwards.
		if(strURI.contains("Scan"))
		{
			bScan = true;
			URIToObject uto = new URIToObject(strURI);
			bin = (SMPL_LOCATION_BIN)uto.getFirstTransactionDBO(context);
			if(bin != null)
			{
				// The decoded URI replaces strURI, so getURI returns it decoded from here on.
				strURI = Internet.url_decode(strURI);
				String[] tokens = strURI.split(":");
				// Only when the last colon-separated token is Success and no item is loaded yet
				// are the sample keys read from the session saved under SAMPLE_URI; a blank
				// sampledbid or a sampleid of -1 leaves item unset.
				if(tokens[tokens.length-1].trim().equals("Success") && item == null)
				{
					SampleSessionSaver saver = new SampleSessionSaver(context, "SAMPLE_URI");
					String smplDBID = saver.getParameterValue("sampledbid");
					int sID = saver.getParameterIntValue("sampleid");
					
					if(!NString.blank(smplDBID) && sID != -1)
					{
						item = SMPL_ITEM.getSampleKit(context, smplDBID, sID);
					}
				}
			}
		}
		
		// Resolves the bin for non-scan URIs, or retries when the scan lookup found none; a bin
		// loaded by an earlier call is kept.
		if(bin == null)
		{
			URIToObject uto = new URIToObject(strURI);
			bin = (SMPL_LOCATION_BIN)uto.getFirstTransactionDBO(context);	
		}
		
		
	}
	
	public boolean hasBin()
	{
		return bin != null;
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	@Override
	public Object getValue(String key, int row)
	{
		// The row is ignored, and null is returned without a key or a bin; samplePartNumber comes
		// from the loaded item or is empty, and every other key is read straight from the bin.
		Object value = null;
		if(key != null && bin != null)
			switch(key)
			{	
				case "samplePartNumber":
					if(item != null)
						value = item.getPartNumber();
					else
						value = "";
					break;
				default:
					value = bin.get(key);
			}
		
		return value;
	}

	@Override
	public void setValue(String key, int row, Object value)
	{
		
	}
	
	/**
	 * Returns null when no bin is loaded or the query fails, the failure only being logged.
	 */
	public SMPL_ITEM[] getAllSamplesInBin()
	{
		try
		{
			if(bin == null)
				return null;
			
			return SMPL_LOCATION_BIN.getAllSamplesInBin(context, bin);
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
	
	/**
	 * Falls back to the raw manufacturer ID when the lookup finds nothing or throws, and to No
	 * Manufacturer for a null sample.
	 */
	public String getManufacturerName(SMPL_ITEM smpl)
	{
		if(smpl != null)
		{
			try
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, smpl.getManufacturerID());
				if(mfg != null)
					return mfg.getManufacturerName();
			} catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
			
			return smpl.getManufacturerID();
		}
		
		return "No Manufacturer";
	}
	
	/**
	 * With a matching contact, a result exists only when that contact's distributor is found,
	 * giving Full Name @ Distributor; without a contact it is the sample's drop-off distributor
	 * name. Null when nothing matches or a query fails.
	 */
	public String getDroppedOffAt(SMPL_ITEM smpl)
	{
		String result = null;
		try
		{	
			CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, smpl.getDroppedContactDBID(), smpl.getDroppedContactID());
			if(cnt != null)
			{
				if(!NString.blank(cnt.getDistributorID()))
				{
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());
					if(dist != null)
						result = cnt.getFullName() + " @ " + dist.getDistributorName();
				}
			} else
			{
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, smpl.getDroppedDistributorID());
				if(dist != null)
					result = dist.getDistributorName();
			}
			
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		
		
		return result;
	}
	
	/**
	 * Assigns a sample to the loaded bin: a scanned item wins, otherwise the keys are parsed from
	 * the itemField text. Returns true only after the save is committed; a blank field records
	 * itemLabel as an error.
	 */
	public boolean addNewBin(IControlRegistry cr)
	{
		boolean complete = false;
		String partNumber = cr.getControlValueString("itemField");
		
		if(NString.blank(partNumber) == false)
		{
			try
			{
				if(bin != null)
				{
					//If item was scanned use that not the string
					if(item == null)
					{	
						// Takes the text after the last opening parenthesis and needs exactly two
						// colon-separated keys, e.g. Kit A (DB1:42) gives DBID DB1 and sample ID
						// 42; any other shape leaves item null and nothing is saved.
						String[] al = partNumber.split("\\(");
						if(al.length >= 2)
						{	
							String strVal = al[al.length-1];
							strVal = strVal.replace(")", "");
							String alKeys[] = strVal.split(":");
							if(alKeys.length == 2)
							{
								String strDBID = alKeys[0].trim();
								int nSampleID = Integer.valueOf(alKeys[1].trim());
								
								item = SMPL_ITEM.getSampleKit(context, strDBID, nSampleID);
							}
						}
					}
					
					if(item != null)
					{
						item.setBinLocationDBID(bin.getDBID());
						item.setBinLocationID(bin.getBinLocationID());
						item.save(context.getAnyConnection());
						context.commit();
						complete = true;
					}
				}
			} catch(SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		} else
		{
			if(NString.blank(partNumber))
			{
				if(errors == null)
					errors = new ArrayList<>();
				errors.add("itemLabel");
			}
		}
			
		return complete;
	}
	
	/**
	 * Marks each recorded control red, then, for a non-blank type, shows errorLabel in whichever
	 * of the two Label kinds the page uses; type Add Sample yields Cannot  Add Sample, Ensure
	 * Information Is Correct.
	 */
	public void handleErrors(IControlRegistry control, String type)
	{
		boolean showMainError = true;
		for(String error : errors)
		{
			if(control.getControl(error) != null)
			{
				control.getControl(error).setCaptionColor("red");
			} 
		}
		
		if(showMainError && !NString.blank(type))
		{
			if(control.getControl("errorLabel") instanceof Label)
			{
				Label lbl = (Label)control.getControl("errorLabel");
				lbl.setVisible(true);
				lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct" );
			} else if(control.getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label)
			{
				ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label)control.getControl("errorLabel");
				lbl.setVisible(true);
				lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct" );
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String type = null;
		boolean complete = false;
		if(e != null)
		{
			// Assumes a bin is loaded; the delete is committed here, and the page always moves
			// back to the warehouse list, even on failure.
			if(e.getActionCommand().equals("deleteBin"))
			{
				try
				{	
					bin.delete(getContext().getAnyConnection());
					context.commit();
				} catch (SQLException ex)
				{
					Debug.getInstance().log(ex);
				} finally
				{
					e.getEnvironment().setNextPage("SamplesWarehouse");
				}
			} else if(e.getActionCommand().contains("remove"))
			{
				String tokens[] = e.getActionCommand().split(":");
				if(tokens.length == 3)
				{
					String dbid = tokens[1];
					int id = Integer.valueOf(tokens[2]);
					
					try
					{
						SMPL_ITEM smpl = SMPL_ITEM.getSampleKit(context, dbid, id);
						if(smpl != null)
						{
							smpl.setBinLocationDBID("");
							smpl.setBinLocationID(0);
							smpl.save(context.getAnyConnection());
							context.commit();
							
							e.getEnvironment().setNextPage(getURI());
						}
					} catch (SQLException ex)
					{
						Debug.getInstance().log(ex);
					}

				}
				
			} else if(e.getActionCommand().contains("addSample"))
			{
				type = " Add Sample";
				complete = addNewBin(e.getEnvironment().getControlRegistry());
				// On success the next page drops any :Scan: suffix of the current URI; unlike
				// getBaseURI, the GetFromID marker is kept.
				if(complete)
				{
					String uri = null;
					if(getURI().contains(":Scan:"))
					{
						String tokens[] = getURI().split(":Scan:");
						uri = tokens[0];
					} else
					{
						uri = getURI();
					}
					e.getEnvironment().setNextPage(uri);
				}
			}
		}
		
		// Runs after every command, so errors recorded by earlier actions are displayed too; type
		// is null except for addSample, which leaves the caption hidden.
		if(errors != null && errors.size() > 0)
			handleErrors(e.getEnvironment().getControlRegistry(), type);
	}
}
