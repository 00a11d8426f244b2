// Stand-in for the norian.web widgets: one request to a page, around the servlet's request and response.
package norian.web.widgets;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import norian.util.NString;

public class PageContext
{
	HttpServletRequest request;
	HttpServletResponse response;
	QueryStringParser qsp;
	OutputStream os;
	Writer writer;
	boolean bSent = false;

	public PageContext(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}

	public String getParameter(String strName)
	{
		return request.getParameter(strName);
	}

	public String[] getParameterValues(String strName)
	{
		return request.getParameterValues(strName);
	}

	/**
	 * Every parameter with all of its values (String[]).
	 */
	public HashMap getAllParameterValues()
	{
		return new HashMap<String, String[]>(request.getParameterMap());
	}

	/**
	 * A checked box posts its value ("on" unless set); an unchecked one posts nothing.
	 */
	public boolean getCheckboxParameter(String strName)
	{
		String str = getParameter(strName);
		return str != null && (str.equalsIgnoreCase("on") || NString.convertStringToBoolean(str));
	}

	public String getQueryString()
	{
		return request.getQueryString();
	}

	public QueryStringParser getQueryStringParsed()
	{
		if (qsp == null)
			qsp = new QueryStringParser(getQueryString());
		return qsp;
	}

	/**
	 * The servlet's name and the query, e.g. "UI?PageID=Home".
	 */
	public String getPageAndQueryString()
	{
		String strPage = NString.removeChars(request.getServletPath(), "/");
		return NString.isBlank(getQueryString()) ? strPage : strPage + "?" + getQueryString();
	}

	public String getRequestURL()
	{
		return request.getRequestURL().toString();
	}

	public String getRemoteAddr()
	{
		return request.getRemoteAddr();
	}

	public String getHeader(String strName)
	{
		return request.getHeader(strName);
	}

	public ArrayList<String> getHeaders()
	{
		return Collections.list(request.getHeaderNames());
	}

	public void addHeader(String strName, String strValue)
	{
		response.addHeader(strName, strValue);
	}

	public void setContentType(String str)
	{
		response.setContentType(str);
	}

	/**
	 * Lets the browser keep the answer for n seconds.
	 */
	public void setMaxAge(int n)
	{
		response.setHeader("Cache-Control", "max-age=" + n);
	}

	public void setContentPDFFileName(String strName)
	{
		setContentType("application/pdf");
		response.setHeader("Content-Disposition", "inline; filename=\"" + strName + "\"");
	}

	/**
	 * The login's token: the Authorization header, else its cookie.
	 */
	public String getBearerToken()
	{
		String str = request.getHeader("Authorization");
		if (!NString.isBlank(str))
			return str;
		if (request.getCookies() != null)
			for (Cookie cookie : request.getCookies())
				if (cookie.getName().equals("Authorization"))
					return cookie.getValue();
		return null;
	}

	/**
	 * Keeps the token in the Authorization cookie for nDays; a blank token removes the cookie.
	 */
	public void setBearerToken(String strToken, int nDays)
	{
		Cookie cookie = new Cookie("Authorization", NString.isBlank(strToken) ? "" : strToken);
		cookie.setPath(NString.isBlank(request.getContextPath()) ? "/" : request.getContextPath());
		cookie.setHttpOnly(true);
		cookie.setMaxAge(NString.isBlank(strToken) ? 0 : nDays * 24 * 60 * 60);
		response.addCookie(cookie);
	}

	String getUserAgent()
	{
		String str = request.getHeader("User-Agent");
		return str == null ? "" : str.toLowerCase();
	}

	public boolean isTablet()
	{
		String str = getUserAgent();
		return str.contains("ipad") || str.contains("tablet") || str.contains("kindle") || str.contains("silk") || (str.contains("android") && !str.contains("mobile"));
	}

	public boolean isMobile()
	{
		String str = getUserAgent();
		return !isTablet() && (str.contains("mobile") || str.contains("iphone") || str.contains("android"));
	}

	public String getDevice()
	{
		return isTablet() ? "Tablet" : isMobile() ? "Mobile" : "Desktop";
	}

	public String getBrowserType()
	{
		String str = getUserAgent();
		if (str.contains("edg/") || str.contains("edge/"))
			return "Edge";
		if (str.contains("opr/") || str.contains("opera"))
			return "Opera";
		if (str.contains("firefox/"))
			return "Firefox";
		if (str.contains("chrome/") || str.contains("crios/"))
			return "Chrome";
		if (str.contains("safari/"))
			return "Safari";
		if (str.contains("trident/") || str.contains("msie"))
			return "Internet Explorer";
		return "Other";
	}

	public OutputStream getOutputStream() throws IOException
	{
		if (os == null)
			os = response.getOutputStream();
		bSent = true;
		return os;
	}

	/**
	 * Writes straight into the output stream (UTF-8), so it can be mixed with getOutputStream.
	 */
	public Writer getWriter() throws IOException
	{
		if (writer == null)
		{
			OutputStream osT = getOutputStream();
			writer = new Writer()
			{
				public void write(char[] ac, int nOff, int nLen) throws IOException
				{
					osT.write(new String(ac, nOff, nLen).getBytes(StandardCharsets.UTF_8));
				}

				public void flush() throws IOException
				{
					osT.flush();
				}

				public void close() throws IOException
				{
					osT.flush();
				}
			};
		}
		bSent = true;
		return writer;
	}

	public void send(byte[] ab) throws IOException
	{
		getOutputStream().write(ab);
	}

	public void send(InputStream is) throws IOException
	{
		if (is != null)
		{
			try (InputStream isT = is)
			{
				isT.transferTo(getOutputStream());
			}
		}
		bSent = true;
	}

	/**
	 * Sends the file, typed by its name unless a type is set.
	 */
	public void send(File file) throws IOException
	{
		if (response.getContentType() == null)
		{
			String strType = URLConnection.guessContentTypeFromName(file.getName());
			if (strType != null)
				setContentType(strType);
		}
		send(Files.newInputStream(file.toPath()));
	}

	/**
	 * Sends the content as a download of the given file name, typed by that name.
	 */
	public void sendWithFileName(byte[] ab, String strFileName) throws IOException
	{
		response.setHeader("Content-Disposition", "attachment; filename=\"" + strFileName + "\"");
		String strType = URLConnection.guessContentTypeFromName(strFileName);
		setContentType(strType == null ? "application/octet-stream" : strType);
		send(ab);
	}

	public void sendRedirect(String strURL) throws IOException
	{
		response.sendRedirect(strURL);
		bSent = true;
	}

	/**
	 * A file of this name in the program's own temporary folder.
	 */
	public File getAppTempFile(String strName)
	{
		String strContext = NString.removeChars(request.getContextPath(), " /\\");
		File folder = new File(System.getProperty("java.io.tmpdir"), NString.isBlank(strContext) ? "norian-web" : strContext);
		folder.mkdirs();
		return new File(folder, strName);
	}
}
