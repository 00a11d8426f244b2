package ingen.oasis.core.awi.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_USERS;
import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.core.awi.pages.PageRegistry;
import ingen.oasis.core.awi.swing.controls.ListOfLinks;
import ingen.oasis.core.awi.swing.controls.Phones;
import ingen.oasis.core.awi.swing.controls.VerticalDataListing;
import standin.DatabaseServer;

/**
 * The desktop program as its main runs it, headless in a JVM of its own (the settings are read once
 * a JVM) on the database stand-in: the first user's right password stops at the licence check, a
 * wrong one is refused. Behind the check (the signed-in context that it lets through), on a screen
 * (Xvfb in .ci/run): the frame with its menus, a list page searched through its task bar and one
 * through its find panel, a report exported through its output dialog.
 */
public class DefaultFrameTest
{
	@Test
	public void loginStopsAtLicence() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		// The settings on the test class path (written by WebProgram) come before the shipped ones; they are given back after.
		Path path = Path.of(getClass().getResource("/").toURI()).resolve("istad/util/Preferences.properties");
		String strSettings = Files.readString(path);
		Files.writeString(path, "DBKind=Sybase\nDBServer=127.0.0.1\nDBPort=" + ds.getPort() + "\nDBUser=" + DatabaseServer.USER + "\nDBPassword="
				+ DatabaseServer.PASSWORD + "\nUserID=ADMIN\nPassword=OasisAdmin1\n");
		try
		{
			String strLog = runMain();
			assertTrue(strLog.contains("istad.chs.NoLicenseException") && !strLog.contains("NoAccessException"), strLog);

			setPassword("AnotherPassword2");
			strLog = runMain();
			assertTrue(strLog.contains("istad.chs.NoAccessException") && !strLog.contains("NoLicenseException"), strLog);
		}
		finally
		{
			setPassword(WebProgram.PASSWORD);
			Files.writeString(path, strSettings);
		}
	}

	@Test
	public void frameBehindLicence() throws Exception
	{
		behindLicence("CustomersIndex", "OASIS - Customers", frm -> {
			try (Connection conn = WebProgram.connect())
			{
				conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('DSKF2401', 'DSKF2401', 'Frametest Pumps 2401', 'Y')");
				conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('DSKF2402', 'DSKF2402', 'Other Pumps 2402', 'Y')");
			}
			// the start page opened in the first frame, the only one that shows
			assertEquals("CustomersIndex", frm.getFrameID());
			assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof DefaultFrame && w.isShowing()).count());
			assertTrue(find(frm.getJMenuBar(), JMenuItem.class, "CUSTOMERS") != null && find(frm.getJMenuBar(), JMenuItem.class, "USERS") != null);

			SwingUtilities.invokeAndWait(() -> {
				find(frm.getTaskBar(), JTextComponent.class, null).setText("Frametest");
				find(frm.getTaskBar(), AbstractButton.class, "Find").doClick();
			});
			JTable tbl = waitForRows(frm);
			assertEquals(1, tbl.getRowCount());
			assertEquals("Frametest Pumps 2401", tbl.getValueAt(0, 0));
			assertEquals("\"Showing search results for Frametest\"", find(frm.getContentArea(), JLabel.class, null).getText());

			// a search that finds nothing leaves no table with the rows before
			SwingUtilities.invokeAndWait(() -> {
				find(frm.getTaskBar(), JTextComponent.class, null).setText("NoSuchCo");
				find(frm.getTaskBar(), AbstractButton.class, "Find").doClick();
			});
			waitFor(() -> find(frm.getContentArea(), JLabel.class, "\"No search results for NoSuchCo\""));
			waitFor(() -> tables(frm).stream().anyMatch(t -> t.getRowCount() == 0) ? true : null);
			assertEquals(1, tables(frm).size());
		});
	}

	/**
	 * An action of a control in a child registry (as the report tables make one for their cells),
	 * handled by the page's listener, opens the page that the listener asks for.
	 */
	@Test
	public void childRegistryActionOpensNextPage() throws Exception
	{
		behindLicence("CustomersIndex", "OASIS - Customers", frm -> {
			SwingUtilities.invokeAndWait(() -> ((ControlRegistry) frm.lp.getControlRegistry().newRegistry()).processActionAndRedirect("New Customer", frm.getContentArea()));
			waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof DefaultFrame && w.isShowing() && "CustomerCreator".equals(((DefaultFrame) w).getFrameID())) ? true : null);
		});
	}

	/** The find dialog of the contact list: what is typed in its find panel is searched, and the table shows what it found. */
	@Test
	public void listSearchedThroughFindPanel() throws Exception
	{
		behindLicence("ContactIndex", "OASIS - Contacts", frm -> {
			try (Connection conn = WebProgram.connect())
			{
				conn.createStatement().executeUpdate("INSERT INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, CompanyName, EMail) VALUES ('OASIS', 2451, 'Paneltest', 'Fisher', 'Harbor Pumps 2451', 'fisher@example.com'), ('OASIS', 2452, 'Other', 'Marsh', 'Valley Electric 2452', 'marsh@example.com')");
			}
			SwingUtilities.invokeLater(() -> find(frm.getTaskBar(), AbstractButton.class, "Find...").doClick());
			java.awt.Dialog dlg = waitFor(() -> find(null, java.awt.Dialog.class, "Find Contacts"));
			SwingUtilities.invokeAndWait(() -> find(dlg, JTextComponent.class, null).setText("Paneltest"));
			SwingUtilities.invokeLater(() -> find(dlg, AbstractButton.class, "Ok").doClick());
			JTable tbl = waitForRows(frm);
			assertEquals(1, tbl.getRowCount());
			assertEquals("Paneltest", tbl.getValueAt(0, 0));
			assertEquals("Harbor Pumps 2451", tbl.getValueAt(0, 2));
		});
	}

	/**
	 * The order summary of a year, updated on its page, then exported as PDF through its output
	 * dialog to the file picked in its file dialog.
	 */
	@Test
	public void reportExportedThroughOutputDialog() throws Exception
	{
		behindLicence("OrderSummaryReports", "OASIS - Order Summary Reports", frm -> {
			try (Connection conn = WebProgram.connect())
			{
				conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('DSKO2461', 'DSKO2461', 'Outputtest Lighting 2461', 'Y')");
				conn.createStatement().executeUpdate("INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, EntryDate, BuySell, UpdateAction) VALUES ('OASIS', 2461, 'DSK-2461', 'DSKMFG', 'DSKO2461', '2009-03-10 10:00:00', 'N', 'N')");
				conn.createStatement().executeUpdate("INSERT INTO CHSC_POLINE (DBID, POID, LineUID, SplitLineUID, ManufacturerID, PartNumber, Quantity, NetPrice, TotalPrice, Commission, TotalCommission) VALUES ('OASIS', 2461, 1, 0, 'DSKMFG', 'P1', 3, 40, 120, 10, 12)");
			}
			SwingUtilities.invokeAndWait(() -> {
				find(frm.getContentArea(), JTextComponent.class, null).setText("2009");
				Component cmpSales = find(frm.getContentArea(), JLabel.class, "Sales").getParent();
				cmpSales.dispatchEvent(new MouseEvent(cmpSales, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
				find(frm.getContentArea(), AbstractButton.class, "Update").doClick();
			});
			// the report's grid is filled on its own thread: the row once its March cell is in
			JLabel lblRow = waitFor(() -> {
				JLabel l = find(frm.getContentArea(), JLabel.class, "Outputtest Lighting 2461");
				return l != null && l.getParent().getComponentCount() > Arrays.asList(l.getParent().getComponents()).indexOf(l) + 3 ? l : null;
			});
			// the row's March cell, formatted as its totals are
			Container cntGrid = lblRow.getParent();
			Component cmpMarch = cntGrid.getComponent(Arrays.asList(cntGrid.getComponents()).indexOf(lblRow) + 3);
			assertEquals("$120.00", find(cmpMarch, JLabel.class, null).getText());

			SwingUtilities.invokeLater(() -> find(frm.getContentArea(), AbstractButton.class, "Export...").doClick());
			OutputDialog dlg = waitFor(() -> find(null, OutputDialog.class, "Export Order Summary"));
			SwingUtilities.invokeLater(() -> find(dlg, AbstractButton.class, "Ok").doClick());
			Path path = Files.createTempDirectory("desktop").resolve("OrderSummary.pdf");
			JFileChooser fc = waitFor(() -> find(null, JFileChooser.class, null));
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(path.toFile());
				fc.approveSelection();
			});
			String strPDF = waitFor(() -> {
				try (PDDocument doc = PDDocument.load(path.toFile()))
				{
					return new PDFTextStripper().getText(doc);
				}
				catch (Exception ex)
				{
					return null;
				}
			});
			assertTrue(strPDF.contains("Outputtest Lighting 2461 SellPrice - - $120.00 - - - - - - - - - Sell price"), strPDF);
		});
	}

	/**
	 * Dialogs built from their window files: one shown for a user context runs its onshow script
	 * before it shows, so it opens with what the script filled in; a panel named by its xml
	 * attribute alone shows the controls of that file; a grid row highlighted on hover, with a cell
	 * for the browser alone, is built with its other cells; a data listing whose values are set
	 * again, as a refresh sets them, shows each stored row once, with its values.
	 */
	@Test
	public void dialogsBuiltFromWindowFiles() throws Exception
	{
		List<Path> paths = List.of(
				window("OnShowTest_AWI.xml", "<Window name=\"OnShowTest\" title=\"On Show\" onshow=\"cr.getControl('note').setStringValue('Filled on show')\"><Content><TextField name=\"note\"/></Content></Window>"),
				window("PanelControlsTest_AWI.xml", "<Window name=\"PanelControlsTest\"><Content><Label caption=\"From the controls file\"/></Content></Window>"),
				window("PanelTest_AWI.xml", "<Window name=\"PanelTest\" title=\"Panel\"><Content><PanelComponent xml=\"PanelControlsTest_AWI.xml\"/></Content></Window>"),
				window("GridTest_AWI.xml", "<Window name=\"GridTest\" title=\"Grid\"><Content><GridContainer><Row onHover-background=\"#FFFF99\"><Label caption=\"Everywhere\"/><Label caption=\"Browser\" device=\"browser\"/></Row></GridContainer></Content></Window>"),
				window("ListingTest_AWI.xml", "<Window name=\"ListingTest\" title=\"Listing\" source=\"" + Rows.class.getName() + "\"><Content><VerticalDataListing RowCount=\"Count\"><RowContent><TextField data=\"Name\"/></RowContent></VerticalDataListing></Content></Window>"));
		try
		{
			behindLicence("CustomersIndex", "OASIS - Customers", frm -> {
				Dialog dlgOnShow = new Dialog(Dialog.class, "OnShowTest_AWI.xml", null);
				new Thread(() -> {
					try
					{
						dlgOnShow.showDialog(frm.getUserContext());
					}
					catch (Exception ex)
					{
						throw new RuntimeException(ex);
					}
				}).start();
				assertEquals("Filled on show", waitFor(() -> dlgOnShow.isShowing() ? find(dlgOnShow, JTextComponent.class, null).getText() : null));

				Dialog dlg = new Dialog(Dialog.class, "PanelTest_AWI.xml", null);
				dlg.setValues(frm.getUserContext(), frm, null);
				assertTrue(find(dlg.getContentArea(), JLabel.class, "From the controls file") != null);

				dlg = new Dialog(Dialog.class, "GridTest_AWI.xml", null);
				dlg.setValues(frm.getUserContext(), frm, null);
				assertTrue(find(dlg.getContentArea(), JLabel.class, "Everywhere") != null);

				dlg = new Dialog(Dialog.class, "ListingTest_AWI.xml", null);
				dlg.setValues(frm.getUserContext(), frm, null);
				dlg.getControlRegistry().setValues(dlg, frm.getUserContext());
				VerticalDataListing vdl = find(dlg.getContentArea(), VerticalDataListing.class, null);
				assertEquals(2, vdl.getComponentCount());
				assertEquals("Nut", find(vdl.getComponent(1), JTextComponent.class, null).getText());
			});
		}
		finally
		{
			for (Path path : paths)
				Files.delete(path);
		}
	}

	/**
	 * The links of a task bar list, bound again as a reload binds them, are shown once; the list's
	 * data field keeps its value when the page's values are collected.
	 */
	@Test
	public void taskBarLinksBoundAgain() throws Exception
	{
		Path path = window("LinksTest_AWI.xml", "<Window name=\"LinksTest\" title=\"Links\" source=\"" + Role.class.getName() + "\"><Content/><Taskbar><ListOfLinks model=\"ingen.oasis.customers.awi.CustomerRole_model\" data=\"Role\"/></Taskbar></Window>");
		PageRegistry.getInstance().addPage("LinksTest", "/ingen/oasis/core/awi/swing/LinksTest_AWI.xml", false);
		try
		{
			behindLicence("LinksTest", "OASIS - Links", frm -> {
				ListOfLinks lol = waitFor(() -> find(frm.getTaskBar(), JLabel.class, "Architect") != null ? find(frm.getTaskBar(), ListOfLinks.class, null) : null);
				int nLinks = lol.getComponentCount();
				ControlRegistry cr = frm.lp.getControlRegistry();
				cr.bind(cr.getControlData(), -1);
				assertEquals(nLinks, lol.getComponentCount());
				cr.getValues();
				assertEquals("Dealer", ((Role) cr.getControlData()).oRole);
			});
		}
		finally
		{
			PageRegistry.getInstance().removePage("LinksTest");
			Files.delete(path);
		}
	}

	/**
	 * The add buttons of a page's data listing, its values set again as a refresh sets them, and of
	 * its phone list add one row each, laid out where the page shows it.
	 */
	@Test
	public void rowsAddedOnPage() throws Exception
	{
		Path path = window("RowsTest_AWI.xml", "<Window name=\"RowsTest\" title=\"Rows\" source=\"" + Rows.class.getName() + "\"><Content><VerticalDataListing RowCount=\"Count\" AddRow=\"add\"><RowContent><TextField data=\"Name\"/></RowContent></VerticalDataListing><Button name=\"add\" caption=\"Add\"/><Phones data=\"Phones\"/></Content></Window>");
		PageRegistry.getInstance().addPage("RowsTest", "/ingen/oasis/core/awi/swing/RowsTest_AWI.xml", false);
		try
		{
			behindLicence("RowsTest", "OASIS - Rows", frm -> {
				VerticalDataListing vdl = waitFor(() -> find(frm.getContentArea(), VerticalDataListing.class, null));
				frm.lp.getControlRegistry().setValues(frm, frm.getUserContext());
				SwingUtilities.invokeAndWait(() -> find(frm.getContentArea(), AbstractButton.class, "Add").doClick());
				assertEquals(3, vdl.getComponentCount());
				waitFor(() -> vdl.getComponent(2).getHeight() > 0 ? true : null);

				Container pnlNumbers = (Container) find(frm.getContentArea(), Phones.class, null).getComponent(0);
				SwingUtilities.invokeAndWait(() -> find(frm.getContentArea(), AbstractButton.class, "+").doClick());
				assertEquals(2, pnlNumbers.getComponentCount());
				waitFor(() -> pnlNumbers.getComponent(1).getHeight() > 0 ? true : null);
			});
		}
		finally
		{
			PageRegistry.getInstance().removePage("RowsTest");
			Files.delete(path);
		}
	}

	/**
	 * The source of the data listings' windows: two stored rows of names, no stored phones and the
	 * user's phone factory.
	 */
	public static class Rows extends GenericControlData
	{
		@Override
		public Object getValue(String strName, int nSlot)
		{
			if ("Count".equals(strName))
				return 2;
			if ("PhonesFactory".equals(strName))
				return new CHSC_USERS(getContext());
			return "Name".equals(strName) && nSlot >= 0 && nSlot < 2 ? new String[] { "Bolt", "Nut" }[nSlot] : null;
		}
	}

	/** The source of the links' window: a stored role. */
	public static class Role extends GenericControlData
	{
		Object oRole = "Dealer";

		@Override
		public Object getValue(String strName, int nSlot)
		{
			return "Role".equals(strName) ? oRole : null;
		}

		@Override
		public void setValue(String strName, int nSlot, Object value)
		{
			if ("Role".equals(strName))
				oRole = value;
		}
	}

	/** Writes a window file beside the desktop classes on the test class path, where Dialog and Panel find it. */
	Path window(String strFile, String strXML) throws Exception
	{
		Path path = Path.of(getClass().getResource("/").toURI()).resolve("ingen/oasis/core/awi/swing/" + strFile);
		Files.writeString(path, strXML);
		return path;
	}

	public interface FrameTest
	{
		void run(DefaultFrame frm) throws Exception;
	}

	/**
	 * Runs DefaultFrame.main on the page in the context that the licence check lets through (as
	 * UserLogin builds it for a licensed user), then the test on its frame, on a screen (Xvfb in .ci/run).
	 */
	public static void behindLicence(String strPage, String strTitle, FrameTest ft) throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "no screen");
		WebProgram.login();
		UserContext contextBefore = UserLogin.hasContext() ? UserLogin.getContext() : null;
		boolean bWeb = DBLogin.isWEB();
		try
		{
			UserLogin.setContext(new UserContextAgency(DBLogin.getAnyConnection(), "ADMIN", false));
			DefaultFrame.main(new String[] { strPage });
			ft.run(waitFor(() -> find(null, DefaultFrame.class, strTitle)));
		}
		finally
		{
			// Hidden, not closed: the program ends when its last window closes. On the event thread,
			// which a modal message of the program may hold the tree lock on.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.setVisible(false);
			});
			// and their connections given back to the login's pool, which holds ten
			for (Window w : Window.getWindows())
				if (w instanceof DefaultFrame && ((DefaultFrame) w).getUserContext() != null)
					((DefaultFrame) w).getUserContext().close();
			UserLogin.setContext(contextBefore);
			if (bWeb)
				DBLogin.setWEB();
		}
	}

	/** The frame's table once it shows rows. */
	static JTable waitForRows(DefaultFrame frm) throws Exception
	{
		return waitFor(() -> {
			JTable t = find(frm, JTable.class, null);
			return t != null && t.getRowCount() > 0 && t.getValueAt(0, 0) != null ? t : null;
		});
	}

	/** The tables under cmp. */
	static List<JTable> tables(Component cmp)
	{
		List<JTable> al = new ArrayList<>();
		if (cmp instanceof JTable)
			al.add((JTable) cmp);
		else if (cmp instanceof Container)
			for (Component cmpChild : ((Container) cmp).getComponents())
				al.addAll(tables(cmpChild));
		return al;
	}

	/** The first component under cmp (every window when null) of the class, with the text when one is given. */
	public static <T> T find(Component cmp, Class<T> c, String strText)
	{
		if (cmp == null)
		{
			for (Window w : Window.getWindows())
			{
				if (!w.isShowing())
					continue;
				T t = find(w, c, strText);
				if (t != null)
					return t;
			}
			return null;
		}
		if (c.isInstance(cmp) && (strText == null || strText.equals(cmp instanceof Frame ? ((Frame) cmp).getTitle() : cmp instanceof java.awt.Dialog ? ((java.awt.Dialog) cmp).getTitle()
				: cmp instanceof AbstractButton ? ((AbstractButton) cmp).getText() : cmp instanceof JLabel ? ((JLabel) cmp).getText() : null)))
			return c.cast(cmp);
		Component[] acmp = cmp instanceof javax.swing.JMenu ? ((javax.swing.JMenu) cmp).getMenuComponents() : cmp instanceof Container ? ((Container) cmp).getComponents() : new Component[0];
		for (Component cmpChild : acmp)
		{
			T t = find(cmpChild, c, strText);
			if (t != null)
				return t;
		}
		return null;
	}

	/** What the supplier gives once it gives something, asked on the event thread for up to 30 seconds. */
	public static <T> T waitFor(Supplier<T> s) throws Exception
	{
		for (int n = 0; n < 300; n++)
		{
			Object[] ao = new Object[1];
			SwingUtilities.invokeAndWait(() -> ao[0] = s.get());
			if (ao[0] != null)
				return (T) ao[0];
			Thread.sleep(100);
		}
		throw new AssertionError("Not shown in 30 seconds");
	}

	static void setPassword(String strPassword) throws Exception
	{
		try (Connection conn = WebProgram.connect(); PreparedStatement ps = conn.prepareStatement("UPDATE CHSC_USERS SET Password = ? WHERE UserID = ?"))
		{
			ps.setString(1, CHSC_USERS.getPass1("ADMIN", strPassword));
			ps.setString(2, "ADMIN");
			assertEquals(1, ps.executeUpdate());
		}
	}

	/** Runs DefaultFrame.main headless and returns what it logged. */
	static String runMain() throws Exception
	{
		Path pathLog = Files.createTempFile("DefaultFrame", ".log");
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), DefaultFrame.class.getName()).redirectErrorStream(true).redirectOutput(pathLog.toFile()).start();
		boolean bEnded = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String strLog = Files.readString(pathLog);
		Files.delete(pathLog);
		assertTrue(bEnded, strLog);
		return strLog;
	}
}
