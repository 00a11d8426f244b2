// Stand-in for the norian.web quick server: the servlet response, kept in memory and sent when the servlet returns.
package norian.web.qs;

import com.sun.net.httpserver.HttpExchange;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.Cookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Response
{
	HttpExchange exchange;
	int nStatus = 200;
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	ServletOutputStream sos;
	PrintWriter pw;
	String strCharacterEncoding;
	boolean bCommitted = false;
	byte[] abFinal;
	int nContentLength = -1;

	Response(HttpExchange exchange)
	{
		this.exchange = exchange;
	}

	public void setStatus(int n)
	{
		nStatus = n;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public void sendError(int n) throws IOException
	{
		sendError(n, null);
	}

	public void sendError(int n, String strMessage) throws IOException
	{
		checkCommitted();
		nStatus = n;
		baos.reset();
		if (strMessage != null)
		{
			setContentType("text/plain");
			baos.write(strMessage.getBytes(StandardCharsets.UTF_8));
		}
		abFinal = baos.toByteArray();
		bCommitted = true;
	}

	public void sendRedirect(String strLocation) throws IOException
	{
		checkCommitted();
		nStatus = 302;
		setHeader("Location", strLocation);
		abFinal = new byte[0];
		bCommitted = true;
	}

	void checkCommitted()
	{
		if (bCommitted)
			throw new IllegalStateException("Cannot call sendRedirect() after the response has been committed");
	}

	public boolean isCommitted()
	{
		return bCommitted;
	}

	public void setHeader(String strName, String strValue)
	{
		if (strValue == null)
			exchange.getResponseHeaders().remove(strName);
		else
			exchange.getResponseHeaders().set(strName, strValue);
	}

	public void addHeader(String strName, String strValue)
	{
		exchange.getResponseHeaders().add(strName, strValue);
	}

	public boolean containsHeader(String strName)
	{
		return exchange.getResponseHeaders().containsKey(strName);
	}

	public String getHeader(String strName)
	{
		return exchange.getResponseHeaders().getFirst(strName);
	}

	public void setContentType(String str)
	{
		setHeader("Content-Type", str);
	}

	public String getContentType()
	{
		return getHeader("Content-Type");
	}

	/**
	 * As in a servlet container, the response ends after n bytes of body.
	 */
	public void setContentLength(int n)
	{
		nContentLength = n;
	}

	public void setCharacterEncoding(String str)
	{
		strCharacterEncoding = str;
	}

	/**
	 * The default is UTF-8 here, where the servlet specification gives ISO-8859-1 when no encoding
	 * was set.
	 */
	public String getCharacterEncoding()
	{
		return strCharacterEncoding == null ? "UTF-8" : strCharacterEncoding;
	}

	public void addCookie(Cookie cookie)
	{
		StringBuilder sb = new StringBuilder(cookie.getName() + "=" + (cookie.getValue() == null ? "" : cookie.getValue()));
		if (cookie.getPath() != null)
			sb.append("; Path=" + cookie.getPath());
		if (cookie.getMaxAge() >= 0)
			sb.append("; Max-Age=" + cookie.getMaxAge());
		if (cookie.isHttpOnly())
			sb.append("; HttpOnly");
		if (cookie.getSecure())
			sb.append("; Secure");
		addHeader("Set-Cookie", sb.toString());
	}

	public ServletOutputStream getOutputStream()
	{
		if (sos == null)
		{
			sos = new ServletOutputStream()
			{
				public void write(int n)
				{
					baos.write(n);
				}

				public void write(byte[] ab, int nOff, int nLen)
				{
					baos.write(ab, nOff, nLen);
				}

				public boolean isReady()
				{
					return true;
				}

				public void setWriteListener(WriteListener listener)
				{
					try
					{
						listener.onWritePossible();
					}
					catch (IOException ex)
					{
						listener.onError(ex);
					}
				}
			};
		}
		return sos;
	}

	public PrintWriter getWriter()
	{
		if (pw == null)
			pw = new PrintWriter(new OutputStreamWriter(getOutputStream(), Charset.forName(getCharacterEncoding())));
		return pw;
	}

	/**
	 * Only pushes the writer's text into the in-memory buffer; nothing is sent and isCommitted
	 * stays false until finish, whereas a servlet container commits the response on flush.
	 */
	public void flushBuffer()
	{
		if (pw != null)
			pw.flush();
	}

	/**
	 * Sends the status, headers and body; a redirect or error sends only what it set.
	 */
	void finish() throws IOException
	{
		flushBuffer();
		if (getContentType() == null && baos.size() > 0)
			setContentType("text/html; charset=" + getCharacterEncoding());
		byte[] ab = abFinal != null ? abFinal : baos.toByteArray();
		if (nContentLength >= 0 && nContentLength < ab.length)
			ab = Arrays.copyOf(ab, nContentLength);
		exchange.sendResponseHeaders(nStatus, ab.length == 0 ? -1 : ab.length);
		if (ab.length > 0)
		{
			try (OutputStream os = exchange.getResponseBody())
			{
				os.write(ab);
			}
		}
	}
}
