/*
 * Builds the registry once, on the first call, registering the Exchange, Office 365 and Google
 * Mail connectors in that order; register appends more after that.
 */
package ingen.oasis.inbox.connector;

import java.util.ArrayList;

/**
 * The mail connectors users can choose from.
 */
public class ConnectorRegistry
{
	static ConnectorRegistry one;
	ArrayList<IConnector> alConnectors = new ArrayList<IConnector>();

	public static synchronized ConnectorRegistry getInstance()
	{
		if (one == null)
		{
			one = new ConnectorRegistry();
			one.register(new ingen.oasis.inbox.connector.exchange.Connector());
			one.register(new ingen.oasis.inbox.connector.office365.Connector());
			one.register(new ingen.oasis.inbox.connector.gmail.Connector());
		}
		return one;
	}

	public void register(IConnector connector)
	{
		alConnectors.add(connector);
	}

	public ArrayList<IConnector> getConnectors()
	{
		// Returns the registry's own list, so a caller's changes alter it.
		return alConnectors;
	}
}
