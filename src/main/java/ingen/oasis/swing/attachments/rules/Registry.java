/*
 * Holds every test and action a rule may name, keyed by its getName. RuleSet.parse resolves the
 * names in rule XML through the one shared instance from getFactory, so a name stored in XML must
 * match getName exactly, including the space in "Is CSR".
 */
package ingen.oasis.swing.attachments.rules;

import ingen.oasis.swing.attachments.rules.actions.ChangeDescription;
import ingen.oasis.swing.attachments.rules.actions.ChangeFileName;
import ingen.oasis.swing.attachments.rules.actions.ChangeNote;
import ingen.oasis.swing.attachments.rules.actions.SetCategory;
import ingen.oasis.swing.attachments.rules.actions.SetColor;
import ingen.oasis.swing.attachments.rules.tests.FileNameLike;
import ingen.oasis.swing.attachments.rules.tests.IsCSR;
import ingen.oasis.swing.attachments.rules.tests.IsQuoter;
import ingen.oasis.swing.attachments.rules.tests.IsSales;
import ingen.oasis.swing.attachments.rules.tests.MatchAny;
import ingen.oasis.swing.attachments.rules.tests.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The tests and actions that attachment rules can use, by name.
 */
public class Registry
{
	static Registry factory;

	/**
	 * LinkedHashMap keeps registration order, so the lists come out in the order getFactory adds
	 * them.
	 */
	LinkedHashMap<String, ITest> hmTests = new LinkedHashMap<String, ITest>();
	LinkedHashMap<String, IAction> hmActions = new LinkedHashMap<String, IAction>();

	/**
	 * Synchronized, so callers racing on first use share one instance, built and filled before any
	 * of them gets it.
	 */
	public static synchronized Registry getFactory()
	{
		if (factory == null)
		{
			factory = new Registry();
			factory.addTest(new MatchAny());
			factory.addTest(new FileNameLike());
			factory.addTest(new User());
			factory.addTest(new IsCSR());
			factory.addTest(new IsQuoter());
			factory.addTest(new IsSales());
			factory.addAction(new ChangeFileName());
			factory.addAction(new ChangeDescription());
			factory.addAction(new ChangeNote());
			factory.addAction(new SetColor());
			factory.addAction(new SetCategory());
		}
		return factory;
	}

	public void addTest(ITest test)
	{
		// A second entry of the same name replaces the first and keeps the first one's place in
		// the order.
		hmTests.put(test.getName(), test);
	}

	public void addAction(IAction action)
	{
		hmActions.put(action.getName(), action);
	}

	public ArrayList<String> getTestList()
	{
		// A copy; changing it doesn't change the registry.
		return new ArrayList<String>(hmTests.keySet());
	}

	public ArrayList<String> getActionList()
	{
		return new ArrayList<String>(hmActions.keySet());
	}

	/**
	 * The test of this name, or null for an unknown name.
	 */
	public ITest getTest(String strName)
	{
		return hmTests.get(strName);
	}

	/**
	 * The action of this name, or null for an unknown name.
	 */
	public IAction getAction(String strName)
	{
		return hmActions.get(strName);
	}
}
