/*
 * Builds the XML result tree behind a samples report tile: the first constructor gets six sample
 * lists from SamplesTileResultCreator and appends one named section per list under the root, in a
 * fixed order. Five sections group their samples by the user on each sample's current checkout
 * (getUserSorted); the available section is one flat list. For every sample, processSample writes
 * a Sample node and addRow writes a matching table row, each looking up the current checkout on
 * its own and deriving the same overdue, date and shown-to values. The second constructor wraps
 * XML saved earlier and queries nothing.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.resultdata.MetricResultData;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class SamplesTileResultData extends MetricResultData {

	/**
	 * Used only to escape the part number before it becomes an XML attribute.
	 */
	JavaScriptEscapeRoutines esc = new JavaScriptEscapeRoutines();
	/**
	 * Set only by the query constructor and used by every checkout, user, contact, distributor and
	 * manufacturer lookup below; the XML constructor leaves it null.
	 */
	UserContext context = null;

	/**
	 * Builds the result data for the given metric.
	 * 
	 * @param context
	 * @param metric
	 * @throws SQLException
	 */
	public SamplesTileResultData(UserContext context, METRIC metric)
			throws SQLException {
		// Must be assigned before the process calls, since each of them queries through the
		// context.
		this.context = context;

		SamplesTileResultCreator create = new SamplesTileResultCreator(context,
				metric);

		// Each call appends one section whose name TileCD looks up with getNodeAtPath to read its
		// "total", so renaming a section silently turns that tile total into 0.
		processCheckedOutSamples(create.getCheckedOutSamplesWithFilters());
		processAvailableSamples(create.getAvailableSamples());
		processFactoryReturnSamples(create.getFactoryReturnSamples());
		processFactoryReturnSamplesWeek(create.getFactoryReturnSamplesWeek());
		processReturnSamples(create.getReturnSamples());
		processReturnSamplesWeek(create.getReturnSamplesWeek());
	}

	/**
	 * Wraps an existing result tree; no lists are fetched and no process method runs.
	 */
	public SamplesTileResultData(String rootXml) {
		super(rootXml);
	}

	/**
	 * Produces CheckedOutSamples/Users/<userID>, each user node holding its Sample nodes followed
	 * by one tableData node. For example, two samples checked out by user A and one with no
	 * current checkout give children A (2 Sample + tableData) and None (1 Sample + tableData),
	 * with total="3". User nodes follow HashMap iteration order, so their order is not defined.
	 */
	private void processCheckedOutSamples(List<SMPL_ITEM> alSamples)
			throws SQLException {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("CheckedOutSamples");

		IXMLNode alUsersNode = samplesNode.addNew();
		alUsersNode.setNodeName("Users");
		Map<String, List<SMPL_ITEM>> hmSamples = getUserSorted(alSamples);

		for (String strUserID : hmSamples.keySet()) {
			IXMLNode userNode = alUsersNode.addNew();
			userNode.setNodeName(strUserID);

			TableData table = new TableData();
			// A fresh table per user, with the same columns, so addRow must add cells in the order
			// set up here.
			setupColumns(table);

			List<SMPL_ITEM> samples = hmSamples
					.get(strUserID);
			for (SMPL_ITEM sample : samples) {
				// processSample names and fills the new child node itself.
				processSample(sample, userNode.addNew());

				TableData.Row row = table.addRow();
				addRow(sample, row);
			}

			IXMLNode tableXML = userNode.addNew();
			tableXML.setNodeName("tableData");
			table.save(tableXML);
		}

		// Counts every input sample across all users, not one user's share.
		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Flat layout: Sample nodes, then one tableData, with no per-user grouping. An empty list
	 * still yields the section, holding only an empty table and total="0".
	 */
	private void processAvailableSamples(List<SMPL_ITEM> alSamples) {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("AvailableSamples");

		TableData table = new TableData();
		setupColumns(table);

		for (SMPL_ITEM sample : alSamples) {
			processSample(sample, samplesNode.addNew());

			TableData.Row row = table.addRow();
			addRow(sample, row);
		}

		IXMLNode tableXML = samplesNode.addNew();
		tableXML.setNodeName("tableData");
		table.save(tableXML);

		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Same per-user layout and total as the checked-out section, under the name
	 * FactoryReturnSamples.
	 */
	private void processFactoryReturnSamples(List<SMPL_ITEM> alSamples)
			throws SQLException {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("FactoryReturnSamples");

		IXMLNode alUsersNode = samplesNode.addNew();
		alUsersNode.setNodeName("Users");

		Map<String, List<SMPL_ITEM>> hmSamples = getUserSorted(alSamples);

		for (String strUserID : hmSamples.keySet()) {
			IXMLNode userNode = alUsersNode.addNew();
			userNode.setNodeName(strUserID);

			TableData table = new TableData();
			setupColumns(table);

			List<SMPL_ITEM> samples = hmSamples
					.get(strUserID);
			for (SMPL_ITEM sample : samples) {
				processSample(sample, userNode.addNew());

				TableData.Row row = table.addRow();
				addRow(sample, row);
			}

			IXMLNode tableXML = userNode.addNew();
			tableXML.setNodeName("tableData");
			table.save(tableXML);
		}

		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Same per-user layout, under FactoryReturnSamplesWeek.
	 */
	private void processFactoryReturnSamplesWeek(List<SMPL_ITEM> alSamples)
			throws SQLException {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("FactoryReturnSamplesWeek");

		IXMLNode alUsersNode = samplesNode.addNew();
		alUsersNode.setNodeName("Users");

		Map<String, List<SMPL_ITEM>> hmSamples = getUserSorted(alSamples);

		for (String strUserID : hmSamples.keySet()) {
			IXMLNode userNode = alUsersNode.addNew();
			userNode.setNodeName(strUserID);

			TableData table = new TableData();
			setupColumns(table);

			List<SMPL_ITEM> samples = hmSamples
					.get(strUserID);
			for (SMPL_ITEM sample : samples) {
				processSample(sample, userNode.addNew());

				TableData.Row row = table.addRow();
				addRow(sample, row);
			}

			IXMLNode tableXML = userNode.addNew();
			tableXML.setNodeName("tableData");
			table.save(tableXML);
		}

		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Same per-user layout, under ReturnSamples.
	 */
	private void processReturnSamples(List<SMPL_ITEM> alSamples)
			throws SQLException {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("ReturnSamples");

		IXMLNode alUsersNode = samplesNode.addNew();
		alUsersNode.setNodeName("Users");

		Map<String, List<SMPL_ITEM>> hmSamples = getUserSorted(alSamples);

		for (String strUserID : hmSamples.keySet()) {
			IXMLNode userNode = alUsersNode.addNew();
			userNode.setNodeName(strUserID);

			TableData table = new TableData();
			setupColumns(table);

			List<SMPL_ITEM> samples = hmSamples
					.get(strUserID);
			for (SMPL_ITEM sample : samples) {
				processSample(sample, userNode.addNew());

				TableData.Row row = table.addRow();
				addRow(sample, row);
			}

			IXMLNode tableXML = userNode.addNew();
			tableXML.setNodeName("tableData");
			table.save(tableXML);
		}

		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Same per-user layout, under ReturnSamplesWeek.
	 */
	private void processReturnSamplesWeek(List<SMPL_ITEM> alSamples)
			throws SQLException {
		IXMLNode samplesNode = getRootNode().addNew();
		samplesNode.setNodeName("ReturnSamplesWeek");

		IXMLNode alUsersNode = samplesNode.addNew();
		alUsersNode.setNodeName("Users");

		Map<String, List<SMPL_ITEM>> hmSamples = getUserSorted(alSamples);

		for (String strUserID : hmSamples.keySet()) {
			IXMLNode userNode = alUsersNode.addNew();
			userNode.setNodeName(strUserID);

			TableData table = new TableData();
			setupColumns(table);

			List<SMPL_ITEM> samples = hmSamples
					.get(strUserID);
			for (SMPL_ITEM sample : samples) {
				processSample(sample, userNode.addNew());

				TableData.Row row = table.addRow();
				addRow(sample, row);
			}

			IXMLNode tableXML = userNode.addNew();
			tableXML.setNodeName("tableData");
			table.save(tableXML);
		}

		samplesNode.setAttribute("total", "" + alSamples.size());
	}

	/**
	 * Without a current checkout the defaults stand: blank expected-in and checked-out-by, overdue
	 * "N" and "Not currently dropped off". Any exception is logged and swallowed. If it comes
	 * before the node is named, the child already added by the caller stays unnamed and empty.
	 */
	private void processSample(SMPL_ITEM sample, IXMLNode sampleNode) {
		try {
			String strExpectedIn = "";
			String strBackToFactory = "";
			String strCheckedOutBy = "";
			String strUserID = "";
			String strShownTo = "Not currently dropped off";
			boolean bOverdue = false;
			boolean bOverdueToFactory = false;

			// One timestamp serves both overdue checks. A sample counts as overdue only when now
			// is strictly after the date, so a date of yesterday gives "Y" and a date later today
			// gives "N".
			Date today = new Date();

			SMPL_ITEM_CHECKOUT checkout = SMPL_ITEM_CHECKOUT
					.getCurrentCheckout(context.getAnyConnection(), sample);
			if (null != checkout) {
				if (checkout.getExpectedDateIn() != null) {
					strExpectedIn = DateUtil.getHumanReadable(checkout
							.getExpectedDateIn());
					bOverdue = today.after(checkout.getExpectedDateIn());
				}

				if (!NString.blank(checkout.getUserID())) {
					strCheckedOutBy = CHSC_USERS.getUserFullName(context,
							checkout.getUserID());
					strUserID = checkout.getUserID();
				}

				// Get shown to information
				SMPL_ITEM_SHOWNTO shownTo = SMPL_ITEM_SHOWNTO.getShownTo(
						context.getAnyConnection(), sample.getDBID(),
						sample.getSampleKitID(), checkout.getCheckoutID(),
						sample.getDroppedDistributorID());
				// getShownToString can return null, and that null then replaces the default text.
				if (null != shownTo) {
					strShownTo = getShownToString(shownTo);
				}
			}

			// The factory return date belongs to the sample, not the checkout, so it is filled
			// even when the sample has no current checkout.
			if (sample.getReturnByDate() != null) {
				strBackToFactory = DateUtil.getHumanReadable(sample
						.getReturnByDate());
				bOverdueToFactory = today.after(sample.getReturnByDate());
			}

			sampleNode.setNodeName("Sample");
			sampleNode.setAttribute("dbid", sample.getDBID());
			sampleNode.setAttribute("id", "" + sample.getSampleKitID());
			// Only the part number is escaped here; the other values are written unchanged.
			sampleNode.setAttribute("partNumber",
					esc.toXMLAttribute(sample.getPartNumber()));
			sampleNode.setAttribute("overdue", bOverdue ? "Y" : "N");
			sampleNode.setAttribute("expectedIn", strExpectedIn);
			sampleNode.setAttribute("overdueFactory", bOverdueToFactory ? "Y"
					: "N");
			sampleNode.setAttribute("expectedBack", strBackToFactory);
			sampleNode.setAttribute("shownTo", strShownTo);
			sampleNode.setAttribute("checkedOutBy", strCheckedOutBy);
			sampleNode.setAttribute("userID", strUserID);
			// One manufacturer lookup per sample.
			sampleNode.setAttribute("mfgName", CHSC_MANUFACTURERS_Factory
					.getInstance().getManufacturerName(context,
							sample.getManufacturerID()));
			sampleNode.setAttribute("mfgID", sample.getManufacturerID());
			sampleNode.setAttribute("uri", ObjectTypeRegistry.getInstance().getURI(sample));

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * When the contact resolves, the result is "Contact Name @ Distributor Name", but only if the
	 * contact has a distributor ID that also resolves; otherwise it is null. When the contact does
	 * not resolve, the shown-to record's own distributor ID is used and only the distributor name
	 * is returned. A SQLException is logged and yields null.
	 */
	private String getShownToString(SMPL_ITEM_SHOWNTO shown) {
		String str = null;

		try {
			CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance()
					.getContact(context, shown.getContactDBID(),
							shown.getContactID());
			if (null != cnt) {
				if (!NString.blank(cnt.getDistributorID())) {
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory
							.getInstance().getDistributor(context,
									cnt.getDistributorID());
					if (null != dist) {
						str = cnt.getFullName() + " @ "
								+ dist.getDistributorName();
					}
				}
			} else {
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory
						.getInstance().getDistributor(context,
								shown.getDistributorID());
				if (null != dist) {
					str = dist.getDistributorName();
				}
			}
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}

		return str;
	}

	/**
	 * Keys each sample by the user ID of its current checkout, or "None" when there is none.
	 * Within each list the input order is kept. This costs one checkout query per sample, on top
	 * of the ones in processSample and addRow.
	 */
	private Map<String, List<SMPL_ITEM>> getUserSorted(List<SMPL_ITEM> alSamples)
			throws SQLException {
		Map<String, List<SMPL_ITEM>> hmSamples = new HashMap<String, List<SMPL_ITEM>>();

		for (SMPL_ITEM sample : alSamples) {
			// Find the current checkout and determine which user has the sample
			String strUserID = "None";

			SMPL_ITEM_CHECKOUT checkout = SMPL_ITEM_CHECKOUT
					.getCurrentCheckout(context.getAnyConnection(), sample);
			if (null != checkout) {
				strUserID = checkout.getUserID();
			}

			List<SMPL_ITEM> samples = hmSamples.get(strUserID);
			if (null == samples) {
				samples = new ArrayList<SMPL_ITEM>();
			}
			samples.add(sample);

			// Only needed for a newly created list; for an existing key it just puts the same list
			// back.
			hmSamples.put(strUserID, samples);
		}

		return hmSamples;
	}

	/**
	 * Fourteen columns; addRow must add exactly this many cells in this order. The last two,
	 * Return Status (the sample status) and RowURI, have no matching Sample attribute apart from
	 * uri.
	 */
	private void setupColumns(TableData table) {
		table.addColumn(TableData.COLUMN_TEXT, "DBID");
		table.addColumn(TableData.COLUMN_NUMBER, "ID");
		table.addColumn(TableData.COLUMN_TEXT, "Catalog Number");
		table.addColumn(TableData.COLUMN_TEXT, "Overdue");
		table.addColumn(TableData.COLUMN_DATE, "Expected In");
		table.addColumn(TableData.COLUMN_TEXT, "OverdueFactory");
		table.addColumn(TableData.COLUMN_DATE, "Expected Back To Factory");
		table.addColumn(TableData.COLUMN_TEXT, "Dropped Off At");
		table.addColumn(TableData.COLUMN_TEXT, "Checked Out By");
		table.addColumn(TableData.COLUMN_TEXT, "UserID");
		table.addColumn(TableData.COLUMN_TEXT, "Manufacturer");
		table.addColumn(TableData.COLUMN_TEXT, "ManufacturerID");
		table.addColumn(TableData.COLUMN_TEXT, "Return Status");
		table.addColumn(TableData.COLUMN_TEXT, "RowURI");
	}

	/**
	 * Derives the same values as processSample with its own checkout lookup, so the table and the
	 * Sample node can differ if the data changes between the two calls. An exception is logged and
	 * leaves the row with only the cells added so far.
	 */
	private void addRow(SMPL_ITEM sample, TableData.Row row) {
	
		try {

			String strExpectedIn = "";
			String strBackToFactory = "";
			String strCheckedOutBy = "";
			String strUserID = "";
			String strShownTo = "Not currently dropped off";

			boolean bOverdue = false;
			boolean bOverdueToFactory = false;

			Date today = new Date();

			SMPL_ITEM_CHECKOUT checkout = SMPL_ITEM_CHECKOUT
					.getCurrentCheckout(context.getAnyConnection(), sample);
			if (null != checkout) {

				if (checkout.getExpectedDateIn() != null) {
					strExpectedIn = DateUtil.getHumanReadable(checkout
							.getExpectedDateIn());
					bOverdue = today.after(checkout.getExpectedDateIn());
				}

				if (!NString.blank(checkout.getUserID())) {
					strCheckedOutBy = CHSC_USERS.getUserFullName(context,
							checkout.getUserID());
					strUserID = checkout.getUserID();
				}

				// Get shown to information
				SMPL_ITEM_SHOWNTO shownTo = SMPL_ITEM_SHOWNTO.getShownTo(
						context.getAnyConnection(), sample.getDBID(),
						sample.getSampleKitID(), checkout.getCheckoutID(),
						sample.getDroppedDistributorID());
				if (null != shownTo) {
					strShownTo = getShownToString(shownTo);
				}
			}

			if (sample.getReturnByDate() != null) {
				strBackToFactory = DateUtil.getHumanReadable(sample
						.getReturnByDate());
				bOverdueToFactory = today.after(sample.getReturnByDate());
			}

			// Cells go in setupColumns order; the part number is added unescaped.
			row.add(sample.getDBID());
			row.add(sample.getSampleKitID());
			row.add(sample.getPartNumber());
			row.add(bOverdue ? "Y" : "N");
			row.add(strExpectedIn);
			row.add(bOverdueToFactory ? "Y" : "N");
			row.add(strBackToFactory);
			row.add(strShownTo);
			row.add(strCheckedOutBy);
			row.add(strUserID);
			row.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, sample.getManufacturerID()));
			row.add(sample.getManufacturerID());
			row.add(sample.getSampleStatus());
			row.add(ObjectTypeRegistry.getInstance().getURI(sample));

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
