package ingen.oasis.o2o;

import java.util.ArrayList;

/**
 * The messages gathered while an O2O document is made, handed on with it, one a line.
 */
public class Messages
{
	ArrayList<String> alMessages = new ArrayList<String>();

	@Override
	public String toString()
	{
		// An empty string when no message was gathered.
		return String.join("\n", alMessages);
	}
}
