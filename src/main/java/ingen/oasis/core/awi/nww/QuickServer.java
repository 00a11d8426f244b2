/*
 * Starts the JDK's built-in HTTP server and routes every request under /OASIS to one handler that
 * dispatches to the UI, API and public servlets and serves classpath assets. An optional first
 * argument "preferences" sets an empty control-file context before anything is registered, and an
 * optional second argument overrides port 8080.
 */
package ingen.oasis.core.awi.nww;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.core.system.ControlFile;

import istad.chs.DBLogin;

import java.net.InetSocketAddress;

import norian.web.qs.Handler;

public class QuickServer
{
	public static void main (String[] args) throws Exception
	{
		DBLogin.setWEB();

		if (args != null && args.length >= 1)
		{
			if (args[0].equals("preferences"))
			{
				ControlFile.setContext("");
			}
		}

		Handler handler = new Handler("/OASIS/");
		handler.registerServlet("UI", new UIServlet());
		handler.registerServlet("API", new APIServlet());
		handler.registerServlet("PUBLIC", new PublicServlet());

		// Add web reference...
		handler.addJarReference("lib", "ingen/oasis/core/nww/qs/");
		handler.addJarReference("norian-main.css", "ingen/oasis/core/nww/qs/css/");
		handler.addJarReference("norian-main.js", "ingen/oasis/core/nww/qs/js/");
		handler.addJarReference("oasis-main.js", "ingen/oasis/core/nww/qs/js/");

		// Listen on port... (second argument overrides the default)
		int nPort = 8080;
		if (args != null)
		{
			if (args.length >= 2)
			{
				// A parsed value of 0 or below keeps the default, so "0" or "-1" still listens on
				// 8080.
				int nParsed = norian.math.Integer.parse(args[1]);
				if (nParsed > 0)
					nPort = nParsed;
			}
		}

		System.out.println("Starting OASIS Web Quick Server on Port " + nPort);
		// A backlog of 0 leaves the pending-connection queue length to the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(nPort), 0);
		server.createContext("/OASIS", handler);		// The Context
		server.start();
	}
}
