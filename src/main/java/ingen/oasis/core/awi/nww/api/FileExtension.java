/*
 * Lists known file extensions and maps extension text back to a constant.
 */
package ingen.oasis.core.awi.nww.api;

/**
 * Known file extensions, looked up by their extension text
 */

public enum FileExtension {
  SVG("svg"),PNG("png"),PDF("pdf"),EXCEL("xls"),MODERN_EXCEL("xlsx"),JSON("json"),TEXT("txt");

  private String extension;
  private FileExtension(String extension){
    this.extension = extension;
  }
  public String value(){
    return extension;
  }

  /**
   * Matches exactly, case-sensitive and without a leading dot, so "PDF" or ".pdf" gives null; a
   * null argument also gives null.
   */
  public static FileExtension getByExtension(String extension){
    for (FileExtension k : FileExtension.values()){
      if (k.value().equals(extension)){
        return k;
      }
    }
    return null;
  }
}
