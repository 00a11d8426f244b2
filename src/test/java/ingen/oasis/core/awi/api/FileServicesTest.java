/*
 * Uploads four small files and asks GetFileService for each by name and path in the temp
 * directory. Each file must come back unchanged, with the Content-Type of its extension. A CSV is
 * then uploaded through FileUploadService with a PLU upload model. Its contents are read back from
 * the file path recorded in OASIS_PREFERENCES.
 */
package ingen.oasis.core.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.io.TempFile;

/**
 * Files uploaded with UploadFileToProcess and FileUploadService, then served back by GetFileService
 * (and the file service of each type it hands on to) with the type of their extension.
 */
public class FileServicesTest
{
	@Test
	public void uploadedFilesAreServedByType() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Each pair is an uploaded file name and the Content-Type expected when it is served; a
		// .csv is expected as text/plain.
		String[][] astrTypes = { { "fstest.pdf", "application/pdf" }, { "fstest.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
				{ "fstest.png", "image/png" }, { "fstest.csv", "text/plain" } };
		for (String[] astr : astrTypes)
		{
			assertEquals("{}", wp.upload("UploadFileToProcess", astr[0], ("content of " + astr[0]).getBytes()));
			// The path assumes the upload is written into the shared temp directory under its
			// uploaded name.
			String strPath = new File(TempFile.getTempDirectoryFile(), astr[0]).getAbsolutePath();
			// The request names the file twice, by its bare name and by its absolute path.
			HttpResponse<String> r = wp.send(HttpRequest.newBuilder(URI.create(WebProgram.base() + "API?ajax=GetFileService")).header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString("{\"data\":{\"fileName\":\"" + astr[0] + "\",\"filePath\":\"" + strPath + "\"}}")));
			assertEquals("content of " + astr[0], r.body());
			assertEquals(astr[1], r.headers().firstValue("Content-Type").orElse(null));
		}

		wp.upload("FileUploadService&model=ingen.oasis.plu.awi.update.file.PLUFileUploadSource&uri=", "fstest-prices.csv", "Part,Cost\n".getBytes());
		try (Connection conn = WebProgram.connect();
				ResultSet rs = conn.createStatement().executeQuery("SELECT VarValue FROM OASIS_PREFERENCES WHERE SysSignature = 'PLUFileUpload' AND VarValue LIKE '%fstest-prices.csv'"))
		{
			rs.next();
			assertEquals("Part,Cost\n", Files.readString(Path.of(rs.getString(1))));
		}
	}
}
