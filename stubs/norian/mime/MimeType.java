// Stand-in for the norian.mime library: the MIME types of the file kinds the program sends.
package norian.mime;

public enum MimeType
{
	PDF("application/pdf", "pdf"),
	EXCEL("application/vnd.ms-excel", "xls"),
	EXCELX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
	DOC("application/msword", "doc"),
	DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
	HTML("text/html", "html"),
	TEXT("text/plain", "txt"),
	PNG("image/png", "png"),
	JPEG("image/jpeg", "jpg"),
	BINARY("application/octet-stream", "");

	final String strMimeType;
	final String strExtension;

	MimeType(String strMimeType, String strExtension)
	{
		this.strMimeType = strMimeType;
		this.strExtension = strExtension;
	}

	public String mimeType()
	{
		return strMimeType;
	}

	/** The MIME type for a file extension (with or without its dot); application/octet-stream when unknown. */
	public static String getTypeForExtension(String strExtension)
	{
		String str = strExtension == null ? "" : strExtension.toLowerCase();
		if (str.startsWith("."))
			str = str.substring(1);
		if (str.equals("jpeg"))
			str = "jpg";
		if (str.equals("htm"))
			str = "html";
		for (MimeType mt : values())
			if (mt != BINARY && mt.strExtension.equals(str))
				return mt.strMimeType;
		return BINARY.strMimeType;
	}
}
