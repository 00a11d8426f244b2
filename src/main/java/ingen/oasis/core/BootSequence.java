package ingen.oasis.core;

import istad.chs.UserContext;

import java.sql.Connection;

/**
 * Makes the core ready for a program that has its own user context (desktop and batch): the
 * installation's software row and the caches are read through the context's connection, once.
 * The pages, APIs and tiles of Boot.xml are registered by ingen.oasis.core.awi.BootSequence.
 */
public class BootSequence
{
	static boolean bBooted = false;

	public static synchronized void boot(UserContext context) throws Exception
	{
		if (bBooted)
			return;
		Connection conn = context.getAnyConnection();
		SystemIntalizer.postDatabaseConnect(conn);
		SystemIntalizer.prepareCaches(conn);
		bBooted = true;
	}
}
