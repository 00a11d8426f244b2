/*
 * Builds one MergeSet from a RelevantFindLogic's settings, runs its remote query and merges the
 * result into a MatchList. buildSet does this on the calling thread; MergeSetCollectorThread wraps
 * the same work as a Runnable.
 */
package ingen.oasis.core.ml.text.merge;

import ingen.oasis.core.ml.text.IMergeSetCollector;
import ingen.oasis.core.ml.text.MatchList;
import ingen.oasis.core.ml.text.RelevantFindLogic;

import istad.chs.UserContext;

import norian.util.Debug;

public class StandardMergeSetCollector implements IMergeSetCollector 
{
	static final int MAX_TERMS_FOR_SINGLE_THREADED = 1;
	static final int MAX_THREADS = 4;
	
	public class MergeSetCollectorThread implements Runnable
	{
		UserContext context;
		MatchList list;
		RelevantFindLogic rfl;
		String strTerm;
		
		public MergeSetCollectorThread(UserContext context, RelevantFindLogic rfl, MatchList list, String strTerm)
		{
			this.context = context;
			this.strTerm = strTerm;
			this.rfl = rfl;
			this.list = list;
		}
		
		
		/**
		 * Run cannot throw checked exceptions, so failures are logged and the list is left
		 * unmerged.
		 */
		@Override
		public void run()
		{
			try
			{
				buildSetI(context, rfl, list);
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		
	}
	
	
	public StandardMergeSetCollector()
	{
		
	}
	
	
	@Override
	public void buildSet(UserContext context, RelevantFindLogic rfl, MatchList list) throws Exception
	{
		buildSetI(context, rfl, list);
	}
	
	
	/**
	 * All settings are copied before update, because update reads the types, the transaction
	 * signature and the terms; merge runs only after update returns without error.
	 */
	void buildSetI(UserContext context, RelevantFindLogic rfl, MatchList list) throws Exception
	{
		MergeSetBase ms = new MergeSet();
		ms.setTransactionsOnly(rfl.getTransactionsOnly());
		ms.findTransactionTypes(rfl.getTransactionTypes());
		ms.setWithinTransactionOnly(rfl.getTransactionType(), rfl.getTransactionDBID(), rfl.getTransactionID(), rfl.getTransactionSubID(), rfl.getAttachmentID());
		((MergeSet)ms).setTerm(rfl);
		ms.setLimitResults(rfl.getInnerJoinLimit());
		ms.update(context);
		list.merge(ms);
	}
}
