/*
 * Creates or edits one attachment rule from client JSON and returns the full list of rules.
 * updateRule creates a new CHSC_ATTACHMENT_RULE when RuleID is -1 and loads the existing one
 * otherwise, then sets its description and source. When Saver knows the source, it turns the Tests
 * and Actions arrays into ITest and IAction objects, each with an XML configuration string, stores
 * the RuleSet XML and saves the rule. It then commits and reads every rule back, parsing each
 * rule's XML into the same JSON shape the client sends. escapeXML is applied to every client value
 * before it goes inside a configuration element.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.IAttachmentSource;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.swing.attachments.rules.ActionPair;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.TestPair;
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

import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class UpdateRule extends BaseAxiosApi
{
    @Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		// Any exception is logged and turned into an ErrorMessage response, with no Saved key.
		try
		{
			JObject	jData = super.getRequest(jRequest);
			JObject	jRule = jData.getObjectForKey("ruleData");

			return updateRule(ctx, jRule);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error updating rule........");
			Debug.getInstance().log(ex);
		}

		jResponse.set("ErrorMessage", "Error updating rule");
		return jResponse;
	}

	public JObject updateRule(APIContext ctx, JObject jURule) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		boolean bSaved = false;

		int nRuleID = jURule.getIntegerForKey("RuleID");
		CHSC_ATTACHMENT_RULE uRule = null;
		// When the lookup of an existing ID returns null, nothing is saved or committed, yet the
		// response still reports Saved=true and the rule list.
		if(nRuleID == -1)
		{
			uRule = new CHSC_ATTACHMENT_RULE(ctx.getUserContext());
		}
		else
		{
			uRule = CHSC_ATTACHMENT_RULE.getRule(ctx.getConnection(), nRuleID);			
		}

		if(uRule != null)
		{
			uRule.setDescription(jURule.getStringForKey("Description"));
			uRule.setSource(jURule.getStringForKey("Source"));

			// Now we get the juicy section, where we set the tests and actions.

	        IAttachmentSource source = Saver.getInstance().getSource(uRule.getSource());
	        // If Saver has no source under this name, no tests, actions or rule are saved, but the
	        // commit below still runs.
	        if(source != null)
	        {
	        	RuleSet rs = new RuleSet(source);

	    		// Tests
	    		JArray jTests = jURule.getArrayForKey("Tests");

	    		for(int nTest = 0; nTest<jTests.getSize(); nTest++)
	    		{
	    			JObject jTest = jTests.getObject(nTest);
		    		String strTestName = jTest.getStringForKey("TestName");
		    		jTest.getStringForKey("TestConfiguration");
		    		
		    		ITest test = null;
		    		String strXML = null;
		    		
		    		// Names must match exactly, including the spaces in "Is CSR", "Is Quoter" and
		    		// "Is Sales". An unknown name leaves test null, and the guard below drops the
		    		// entry. A null name makes the switch throw, which process turns into an error
		    		// response.
		    		switch(strTestName)
		    		{
		    			case "FileNameLike":
		    				
		    				test = new FileNameLike();
		    				
		    				// Now we do the file names

				    		JArray jFiles = jTest.getArrayForKey("FileNames");

				    		// Example: file names "a&b" and "*.pdf" become
				    		// <Configuration><Pattern>a&amp;b</Pattern><Pattern>*.pdf</Pattern></Configuration>.
				    		strXML = "<Configuration>";
				    		for(int nFile = 0; nFile<jFiles.getSize(); nFile++)
				    		{
				    			JObject jFile = jFiles.getObject(nFile);
				    			String strFileName = jFile.getStringForKey("Name");
					    		strXML +="<Pattern>" + escapeXML(strFileName) + "</Pattern>";
				    		}
				    		strXML += "</Configuration>";
				    		break;
				    		
		    			case "Is CSR":
		    				
		    				test = new IsCSR();
		    				// The four tests without configuration get an empty string rather than
		    				// null, so that the guard below still adds them.
		    				strXML = "";
		    				break;
		    				
		    			case "Is Quoter":
		    				
		    				test = new IsQuoter();
				    		strXML = "";
		    				break;
		    				
		    			case "Is Sales":
		    				
		    				test = new IsSales();
				    		strXML = "";
		    				break;
		    				
		    			case "MatchAny":
		    				
		    				test = new MatchAny();
		    				
				    		strXML = "";
		    				break;
		    				
		    			case "User":
		    				
		    				test = new User();
		    				
		    	    		JArray jUsers = jTest.getArrayForKey("UserOptions");

				    		// For example, ids "u1" and "u2" become
				    		// <Configuration><User>u1</User><User>u2</User></Configuration>.
				    		strXML = "<Configuration>";
				    		for(int nUser = 0; nUser<jUsers.getSize(); nUser++)
				    		{
				    			JObject jUser = jUsers.getObject(nUser);
				    			String strUserID = jUser.getStringForKey("id");
					    		strXML +="<User>" + escapeXML(strUserID)+ "</User>";
				    		}
				    		strXML += "</Configuration>";
				    		break;

		    		}
		    		
		    		// Only recognised test names reach the RuleSet, and they are added in the
		    		// order of the Tests array.
		    		if(test != null && strXML != null) rs.addTest(test, strXML);		    		
	    		}
	    		
	    		// Actions
	    		JArray jActions = jURule.getArrayForKey("Actions");

	    		for(int nAction = 0; nAction<jActions.getSize(); nAction++)
	    		{
	    			JObject jAction = jActions.getObject(nAction);
	    			
		    		String strActionName = jAction.getStringForKey("ActionName");
		    		// Unlike tests, each action carries a single plain value, which is wrapped in
		    		// one element chosen by the action name.
		    		String strValue = jAction.getStringForKey("ActionConfiguration");

		    		IAction action = null;
		    		String strXML = null;
		    		
		    		// The three text-changing actions share the Pattern element, SetColor uses
		    		// Color and SetCategory uses Category. The read-back below picks the element
		    		// by these same names. Unknown action names are dropped by the guard after the
		    		// switch.
		    		switch(strActionName)
		    		{
		    			case "ChangeFileName":
		    				
		    				action = new ChangeFileName();
				    		strXML = "<Configuration><Pattern>" + escapeXML(strValue) + "</Pattern></Configuration>";
		    				break;
		    				
		    			case "ChangeDescription":
		    				
		    				action = new ChangeDescription();
				    		strXML = "<Configuration><Pattern>" + escapeXML(strValue) + "</Pattern></Configuration>";
		    				break;
		    				
		    			case "ChangeNote":
		    				
		    				action = new ChangeNote();
				    		strXML = "<Configuration><Pattern>" + escapeXML(strValue) + "</Pattern></Configuration>";
		    				break;
		    				
		    			case "SetColor":
		    				
		    				action = new SetColor();
				    		strXML = "<Configuration><Color>" + escapeXML(strValue) + "</Color></Configuration>";
		    				break;
		    				
		    			case "SetCategory":
		    				
		    				action = new SetCategory();		    				
				    		strXML = "<Configuration><Category>" + escapeXML(strValue) + "</Category></Configuration>";
		    				break;
		    				
		    		}
		    		
		    		if(action != null && strXML != null) rs.addAction(action, strXML);		    		
	    		}

	    		// Set the XML from the RuleSet
	            uRule.setRuleXML(rs.getXML());

	    		// Save the updated rule
	    		uRule.save(ctx.getConnection());
	        }
            // Runs whenever uRule is non-null, even when the source was unknown and nothing was
            // saved.
            ctx.getUserContext().commit();
		}

		bSaved = true;
		jResponse.set("Saved", bSaved);

		// Lastly, we send back the data for all rules
		
		// -----------------------------------------------------------------------------------------

        JArray	jAttachmentsRules = new JArray();

        // The list is read after the commit, so it includes the rule just saved. A null result
        // leaves Rules as an empty array.
        CHSC_ATTACHMENT_RULE[] alRules = CHSC_ATTACHMENT_RULE.getAllRules(ctx.getConnection());

        if(alRules != null)
        {
	        for(CHSC_ATTACHMENT_RULE rule: alRules)
	        {
	        	JObject	jRule = new JObject();

	        	jRule.set("RuleID", rule.getRuleID());
	        	jRule.set("Description", rule.getDescription());
	        	jRule.set("Source", rule.getSource());
	        	jRule.set("Notes", rule.getNotes());
	        	jRule.set("Selected", false);
	        	
	        	JArray	jActions = new JArray();
	        	JArray	jTests = new JArray();

	            // Each rule has its own try, so a failure while parsing one rule's XML is logged
	            // without stopping the others. That rule is still listed with whatever actions and
	            // tests were collected before the failure.
	            try
	            {
	            	IAttachmentSource source = Saver.getInstance().getSource(rule.getSource());
		    		if(source != null)
		    		{
		            	RuleSet rs = new RuleSet(source);
	                    rs.parse(rule.getRuleXML());

		    			ArrayList<ActionPair> alActions = rs.getActions();
		    			for(ActionPair pair: alActions)
		    			{
		    				JObject jPair = new JObject();

		    				IAction action = pair.getAction();
		    				jPair.set("ActionName", action.getName());

		    				String strDescription = "";

		                    // The element is chosen by action name, and the text is trimmed. For
		                    // example, a SetColor configuration holding <Color>Red</Color> yields
		                    // "Red". Every other action reads Pattern.
		                    IXMLNode node = DocReader.getInstance().parse(pair.getXML(), false);

		                    if(NString.equals(action.getName(), "SetCategory"))
		                    {
		                    	strDescription = node.getNodeValueAtPath("Category");
		                    }
		                    else if(NString.equals(action.getName(), "SetColor"))
		                    {
		                    	strDescription = node.getNodeValueAtPath("Color");	
		                    }
		                    else
		                    {
		                    	strDescription = node.getNodeValueAtPath("Pattern");	
		                    }
		                    strDescription = NString.trim(strDescription);
		                    
		    				jPair.set("ActionConfiguration", strDescription);
		    				
		    				jActions.add(jPair);
		    			}
		    			
		    			
		    			ArrayList<TestPair> alTests = rs.getTests();
		    			for(TestPair pair: alTests)
		    			{
		    				JObject jPair = new JObject();
		    				
		    				ITest test = pair.getTest();
		    				jPair.set("TestName", test.getName());
		    				
		    				JArray jUserOptions = new JArray();
		    				JArray jAllNames = new JArray();
		    				
		    				// The test's config description is split on commas into user IDs, and
		    				// each ID is looked up. IDs with no matching user are left out, so
		    				// "u1,u2" with only u1 found returns one entry.
		    				if(NString.equals(test.getName(), "User"))
		    				{
		    					String strDescription = test.getConfigDescription(pair.getXML());
		    					String[] strUserIDs = NString.splitBy(strDescription, ',');
		    					for(String userID: strUserIDs)
		    					{
		    						JObject jUser = new JObject();
		    						
		    						CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), userID);
		    						if(user != null)
		    						{
		    							jUser.set("name", user.getFullName());
		    							jUser.set("id", user.getUserID());
		    							jUserOptions.add(jUser);
		    						}
		    					}
		    				}
			    			else if(NString.equals(test.getName(), "FileNameLike"))
		    				{
		    					// Reverses the FileNameLike configuration built above: each direct
		    					// Pattern child of the parsed XML becomes one {Name} entry, and
		    					// other children are ignored.
		    					if (pair.getXML() != null) {
			                        IXMLNode node = DocReader.getInstance().parse(pair.getXML(), false);

			                        if (node.getChildren() != null) {
			                            for(IXMLNode n: node.getChildren()) {
			                                if (n.getNodeName().equals("Pattern")) {
												JObject jName = new JObject();
												jName.set("Name", n.getNodeValue());
												jAllNames.add(jName);
			                                }
			                            }
			                        }
			                    }
		    				}
		    				
		    				// Every test gets both FileNames and UserOptions, left empty when they
		    				// do not apply, so the client always finds both keys.
		    				jPair.set("FileNames", jAllNames);
		    				jPair.set("UserOptions", jUserOptions);		    				
		    				jPair.set("TestConfiguration", test.getConfigDescription(pair.getXML()));		    				

		    				jTests.add(jPair);
		    			}
		    		}
	            }
	            catch(Exception ex)
	            {
	            	istad.util.Debug.log(ex);
	            }
	        	
	        	jRule.set("Actions", jActions);
	        	jRule.set("Tests", jTests);
	        	
	        	jAttachmentsRules.add(jRule);
	        }
        }

    	jResponse.set("Rules", jAttachmentsRules);

		return jResponse;
	}

	/**
	 * Replaces the five XML special characters with entity references, so that `a<b & "c"` becomes
	 * `a&lt;b &amp; &quot;c&quot;`. A null input returns null. Concatenating that null into the
	 * XML above puts the text "null" inside the element.
	 */
	private static String escapeXML(String strText)
	{
		if(strText == null) return null;

		StringBuilder sb = new StringBuilder(strText.length());
		for(int n = 0; n < strText.length(); n++)
		{
			char c = strText.charAt(n);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
