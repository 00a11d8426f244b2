package ingen.oasis.core.awi.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import istad.chs.supervisor.CHSC_USERS;
import ingen.oasis.WebProgram;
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
