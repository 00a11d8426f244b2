package ingen.oasis.core.awi.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import istad.chs.supervisor.CHSC_USERS;
import norian.sql.RawConnect;
import standin.DatabaseServer;

/**
 * The desktop program as its main runs it, headless in a JVM of its own (the settings are read once
 * a JVM) on the database stand-in: the first user's right password stops at the licence check, a
 * wrong one is refused.
 */
public class DefaultFrameTest
{
	@Test
	public void loginStopsAtLicence() throws Exception
	{
		DatabaseServer ds = DatabaseServer.startForTest();
		// The settings on the test class path come before the shipped ones (istad/util/Preferences.properties).
		Path path = Path.of(getClass().getResource("/").toURI()).resolve("istad/util/Preferences.properties");
		Files.createDirectories(path.getParent());
		Files.writeString(path, "DBKind=Sybase\nDBServer=127.0.0.1\nDBPort=" + ds.getPort() + "\nDBUser=" + DatabaseServer.USER + "\nDBPassword="
				+ DatabaseServer.PASSWORD + "\nUserID=ADMIN\nPassword=OasisAdmin1\n");
		try
		{
			String strLog = runMain();
			assertTrue(strLog.contains("istad.chs.NoLicenseException") && !strLog.contains("NoAccessException"), strLog);

			try (Connection conn = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + ds.getPort() + "/" + RawConnect.DATABASE_NAME, DatabaseServer.USER, DatabaseServer.PASSWORD);
					PreparedStatement ps = conn.prepareStatement("UPDATE CHSC_USERS SET Password = ? WHERE UserID = ?"))
			{
				ps.setString(1, CHSC_USERS.getPass1("ADMIN", "AnotherPassword2"));
				ps.setString(2, "ADMIN");
				assertEquals(1, ps.executeUpdate());
			}
			strLog = runMain();
			assertTrue(strLog.contains("istad.chs.NoAccessException") && !strLog.contains("NoLicenseException"), strLog);
		}
		finally
		{
			Files.delete(path);
			ds.stop();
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
