// Stand-in for the norian.web JSSP template engine: puts variables into a template's text.
package norian.web.jssp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The template's text is copied, with:
 * <ul>
 * <li>{@code <%= name %>} or {@code <%= name.member.member %>}: the variable's value (null gives
 * ""); a member is a method without arguments ({@code size()}), a property ({@code getName()},
 * {@code isName()}, {@code name()} or a public field) or the key of a Map; a method may take
 * arguments: {@code "string"} literals, whole numbers or expressions of variables;</li>
 * <li>{@code <#include resource="/x/y.xml" />} (any {@code <#...>} tag): the text that the reader
 * factory gives for the tag's attributes, itself translated.</li>
 * </ul>
 */
public class JSSP
{
	static final Pattern EXPRESSION = Pattern.compile("<%=\\s*(.*?)\\s*%>", Pattern.DOTALL);
	static final Pattern INCLUDE = Pattern.compile("<#\\w+((?:\\s+[\\w-]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
	static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

	protected String strTemplate;
	protected String strTranslated;
	HashMap<String, Object> hmVariables = new HashMap<String, Object>();
	IReaderFactory readerFactory;

	public JSSP(String strTemplate)
	{
		this.strTemplate = strTemplate;
	}

	/**
	 * The template is the resource strResource beside the class c.
	 */
	public JSSP(Class c, String strResource) throws IOException
	{
		try (InputStream is = c.getResourceAsStream(strResource))
		{
			if (is == null)
				throw new IOException("Template not found: " + strResource + " beside " + c.getName());
			strTemplate = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public void setVariable(String strName, Object o)
	{
		hmVariables.put(strName, o);
	}

	public void setReaderFactory(IReaderFactory rf)
	{
		readerFactory = rf;
	}

	/**
	 * Translates the template; the result is also kept for getHTML.
	 */
	public String process() throws Exception
	{
		strTranslated = getTranslated();
		return strTranslated;
	}

	public String getHTML()
	{
		return strTranslated;
	}

	protected String getTranslated()
	{
		return translate(strTemplate == null ? "" : strTemplate, 0);
	}

	String translate(String str, int nDepth)
	{
		StringBuilder sb = new StringBuilder();
		Matcher m = INCLUDE.matcher(str);
		int nPos = 0;
		while (m.find())
		{
			sb.append(str, nPos, m.start());
			LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
			Matcher ma = ATTRIBUTE.matcher(m.group(1));
			while (ma.find())
				hm.put(ma.group(1), ma.group(2));
			IReader rdr = readerFactory == null || nDepth > 16 ? null : readerFactory.getReader(hm);
			try
			{
				if (rdr != null)
					sb.append(translate(rdr.readAll(), nDepth + 1));
			}
			catch (IOException ex)
			{
				throw new IllegalStateException("Include failed: " + hm, ex);
			}
			nPos = m.end();
		}
		sb.append(str.substring(nPos));

		m = EXPRESSION.matcher(sb.toString());
		StringBuilder sbOut = new StringBuilder();
		while (m.find())
		{
			Object o = evaluate(m.group(1));
			m.appendReplacement(sbOut, Matcher.quoteReplacement(o == null ? "" : o.toString()));
		}
		m.appendTail(sbOut);
		return sbOut.toString();
	}

	/**
	 * The value of "name.member.member"; null when a part is null or not found.
	 */
	Object evaluate(String strExpression)
	{
		if (strExpression.matches("(?s).*\\(\\s*[^)\\s].*"))
			return evaluateCalls(strExpression.trim());
		String[] astr = strExpression.split("\\.");
		Object o = hmVariables.get(astr[0].trim());
		for (int n = 1; n < astr.length && o != null; n++)
			o = member(o, astr[n].trim().replace("()", ""));
		return o;
	}

	/**
	 * "name.method(arg, ...).member": the arguments are "string" literals, whole numbers or
	 * expressions of variables; a method is found by its name and number of arguments.
	 */
	Object evaluateCalls(String str)
	{
		ArrayList<String> al = split(str, '.');
		Object o = hmVariables.get(al.get(0).trim());
		for (int n = 1; n < al.size() && o != null; n++)
		{
			String strPart = al.get(n).trim();
			int nParen = strPart.indexOf('(');
			if (nParen < 0 || strPart.substring(nParen).replaceAll("\\s", "").equals("()"))
			{
				o = member(o, strPart.replace("()", "").trim());
				continue;
			}
			String strName = strPart.substring(0, nParen).trim();
			ArrayList<Object> alArgs = new ArrayList<Object>();
			for (String strArg : split(strPart.substring(nParen + 1, strPart.lastIndexOf(')')), ','))
			{
				strArg = strArg.trim();
				if (strArg.startsWith("\""))
					alArgs.add(strArg.substring(1, strArg.length() - 1));
				else if (strArg.matches("-?\\d+"))
					alArgs.add(Integer.valueOf(strArg));
				else
					alArgs.add(evaluate(strArg));
			}
			o = call(o, strName, alArgs.toArray());
		}
		return o;
	}

	/**
	 * The parts of str between the separators that stand outside quotes and parentheses.
	 */
	static ArrayList<String> split(String str, char cSeparator)
	{
		ArrayList<String> al = new ArrayList<String>();
		int nDepth = 0;
		boolean bQuoted = false;
		int nStart = 0;
		for (int n = 0; n < str.length(); n++)
		{
			char c = str.charAt(n);
			if (c == '"')
				bQuoted = !bQuoted;
			else if (!bQuoted && c == '(')
				nDepth++;
			else if (!bQuoted && c == ')')
				nDepth--;
			else if (!bQuoted && nDepth == 0 && c == cSeparator)
			{
				al.add(str.substring(nStart, n));
				nStart = n + 1;
			}
		}
		al.add(str.substring(nStart));
		return al;
	}

	static Object call(Object o, String strName, Object[] aoArgs)
	{
		for (Method mth : o.getClass().getMethods())
		{
			if (!mth.getName().equals(strName) || mth.getParameterCount() != aoArgs.length)
				continue;
			try
			{
				return mth.invoke(o, aoArgs);
			}
			catch (IllegalArgumentException ex)
			{
				continue;
			}
			catch (Exception ex)
			{
				throw new IllegalStateException("JSSP: " + strName + " of " + o.getClass().getName(), ex);
			}
		}
		return null;
	}

	static Object member(Object o, String strName)
	{
		if (o instanceof Map)
			return ((Map) o).get(strName);
		String strCap = strName.isEmpty() ? strName : Character.toUpperCase(strName.charAt(0)) + strName.substring(1);
		for (String strMethod : new String[] { strName, "get" + strCap, "is" + strCap })
		{
			try
			{
				Method mth = o.getClass().getMethod(strMethod);
				return mth.invoke(o);
			}
			catch (NoSuchMethodException ex)
			{
				continue;
			}
			catch (Exception ex)
			{
				throw new IllegalStateException("JSSP: " + strName + " of " + o.getClass().getName(), ex);
			}
		}
		try
		{
			Field f = o.getClass().getField(strName);
			return f.get(o);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}
