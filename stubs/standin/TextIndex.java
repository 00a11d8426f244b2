// Stand-in for the text index of the TS2 server: keeps the keywords that IndexPut sends, by database and signature, while it runs, finds them by their words for IndexGet, and splits a text into its words for PAT_NL1.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;

/**
 * A document is the "Keywords" object of its IndexPut: "rawtext" and arrays of values by keyword
 * (ManufacturerID, TransactionSignature ...); without "Reset" a put adds to the document. IndexGet
 * weighs each document by the words of its "rawtext" that the document holds, the rarer the word
 * the more; its other keywords must each be found in the document, and "LimitTypes" names the
 * transaction types (the signature's first part) it may answer.
 */
public class TextIndex
{
	HashMap<String, TreeMap<String, JObject>> hmDatabases = new HashMap<String, TreeMap<String, JObject>>();

	synchronized JObject answer(String strCall, JObject joRequest)
	{
		JObject jo = new JObject();
		JObject joKeywords = joRequest.getObjectForKey("Keywords");
		TreeMap<String, JObject> tmDocuments = hmDatabases.computeIfAbsent(String.valueOf(joRequest.getStringForKey("DBID")).trim(), k -> new TreeMap<String, JObject>());
		if (strCall.equals("PAT_NL1"))
		{
			JArray ja = new JArray();
			for (String str : words(joRequest.getStringForKey("text")))
				ja.add(str);
			jo.set("parsed", ja);
		}
		else if (strCall.equals("IndexPut"))
		{
			String strSignature = joRequest.getStringForKey("Signature");
			JObject joDocument = tmDocuments.get(strSignature);
			if (joDocument == null || joRequest.getBooleanForKey("Reset"))
				tmDocuments.put(strSignature, joKeywords);
			else
				for (String strKey : joKeywords.getKeys())
				{
					JValue jv = joKeywords.getForKey(strKey);
					if (jv instanceof JArray && joDocument.getArrayForKey(strKey) != null)
						joDocument.getArrayForKey(strKey).addAll((JArray) jv);
					else if (!(jv instanceof JArray) && joDocument.getStringForKey(strKey) != null)
						joDocument.set(strKey, joDocument.getStringForKey(strKey) + "\n" + joKeywords.getStringForKey(strKey));
					else
						joDocument.set(strKey, jv);
				}
		}
		else
			jo.set("Matches", find(tmDocuments, joKeywords, joRequest.getArrayForKey("LimitTypes")));
		jo.set("Message", "Ok");
		return jo;
	}

	JArray find(TreeMap<String, JObject> tmDocuments, JObject joKeywords, JArray jaTypes)
	{
		List<String> alTypes = new ArrayList<String>();
		for (int n = 0; jaTypes != null && n < jaTypes.getSize(); n++)
			alTypes.add(jaTypes.get(n).getStringValue());
		HashMap<String, List<String>> hmWords = new HashMap<String, List<String>>();
		HashMap<String, Integer> hmDocumentCount = new HashMap<String, Integer>();
		for (String strSignature : tmDocuments.keySet())
		{
			List<String> alWords = words(text(tmDocuments.get(strSignature)));
			hmWords.put(strSignature, alWords);
			for (String str : new java.util.HashSet<String>(alWords))
				hmDocumentCount.merge(str, 1, Integer::sum);
		}
		List<String> alQuery = words(joKeywords.getStringForKey("rawtext"));
		ArrayList<Object[]> alMatches = new ArrayList<Object[]>();
		for (String strSignature : tmDocuments.keySet())
		{
			JObject joDocument = tmDocuments.get(strSignature);
			if (!alTypes.isEmpty() && !alTypes.contains(strSignature.split(":")[0]))
				continue;
			boolean bFound = true;
			for (String strKey : joKeywords.getKeys())
				if (!strKey.equals("rawtext") && joKeywords.getStringForKey(strKey) != null)
				{
					String strValue = joKeywords.getStringForKey(strKey);
					JArray ja = joDocument.getArrayForKey(strKey);
					boolean bValue = hmWords.get(strSignature).containsAll(words(strValue));
					for (int n = 0; ja != null && n < ja.getSize(); n++)
						bValue |= strValue.equalsIgnoreCase(ja.getString(n));
					bFound &= bValue;
				}
			double dWeight = alQuery.isEmpty() ? 1 : 0;
			for (String str : alQuery)
			{
				int nCount = 0;
				for (String strWord : hmWords.get(strSignature))
					if (strWord.equals(str))
						nCount++;
				if (nCount > 0)
					dWeight += nCount * Math.log(1 + (double) tmDocuments.size() / hmDocumentCount.get(str));
			}
			if (bFound && dWeight > 0)
				alMatches.add(new Object[] { strSignature, dWeight });
		}
		alMatches.sort((a1, a2) -> Double.compare((Double) a2[1], (Double) a1[1]));
		JArray ja = new JArray();
		for (Object[] ao : alMatches)
		{
			JObject joMatch = new JObject();
			joMatch.set("Signature", (String) ao[0]);
			joMatch.set("Weight", (Double) ao[1]);
			ja.add(joMatch);
		}
		return ja;
	}

	/**
	 * The document's text and the values of its other keywords.
	 */
	static String text(JObject jo)
	{
		StringBuilder sb = new StringBuilder();
		for (String strKey : jo.getKeys())
		{
			JArray ja = jo.getArrayForKey(strKey);
			if (ja == null)
				sb.append(jo.getStringForKey(strKey)).append('\n');
			for (int n = 0; ja != null && n < ja.getSize(); n++)
				sb.append(ja.getString(n)).append('\n');
		}
		return sb.toString();
	}

	static List<String> words(String str)
	{
		List<String> al = new ArrayList<String>();
		for (String strWord : (str == null ? "" : str).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!strWord.isEmpty())
				al.add(strWord);
		return al;
	}
}
