package ingen.oasis.core;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;

/**
 * The general translation of a file dropped on OASIS: each registered translator is tried in
 * turn, and the first result (an O2O document or a transaction) is the file's meaning.
 */
public class DropActions
{
	/**
	 * Reads a dropped file; null when the file is not of its kind.
	 */
	public interface ITranslator
	{
		public Object translate(UserContext context, Object oTarget, File file) throws Exception;
	}

	static DropActions one;

	ArrayList<ITranslator> alTranslators = new ArrayList<ITranslator>();

	public static DropActions getInstance()
	{
		if (one == null)
			one = new DropActions();
		return one;
	}

	public synchronized void register(ITranslator translator)
	{
		alTranslators.add(translator);
	}

	/**
	 * The first translation of the file, null when no translator reads it. A translator that
	 * fails is logged and the next one is tried.
	 */
	public synchronized Object translate(UserContext context, Object oTarget, File file)
	{
		for (ITranslator translator : alTranslators)
		{
			try
			{
				Object o = translator.translate(context, oTarget, file);
				if (o != null)
					return o;
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return null;
	}
}
