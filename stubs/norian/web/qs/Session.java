// Stand-in for the norian.web quick server: a session kept in memory and found again by its cookie.
package norian.web.qs;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpSession;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.concurrent.ConcurrentHashMap;

class Session implements HttpSession
{
	static SecureRandom random = new SecureRandom();

	Handler handler;
	String strID;
	long nCreated = System.currentTimeMillis();
	long nLastAccessed = nCreated;
	int nMaxInactive = 30 * 60;
	boolean bNew = true;
	boolean bInvalid = false;
	ConcurrentHashMap<String, Object> hmAttributes = new ConcurrentHashMap<String, Object>();

	Session(Handler handler)
	{
		this.handler = handler;
		byte[] ab = new byte[16];
		random.nextBytes(ab);
		strID = HexFormat.of().formatHex(ab);
	}

	void touch(long nNow)
	{
		nLastAccessed = nNow;
	}

	boolean isExpired(long nNow)
	{
		return bInvalid || (nMaxInactive > 0 && nNow - nLastAccessed > nMaxInactive * 1000L);
	}

	public long getCreationTime()
	{
		return nCreated;
	}

	public String getId()
	{
		return strID;
	}

	public long getLastAccessedTime()
	{
		return nLastAccessed;
	}

	public ServletContext getServletContext()
	{
		return handler.servletContext;
	}

	public void setMaxInactiveInterval(int n)
	{
		nMaxInactive = n;
	}

	public int getMaxInactiveInterval()
	{
		return nMaxInactive;
	}

	public Object getAttribute(String strName)
	{
		return hmAttributes.get(strName);
	}

	public Enumeration<String> getAttributeNames()
	{
		return Collections.enumeration(hmAttributes.keySet());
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

	/**
	 * The session is only marked and emptied, so later attribute calls still work and return
	 * nothing, whereas HttpSession throws IllegalStateException on an invalidated session.
	 */
	public void invalidate()
	{
		bInvalid = true;
		hmAttributes.clear();
		handler.hmSessions.remove(strID);
	}

	public boolean isNew()
	{
		return bNew;
	}
}
