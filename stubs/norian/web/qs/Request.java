// Stand-in for the norian.web quick server: the servlet request over one HttpExchange (served through Handler.proxy).
package norian.web.qs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Request
{
	Handler handler;
	HttpExchange exchange;
	Response response;
	String strServletPath;
	byte[] abBody;
	LinkedHashMap<String, String[]> hmParameters;
	ConcurrentHashMap<String, Object> hmAttributes = new ConcurrentHashMap<String, Object>();
	String strCharacterEncoding;
	Session session;

	Request(Handler handler, HttpExchange exchange, String strServlet) throws IOException
	{
		this.handler = handler;
		this.exchange = exchange;
		this.strServletPath = "/" + strServlet;
		abBody = exchange.getRequestBody().readAllBytes();
	}

	public String getMethod()
	{
		return exchange.getRequestMethod();
	}

	public String getProtocol()
	{
		return exchange.getProtocol();
	}

	public String getScheme()
	{
		return isSecure() ? "https" : "http";
	}

	public boolean isSecure()
	{
		return exchange instanceof HttpsExchange;
	}

	public String getQueryString()
	{
		return exchange.getRequestURI().getRawQuery();
	}

	public String getRequestURI()
	{
		return exchange.getRequestURI().getRawPath();
	}

	public StringBuffer getRequestURL()
	{
		return new StringBuffer(getScheme() + "://" + getHostHeader() + getRequestURI());
	}

	String getHostHeader()
	{
		String strHost = getHeader("Host");
		if (strHost == null)
			strHost = getServerName() + ":" + getServerPort();
		return strHost;
	}

	public String getServerName()
	{
		String strHost = getHeader("Host");
		if (strHost != null)
			return strHost.replaceAll(":\\d+$", "");
		return exchange.getLocalAddress().getHostString();
	}

	public int getServerPort()
	{
		return exchange.getLocalAddress().getPort();
	}

	public String getContextPath()
	{
		return handler.strContextPath;
	}

	public String getServletPath()
	{
		return strServletPath;
	}

	public String getRemoteAddr()
	{
		InetSocketAddress addr = exchange.getRemoteAddress();
		return addr.getAddress() == null ? addr.getHostString() : addr.getAddress().getHostAddress();
	}

	public String getHeader(String strName)
	{
		return exchange.getRequestHeaders().getFirst(strName);
	}

	public Enumeration<String> getHeaders(String strName)
	{
		List<String> al = exchange.getRequestHeaders().get(strName);
		return Collections.enumeration(al == null ? new ArrayList<String>() : al);
	}

	public Enumeration<String> getHeaderNames()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String str : exchange.getRequestHeaders().keySet())
			al.add(str.toLowerCase());
		return Collections.enumeration(al);
	}

	public Cookie[] getCookies()
	{
		ArrayList<Cookie> al = new ArrayList<Cookie>();
		for (String strLine : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>()))
		{
			for (String strPair : strLine.split(";"))
			{
				int n = strPair.indexOf('=');
				if (n > 0)
					al.add(new Cookie(strPair.substring(0, n).trim(), strPair.substring(n + 1).trim().replaceAll("^\"|\"$", "")));
			}
		}
		return al.isEmpty() ? null : al.toArray(new Cookie[0]);
	}

	String getCookie(String strName)
	{
		Cookie[] ac = getCookies();
		if (ac != null)
			for (Cookie c : ac)
				if (c.getName().equals(strName))
					return c.getValue();
		return null;
	}

	public HttpSession getSession()
	{
		return getSession(true);
	}

	/**
	 * The session is kept by the JSESSIONID cookie; a new one sets that cookie on the response.
	 */
	public HttpSession getSession(boolean bCreate)
	{
		if (session == null || session.bInvalid)
		{
			session = handler.getSession(getCookie("JSESSIONID"), bCreate);
			if (session != null && session.isNew())
			{
				Cookie cookie = new Cookie("JSESSIONID", session.getId());
				cookie.setPath(getContextPath());
				cookie.setHttpOnly(true);
				response.addCookie(cookie);
			}
		}
		return session;
	}

	public ServletContext getServletContext()
	{
		return handler.servletContext;
	}

	public String getContentType()
	{
		return getHeader("Content-Type");
	}

	/**
	 * Counts the bytes read from the body instead of reading the Content-Length header, so a
	 * request without a body gives 0, where a servlet container gives -1 for an unknown length.
	 */
	public int getContentLength()
	{
		return abBody.length;
	}

	public String getCharacterEncoding()
	{
		if (strCharacterEncoding == null && getContentType() != null)
		{
			for (String str : getContentType().split(";"))
				if (str.trim().toLowerCase().startsWith("charset="))
					strCharacterEncoding = str.trim().substring(8).replace("\"", "");
		}
		return strCharacterEncoding;
	}

	public void setCharacterEncoding(String str)
	{
		strCharacterEncoding = str;
	}

	Charset getCharset()
	{
		return getCharacterEncoding() == null ? StandardCharsets.UTF_8 : Charset.forName(getCharacterEncoding());
	}

	/**
	 * Each call gives a new stream over the whole stored body, and getReader can be used as well,
	 * whereas a servlet container allows only one of the two and the body can be read only once.
	 */
	public ServletInputStream getInputStream()
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(abBody);
		return new ServletInputStream()
		{
			public int read()
			{
				return bais.read();
			}

			public int read(byte[] ab, int nOff, int nLen)
			{
				return bais.read(ab, nOff, nLen);
			}

			public boolean isFinished()
			{
				return bais.available() == 0;
			}

			public boolean isReady()
			{
				return true;
			}

			// The listener is called at once on this thread, with no async mode started, where a
			// servlet container throws IllegalStateException outside async processing.
			public void setReadListener(ReadListener listener)
			{
				try
				{
					listener.onDataAvailable();
					listener.onAllDataRead();
				}
				catch (IOException ex)
				{
					listener.onError(ex);
				}
			}
		};
	}

	public BufferedReader getReader()
	{
		return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(abBody), getCharset()));
	}

	public String getParameter(String strName)
	{
		String[] astr = getParameterMap().get(strName);
		return astr == null ? null : astr[0];
	}

	public String[] getParameterValues(String strName)
	{
		return getParameterMap().get(strName);
	}

	public Enumeration<String> getParameterNames()
	{
		return Collections.enumeration(getParameterMap().keySet());
	}

	/**
	 * The query string's parameters, then those of a url-encoded or multipart/form-data body
	 * (a file part gives its file name).
	 */
	public Map<String, String[]> getParameterMap()
	{
		if (hmParameters == null)
		{
			LinkedHashMap<String, ArrayList<String>> hm = new LinkedHashMap<String, ArrayList<String>>();
			addEncoded(hm, getQueryString());
			String strType = getContentType() == null ? "" : getContentType().toLowerCase();
			if (strType.startsWith("application/x-www-form-urlencoded"))
				addEncoded(hm, new String(abBody, StandardCharsets.ISO_8859_1));
			else if (strType.startsWith("multipart/form-data"))
				addMultipart(hm);
			hmParameters = new LinkedHashMap<String, String[]>();
			for (Map.Entry<String, ArrayList<String>> e : hm.entrySet())
				hmParameters.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		return hmParameters;
	}

	void addEncoded(LinkedHashMap<String, ArrayList<String>> hm, String str)
	{
		if (str == null)
			return;
		for (String strPair : str.split("&"))
		{
			if (strPair.isEmpty())
				continue;
			int n = strPair.indexOf('=');
			String strKey = URLDecoder.decode(n < 0 ? strPair : strPair.substring(0, n), getCharset());
			String strValue = n < 0 ? "" : URLDecoder.decode(strPair.substring(n + 1), getCharset());
			hm.computeIfAbsent(strKey, k -> new ArrayList<String>()).add(strValue);
		}
	}

	void addMultipart(LinkedHashMap<String, ArrayList<String>> hm)
	{
		String strBoundary = null;
		for (String str : getContentType().split(";"))
			if (str.trim().toLowerCase().startsWith("boundary="))
				strBoundary = str.trim().substring(9).replace("\"", "");
		if (strBoundary == null)
			return;
		String strBody = new String(abBody, StandardCharsets.ISO_8859_1);
		String[] astrParts = strBody.split("(\r\n)?--" + java.util.regex.Pattern.quote(strBoundary));
		for (String strPart : astrParts)
		{
			int nHead = strPart.indexOf("\r\n\r\n");
			if (nHead < 0)
				continue;
			String strHead = strPart.substring(0, nHead);
			String strName = getDispositionValue(strHead, "name");
			if (strName == null)
				continue;
			String strFile = getDispositionValue(strHead, "filename");
			String strValue = strFile != null ? strFile : new String(strPart.substring(nHead + 4).getBytes(StandardCharsets.ISO_8859_1), getCharset());
			hm.computeIfAbsent(strName, k -> new ArrayList<String>()).add(strValue);
		}
	}

	static String getDispositionValue(String strHead, String strKey)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;\\s]" + strKey + "=\"([^\"]*)\"").matcher(strHead);
		return m.find() ? m.group(1) : null;
	}

	public Object getAttribute(String strName)
	{
		return hmAttributes.get(strName);
	}

	public void setAttribute(String strName, Object o)
	{
		if (o == null)
			hmAttributes.remove(strName);
		else
			hmAttributes.put(strName, o);
	}

	public void removeAttribute(String strName)
	{
		hmAttributes.remove(strName);
	}
}
