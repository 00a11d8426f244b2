// Stand-in for the norian.json library: any JSON value, with the JSON reader and writer.
package norian.json;

public abstract class JValue
{
	/** The value as text: a string as it is, a number or literal as written, an object or array as JSON. */
	public abstract String getStringValue();

	abstract void write(StringBuilder sb);

	public String getJSON()
	{
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return getJSON();
	}

	static void write(StringBuilder sb, JValue jv)
	{
		if (jv == null)
			sb.append("null");
		else
			jv.write(sb);
	}

	static void quote(StringBuilder sb, String str)
	{
		sb.append('"');
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		sb.append('"');
	}

	/** Reads JSON text; a blank text is an error here, the callers decide what blank means. */
	static JValue parse(String str)
	{
		Parser r = new Parser(str);
		JValue jv = r.readValue();
		r.skipSpace();
		if (r.n < str.length())
			throw r.error("text after the JSON value");
		return jv;
	}

	static class Parser
	{
		final String str;
		int n;

		Parser(String str)
		{
			this.str = str;
		}

		IllegalArgumentException error(String strWhat)
		{
			return new IllegalArgumentException("JSON: " + strWhat + " at " + n);
		}

		void skipSpace()
		{
			while (n < str.length() && Character.isWhitespace(str.charAt(n)))
				n++;
		}

		char next()
		{
			skipSpace();
			if (n >= str.length())
				throw error("unexpected end");
			return str.charAt(n);
		}

		void expect(char c)
		{
			if (next() != c)
				throw error("expected '" + c + "'");
			n++;
		}

		JValue readValue()
		{
			char c = next();
			switch (c)
			{
				case '{':
				{
					JObject jo = new JObject();
					n++;
					if (next() == '}')
					{
						n++;
						return jo;
					}
					while (true)
					{
						if (next() != '"')
							throw error("expected a key");
						String strKey = readString();
						expect(':');
						jo.setValue(strKey, readValue());
						c = next();
						n++;
						if (c == '}')
							return jo;
						if (c != ',')
							throw error("expected ',' or '}'");
					}
				}
				case '[':
				{
					JArray ja = new JArray();
					n++;
					if (next() == ']')
					{
						n++;
						return ja;
					}
					while (true)
					{
						ja.addValue(readValue());
						c = next();
						n++;
						if (c == ']')
							return ja;
						if (c != ',')
							throw error("expected ',' or ']'");
					}
				}
				case '"':
					return new JString(readString());
				default:
					if (str.startsWith("true", n))
					{
						n += 4;
						return new JTrue();
					}
					if (str.startsWith("false", n))
					{
						n += 5;
						return new JFalse();
					}
					if (str.startsWith("null", n))
					{
						n += 4;
						return null;
					}
					int nStart = n;
					while (n < str.length() && "+-0123456789.eE".indexOf(str.charAt(n)) >= 0)
						n++;
					if (n == nStart)
						throw error("unexpected '" + c + "'");
					String strNumber = str.substring(nStart, n);
					try
					{
						new java.math.BigDecimal(strNumber);
					}
					catch (NumberFormatException ex)
					{
						throw error("bad number " + strNumber);
					}
					return new JNumber(strNumber);
			}
		}

		String readString()
		{
			n++;
			StringBuilder sb = new StringBuilder();
			while (true)
			{
				if (n >= str.length())
					throw error("unterminated string");
				char c = str.charAt(n++);
				if (c == '"')
					return sb.toString();
				if (c != '\\')
				{
					sb.append(c);
					continue;
				}
				if (n >= str.length())
					throw error("unterminated string");
				c = str.charAt(n++);
				switch (c)
				{
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					case 't': sb.append('\t'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'u':
						if (n + 4 > str.length())
							throw error("bad escape");
						sb.append((char) Integer.parseInt(str.substring(n, n + 4), 16));
						n += 4;
						break;
					default: sb.append(c);
				}
			}
		}
	}
}
