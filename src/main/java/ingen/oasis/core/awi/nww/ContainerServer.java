package ingen.oasis.core.awi.nww;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;

/**
 * The container's part of the web program deployed in a servlet container: an embedded Tomcat that
 * deploys src/main/webapp (its WEB-INF/web.xml) under /OASIS on the port of the first argument
 * (8080 by default).
 */
public class ContainerServer
{
	public static void main(String[] args) throws Exception
	{
		// A first argument that is not a number throws NumberFormatException before anything
		// starts.
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		System.out.println("Starting OASIS in a servlet container on Port " + nPort);
		// await blocks the main thread until the server is shut down.
		start(nPort).getServer().await();
	}

	/** Starts the container on the port (0: a free one) and returns it. */
	public static Tomcat start(int nPort) throws Exception
	{
		Tomcat tomcat = new Tomcat();
		// Both paths are relative to the working folder, so the program must start from the
		// project folder.
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setPort(nPort);
		// getConnector creates the HTTP connector on the port set above; without it, Tomcat starts
		// with nothing listening.
		tomcat.getConnector();
		Context ctx = tomcat.addContext("/OASIS", new File("src/main/webapp").getAbsolutePath());
		ContextConfig config = new ContextConfig();
		// The container's default web.xml is not applied, so only the application's own
		// WEB-INF/web.xml configures servlets.
		config.setDefaultWebXml(org.apache.catalina.startup.Constants.NoDefaultWebXml);
		ctx.addLifecycleListener(config);
		tomcat.start();
		return tomcat;
	}
}
