/*
 * Answers a text search with a JSON tree of matching items. process reads the search text and asks
 * RelevantFind for matches, then groups similar ones. A SearchSource bound to the same user
 * context and text supplies each item's title, summary, date and matched text. Each match becomes
 * an object holding its attachments and its sub-transactions, each sub-transaction with its own
 * attachments, and every array has a count beside it.
 */
package ingen.oasis.home.awi.api;

import ingen.oasis.core.ml.text.Match;
import ingen.oasis.core.ml.text.RelevantFind;
import ingen.oasis.home.awi.SearchSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/** Uses text matching for search support.
*/
public class SearchAPI extends BaseAxiosApi
{
	/**
	 * Holds the match list of the latest call; process replaces it twice per call, first with the
	 * raw finds and then with the grouped list.
	 */
	List<Match> al;

	@Override
	public JObject process(APIContext ctx,IMonitor mon,JObject response,JObject request,MimeMessage mm) throws Exception
	{
		// getRequest returns the nested "data" object when the client wrapped the parameters in
		// one, so searchText is read from either shape.
		JObject jData=getRequest(request);
		String strText=jData.getStringForKey("searchText");
		// Blank or missing text returns the given response with only a Message set, and no results
		// or count.
		if(NString.isBlank(strText))
		{
			response.set("Message","Must provide search text");
			return response;
		}

		JArray jaResults=new JArray();

		al=RelevantFind.getInstance().findAny(ctx.getUserContext(),0,200,strText);
		// Grouping works on the list from findAny, so the loop below walks the grouped matches,
		// not the raw ones.
		al=RelevantFind.getInstance().groupSimilar(ctx.getUserContext(),al,100,5);

		// The source needs the user context and the search text before any getItem call, because
		// every item field below is read through it.
		SearchSource source=new SearchSource();
		source.setContext(ctx.getUserContext());
		source.setText(strText);
		for(Match match:al)
		{
			JObject jMatch=new JObject();
			jMatch.set("uri",match.getURI());
			jMatch.set("title",source.getItemTitle(match));
			jMatch.set("summary",source.getItemSummary(match));
			jMatch.set("date",source.getItemDate(match));
			jMatch.set("matches",source.getItemMatch(match));

			JArray jaAttachments=new JArray();
			// A null or empty attachment list still yields an empty array and attCount 0, so both
			// keys are always present.
			if(match.getAttachments()!=null && !match.getAttachments().isEmpty())
			{
				for(Match subAttachment:match.getAttachments())
				{
					JObject jAttachment=new JObject();
					jAttachment.set("uri",subAttachment.getURI());
					jAttachment.set("title",source.getItemTitle(subAttachment));
					jAttachment.set("summary",source.getItemSummary(subAttachment));
					jAttachment.set("date",source.getItemDate(subAttachment));
					jAttachment.set("matches",source.getItemMatch(subAttachment));
					jaAttachments.add(jAttachment);
				}
			}
			jMatch.set("attCount",jaAttachments.getSize());
			jMatch.set("attachments",jaAttachments);

			JArray jaSubMatches=new JArray();
			// Only one level of sub-transactions is written; nested sub-transactions of a
			// sub-match are not read.
			if(match.getSubTransactions()!=null && !match.getSubTransactions().isEmpty())
			{
				for(Match subMatch:match.getSubTransactions())
				{
					JObject jSubMatch=new JObject();
					jSubMatch.set("uri",subMatch.getURI());
					jSubMatch.set("title",source.getItemTitle(subMatch));
					jSubMatch.set("summary",source.getItemSummary(subMatch));
					jSubMatch.set("date",source.getItemDate(subMatch));
					jSubMatch.set("matches",source.getItemMatch(subMatch));

					JArray jaSubAttachments=new JArray();
					if(subMatch.getAttachments()!=null && !subMatch.getAttachments().isEmpty())
					{
						for(Match subAttachment:subMatch.getAttachments())
						{
							JObject jSubAttachment=new JObject();
							jSubAttachment.set("uri",subAttachment.getURI());
							jSubAttachment.set("title",source.getItemTitle(subAttachment));
							jSubAttachment.set("summary",source.getItemSummary(subAttachment));
							jSubAttachment.set("date",source.getItemDate(subAttachment));
							jSubAttachment.set("matches",source.getItemMatch(subAttachment));
							jaSubAttachments.add(jSubAttachment);
						}
					}
					jSubMatch.set("attCount",jaSubAttachments.getSize());
					jSubMatch.set("attachments",jaSubAttachments);
					jaSubMatches.add(jSubMatch);
				}
			}
			jMatch.set("subCount",jaSubMatches.getSize());
			jMatch.set("subMatches",jaSubMatches);
			jaResults.add(jMatch);
		}
		response.set("count",jaResults.getSize());
		response.set("results",jaResults);
		return response;
	}
}
