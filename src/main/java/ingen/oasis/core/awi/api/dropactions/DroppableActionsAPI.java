/*
 * Routes a drop request to one action chosen by the "api" query parameter. When the MIME message
 * carries file parts, they are first copied to temporary files and only "UploadAndGetO2O" can run.
 * With no files, one of the three mapping actions runs instead and gets a null file list. Each
 * action receives the incoming response and returns the one sent back. Any exception is logged and
 * added as an "error" entry on the response rather than thrown.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.util.Debug;
import norian.util.NString;

public class DroppableActionsAPI extends BaseAxiosApi {
	private final String URI_KEY = "uri";
	private final String API_KEY = "api";
	private final String FILE_KEY = "filePath";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
		try {		
			String strURI = getURI(ctx);
			String strAPI = getAPI(ctx);
			ArrayList<File> files = getFiles(mm);

			// Whether files are attached decides which actions are reachable, not the api name
			// alone; e.g. api=MapCustomers with one attached file matches no case and returns the
			// response unchanged.
			if(!files.isEmpty()) {
				// A missing api parameter makes this switch on a null string throw, which the
				// catch below turns into the error entry.
				switch(strAPI) {
					case "UploadAndGetO2O":
						UploadAndGetO2O uO2O = new UploadAndGetO2O();
						response = uO2O.process(ctx, mon, response, request, strURI, files);
						break;
					default:
						break;
				}
			}
			else {
				switch(strAPI) {
					case "MapManufacturers":
						MapManufacturers mfgs = new MapManufacturers();
						response = mfgs.process(ctx, mon, response, request, strURI, null);
						break;
					case "MapRepresentatives":
						MapRepresentatives reps = new MapRepresentatives();
						response = reps.process(ctx, mon, response, request, strURI, null);
						break;
					case "MapCustomers":
						MapCustomers custs = new MapCustomers();
						response = custs.process(ctx, mon, response, request, strURI, null);
					default:
						break;
				}
			}

		} catch(Exception ex) {
			Debug.getInstance().log("Error getting notes........");
			Debug.getInstance().log(ex);
			
			// If an action throws, response still refers to the object passed in, so the error is
			// set on that.
			response.set("error", "Error getting notes........");
		}

		return response;
	}

	/**
	 * Copies each part backed by a file into a new temp file named after the part's base file
	 * name, keeping part order; parts without a file are skipped and a null message gives an empty
	 * list.
	 */
	private ArrayList<File> getFiles(MimeMessage mm) throws Exception {
		ArrayList<File> files = new ArrayList<File>();

		if (mm != null) {

			for (int nPart = 0; nPart < mm.getPartCount(); nPart++) {
				MimePart mp = mm.getPart(nPart);

				if (mp.getFile() != null) {
					byte[] bytes;
					try (InputStream in = new FileInputStream(mp.getFile())) {
						long length = mp.getFile().length();

						// You cannot create an array using a long type.
						// It needs to be an int type.
						bytes = new byte[(int) length];

						in.read(bytes);
					}

					File newFile = TempFile.createTempFile(getBaseFileName(mp.getFileName()));

					try (OutputStream out = new FileOutputStream(newFile)) {
						out.write(bytes);
					}

					files.add(newFile);
				}
			}
		}

		return files;
	}

	/**
	 * Keeps the text after the last forward or back slash, so "C:\docs\a.pdf" and "dir/a.pdf" both
	 * give "a.pdf"; with neither slash the index is -1 and substring(0) returns the whole name.
	 */
	private static String getBaseFileName(String strFileName) {
		if (strFileName == null) {
			return null;
		}

		int nIndex = Math.max(strFileName.lastIndexOf('/'), strFileName.lastIndexOf('\\'));

		return strFileName.substring(nIndex + 1);
	}

	private String getURI(APIContext ctx) {
		String strURI =  getQueryParam(ctx, URI_KEY);
		
		//strip the PageID query param from the URI
		strURI = NString.replaceAll(strURI,"?PageID=", "");
		
		return strURI;
	}

	private String getAPI(APIContext ctx) {
		String strAPI =  getQueryParam(ctx, API_KEY);
		
		return strAPI;
	}

	private String getFilePath(APIContext ctx) {
		String strFilePath =  getQueryParam(ctx, FILE_KEY);
		
		return strFilePath;
	}

	
}
