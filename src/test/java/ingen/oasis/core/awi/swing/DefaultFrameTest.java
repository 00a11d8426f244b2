package ingen.oasis.core.awi.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_USERS;
import ingen.oasis.WebProgram;
import standin.DatabaseServer;

/**
 * The desktop program as its main runs it, headless in a JVM of its own (the settings are read once
 * a JVM) on the database stand-in: the first user's right password stops at the licence check, a
 * wrong one is refused. Behind the check (the signed-in context that it lets through), on a screen
 * (Xvfb in .ci/run): the frame with its menus, a list page searched through its task bar.
 */
public class DefaultFrameTest
{
	@Test
	public void loginStopsAtLicence() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		// The settings on the test class path come before the shipped ones (istad/util/Preferences.properties).
		Path path = Path.of(getClass().getResource("/").toURI()).resolve("istad/util/Preferences.properties");
		Files.createDirectories(path.getParent());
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
			Files.delete(path);
		}
	}

	@Test
	public void frameBehindLicence() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "no screen");
		WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('DSKF2401', 'DSKF2401', 'Frametest Pumps 2401', 'Y')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('DSKF2402', 'DSKF2402', 'Other Pumps 2402', 'Y')");
		}
		UserContext contextBefore = UserLogin.hasContext() ? UserLogin.getContext() : null;
		boolean bWeb = DBLogin.isWEB();
		try
		{
			// The context that the licence check lets through, as UserLogin builds it for a licensed user.
			UserLogin.setContext(new UserContextAgency(DBLogin.getAnyConnection(), "ADMIN", false));
			DefaultFrame.main(new String[] { "CustomersIndex" });
			DefaultFrame frm = waitFor(() -> find(null, DefaultFrame.class, "OASIS - Customers"));
			assertTrue(find(frm.getJMenuBar(), JMenuItem.class, "CUSTOMERS") != null && find(frm.getJMenuBar(), JMenuItem.class, "USERS") != null);

			SwingUtilities.invokeAndWait(() -> {
				find(frm.getTaskBar(), JTextComponent.class, null).setText("Frametest");
				find(frm.getTaskBar(), AbstractButton.class, "Find").doClick();
			});
			JTable tbl = waitFor(() -> {
				JTable t = find(frm, JTable.class, null);
				return t != null && t.getRowCount() > 0 && t.getValueAt(0, 0) != null ? t : null;
			});
			assertEquals(1, tbl.getRowCount());
			assertEquals("Frametest Pumps 2401", tbl.getValueAt(0, 0));
			assertEquals("\"Showing search results for Frametest\"", find(frm.getContentArea(), JLabel.class, null).getText());
		}
		finally
		{
			// Hidden, not closed: the program ends when its last window closes.
			for (Window w : Window.getWindows())
				w.setVisible(false);
			UserLogin.setContext(contextBefore);
			if (bWeb)
				DBLogin.setWEB();
		}
	}

	/** The first component under cmp (every window when null) of the class, with the text when one is given. */
	static <T> T find(Component cmp, Class<T> c, String strText)
	{
		if (cmp == null)
		{
			for (Window w : Window.getWindows())
			{
				T t = find(w, c, strText);
				if (t != null)
					return t;
			}
			return null;
		}
		if (c.isInstance(cmp) && (strText == null || strText.equals(cmp instanceof Frame ? ((Frame) cmp).getTitle()
				: cmp instanceof AbstractButton ? ((AbstractButton) cmp).getText() : null)))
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
	static <T> T waitFor(Supplier<T> s) throws Exception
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
