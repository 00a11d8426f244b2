// Stand-in for the norian.web quick server: a JDK HttpServer handler that runs servlets under a context and serves class path files.
package norian.web.qs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import norian.util.Debug;

public class Handler implements HttpHandler
{
	String strContextPath;
	LinkedHashMap<String, HttpServlet> hmServlets = new LinkedHashMap<String, HttpServlet>();
	LinkedHashMap<String, String> hmJarReferences = new LinkedHashMap<String, String>();
	ConcurrentHashMap<String, Session> hmSessions = new ConcurrentHashMap<String, Session>();
	ConcurrentHashMap<String, Object> hmContextAttributes = new ConcurrentHashMap<String, Object>();
	File fileRealPath;
	ServletContext servletContext;

	/**
	 * strContext is the path the server mounts this handler under, e.g. "/OASIS/".
	 */
	public Handler(String strContext)
	{
		strContextPath = "/" + strContext.replaceAll("^/+|/+$", "");
		try
		{
			fileRealPath = Files.createTempDirectory("qs-" + strContextPath.substring(1)).toFile();
			fileRealPath.deleteOnExit();
		}
		catch (IOException ex)
		{
			Debug.getInstance().log(ex);
		}
		servletContext = (ServletContext) proxy(ServletContext.class, new Context(this));
	}

	public void registerServlet(String strName, HttpServlet servlet)
	{
		try
		{
			// Init parameters are always absent here, and an exception thrown by init is only
			// logged while the servlet is still registered, whereas a servlet container takes a
			// servlet whose init fails out of service.
			servlet.init(new ServletConfig()
			{
				public String getServletName()
				{
					return strName;
				}

				public ServletContext getServletContext()
				{
					return servletContext;
				}

				public String getInitParameter(String str)
				{
					return null;
				}

				public Enumeration<String> getInitParameterNames()
				{
					return Collections.emptyEnumeration();
				}
			});
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		hmServlets.put(strName, servlet);
	}

	/**
	 * Serves the path strName below the context (a file or a folder) from the class path folder
	 * strFolder: "/OASIS/lib/a.js" with ("lib", "x/") is the resource "x/lib/a.js".
	 */
	public void addJarReference(String strName, String strFolder)
	{
		hmJarReferences.put(strName, strFolder.endsWith("/") ? strFolder : strFolder + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String strPath = exchange.getRequestURI().getPath();
			String strLocal = strPath.length() > strContextPath.length() ? strPath.substring(strContextPath.length() + 1) : "";
			String strFirst = strLocal.contains("/") ? strLocal.substring(0, strLocal.indexOf('/')) : strLocal;

			HttpServlet servlet = hmServlets.get(strFirst);
			if (servlet != null)
			{
				Request request = new Request(this, exchange, strFirst);
				Response response = new Response(exchange);
				request.response = response;
				servlet.service((HttpServletRequest) proxy(HttpServletRequest.class, request),
						(HttpServletResponse) proxy(HttpServletResponse.class, response));
				response.finish();
			}
			else
			{
				sendFile(exchange, strLocal, strFirst);
			}
		}
		catch (Throwable ex)
		{
			Debug.getInstance().log(ex);
			if (exchange.getResponseCode() == -1)
				exchange.sendResponseHeaders(500, -1);
		}
		finally
		{
			exchange.close();
		}
	}

	void sendFile(HttpExchange exchange, String strLocal, String strFirst) throws IOException
	{
		InputStream is = null;
		String strFolder = hmJarReferences.get(strFirst);
		if (strFolder != null && !strLocal.contains(".."))
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(strFolder + strLocal);
		File file = new File(fileRealPath, strLocal);
		if (is == null && fileRealPath != null && !strLocal.contains("..") && file.isFile())
			is = Files.newInputStream(file.toPath());
		if (is == null)
		{
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		try (InputStream isFile = is; OutputStream os = exchange.getResponseBody())
		{
			String strType = servletContext.getMimeType(strLocal);
			if (strType != null)
				exchange.getResponseHeaders().set("Content-Type", strType);
			exchange.sendResponseHeaders(200, 0);
			isFile.transferTo(os);
		}
	}

	/**
	 * The session of the id (a cookie's value); expired sessions are dropped. bCreate makes a new
	 * one when there is none.
	 */
	Session getSession(String strID, boolean bCreate)
	{
		long nNow = System.currentTimeMillis();
		for (Iterator<Session> it = hmSessions.values().iterator(); it.hasNext();)
		{
			Session s = it.next();
			if (s.isExpired(nNow))
				it.remove();
		}
		Session session = strID == null ? null : hmSessions.get(strID);
		if (session != null)
			session.bNew = false;
		else if (bCreate)
		{
			session = new Session(this);
			hmSessions.put(session.getId(), session);
		}
		if (session != null)
			session.touch(nNow);
		return session;
	}

	String getMimeType(String strFile)
	{
		String str = strFile.toLowerCase();
		if (str.endsWith(".js"))
			return "text/javascript";
		if (str.endsWith(".css"))
			return "text/css";
		if (str.endsWith(".svg"))
			return "image/svg+xml";
		if (str.endsWith(".json"))
			return "application/json";
		return URLConnection.guessContentTypeFromName(strFile);
	}

	/**
	 * A servlet interface served by one of our objects: each call goes to the object's public
	 * method of the same name and parameters.
	 */
	static Object proxy(Class<?> c, Object target)
	{
		// Only interface methods that the target declares as public methods of the same signature,
		// or default methods, work; any other servlet API call throws IllegalStateException, where
		// a servlet container implements the whole interface.
		InvocationHandler ih = (Object proxy, Method m, Object[] args) ->
		{
			Method mTarget;
			try
			{
				mTarget = target.getClass().getMethod(m.getName(), m.getParameterTypes());
			}
			catch (NoSuchMethodException ex)
			{
				if (m.isDefault())
					return InvocationHandler.invokeDefault(proxy, m, args);
				throw new IllegalStateException(c.getSimpleName() + "." + m.getName() + " is not served by the quick server");
			}
			try
			{
				mTarget.setAccessible(true);
				return mTarget.invoke(target, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getCause();
			}
		};
		return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, ih);
	}

	/**
	 * The servlet context of this handler: its path, a real folder, attributes and mime types.
	 */
	public static class Context
	{
		Handler handler;

		Context(Handler handler)
		{
			this.handler = handler;
		}

		public String getContextPath()
		{
			return handler.strContextPath;
		}

		/**
		 * Paths resolve under the temporary folder made in the constructor and deleted on exit,
		 * not a deployed web application; if that folder could not be made, the path resolves
		 * against the working directory.
		 */
		public String getRealPath(String strPath)
		{
			return new File(handler.fileRealPath, strPath).getAbsolutePath();
		}

		public String getMimeType(String strFile)
		{
			return handler.getMimeType(strFile);
		}

		/**
		 * Resources come from the class path root through the thread's class loader, not from the
		 * web application root as in a servlet container.
		 */
		public InputStream getResourceAsStream(String strPath)
		{
			return Thread.currentThread().getContextClassLoader().getResourceAsStream(strPath.startsWith("/") ? strPath.substring(1) : strPath);
		}

		public Object getAttribute(String strName)
		{
			return handler.hmContextAttributes.get(strName);
		}

		public void setAttribute(String strName, Object o)
		{
			if (o == null)
				handler.hmContextAttributes.remove(strName);
			else
				handler.hmContextAttributes.put(strName, o);
		}

		public void removeAttribute(String strName)
		{
			handler.hmContextAttributes.remove(strName);
		}

		public void log(String str)
		{
			Debug.getInstance().log(str);
		}

		public void log(String str, Throwable ex)
		{
			Debug.getInstance().log(str);
			Debug.getInstance().log(ex);
		}
	}
}
