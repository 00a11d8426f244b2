/*
 * Routes each attachments API request to one handler class, chosen by the "api" query parameter,
 * and returns that handler's response. Every handler receives the same context, monitor, response,
 * request and MIME message that this class received.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AttachmentsAPIHandler extends BaseAxiosApi 
{
	private static final String API_KEY = "api";
	
	/**
	 * Each request builds a new handler instance. The JObject that handler returns, which need not
	 * be the one passed in, becomes the response. Handler exceptions are not caught here, so they
	 * reach the caller.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception 
	{
		String strAPI = getAPI(ctx);
		if(!NString.isBlank(strAPI)) 
		{
			// String.equals matches names exactly and case-sensitively; a new endpoint needs a
			// case here as well as its handler class.
			switch(strAPI) 
			{
				case "GetAttachmentsByTransaction":
					GetAttachmentsByTransaction transactionAtts = new GetAttachmentsByTransaction();
					jResponse = transactionAtts.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetSingleAttachmentInfo":
					GetSingleAttachmentInfo singleAtts = new GetSingleAttachmentInfo();
					jResponse = singleAtts.process(ctx, mon, jResponse, jRequest, mm);
					break;	
				case "UpdateAttachmentValues":
					UpdateAttachmentValues updateVals = new UpdateAttachmentValues();
					jResponse = updateVals.process(ctx, mon, jResponse, jRequest, mm);
					break;	
				case "GetAttachmentColorOptions":
					GetAttachmentColorOptions attachmentColors = new GetAttachmentColorOptions();
					jResponse = attachmentColors.process(ctx, mon, jResponse, jRequest, mm);
					break;	
				case "DeleteSelectedAttachment":
					DeleteSelectedAttachment deleteAtt = new DeleteSelectedAttachment();
					jResponse = deleteAtt.process(ctx, mon, jResponse, jRequest, mm);
					break;	
				case "GetAttachmentCategoryOptions":
					GetAttachmentCategoryOptions attachmentCategory = new GetAttachmentCategoryOptions();
					jResponse = attachmentCategory.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetAttachmentsByTextSearch":
					GetAttachmentsByTextSearch attachmentSearch = new GetAttachmentsByTextSearch();
					jResponse = attachmentSearch.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "ApplyAttachmentRule":
					ApplyAttachmentRule applyAttachment = new ApplyAttachmentRule();
					jResponse = applyAttachment.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetAttachmentURL":
					GetAttachmentURL attachmentUrl = new GetAttachmentURL();
					jResponse = attachmentUrl.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "PDFLoader":
					PDFLoader pfdLoader = new PDFLoader();
					jResponse = pfdLoader.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "MSGLoader":
					MSGLoader msgLoader = new MSGLoader();
					jResponse = msgLoader.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetAttachmentPermissions":
					GetAttachmentPermissions attachmentPermissions = new GetAttachmentPermissions();
					jResponse = attachmentPermissions.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "SaveUserAttachmentColumns":
					SaveUserAttachmentColumns saveColumns = new SaveUserAttachmentColumns();
					jResponse = saveColumns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetUserAttachmentColumns":
					GetUserAttachmentColumns userColumns = new GetUserAttachmentColumns();
					jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GetAllAttachmentColumns":
					GetAllAttachmentColumns allColumns = new GetAllAttachmentColumns();
					jResponse = allColumns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "UploadInternalAttachment":
					UploadInternalAttachment internalUpload = new UploadInternalAttachment();
					jResponse = internalUpload.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "UploadNoteAttachment":
					UploadNoteAttachment noteUpload = new UploadNoteAttachment();
					jResponse = noteUpload.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					// An unknown name throws, as a blank one does below, so the caller gets an
					// exception rather than an empty response.
					throw new Exception("Unsupported api parameter");
			}
		}
		else 
			throw new Exception("Must provide api parameter");
		
		return jResponse;
	}
	
	
	/**
	 * Reads the raw value through the base class's getQueryParam; process rejects a blank value.
	 */
	private String getAPI(APIContext ctx)
	{
		return getQueryParam(ctx, API_KEY);
	}

}
