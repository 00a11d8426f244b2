package ingen.oasis.core.awi.nww.api;

import norian.json.JObject;

/**
 * JSON formatter for an object that contains information about an attachment stored in a file
 */
public class FileContentJson extends ContentJson {
  /**
   * Keys under which the file's name and absolute path are stored in the wrapped JSON.
   */
  private static final String FILE_NAME_KEY = "fileName";
  private static final String FILE_PATH_KEY = "filePath";

  public FileContentJson() {
  }

  /**
   * Initializes this new object with the provided json object
   *
   * @param json json object that should be copied to this json object
   */
  public FileContentJson(JObject json) {
    // Setters in this class write through the inherited json field.
    super(json);
  }

  public void setFileName(String fileName) {
    json.set(FILE_NAME_KEY, fileName);
  }

  public String getFileName() {
    return json.getStringForKey(FILE_NAME_KEY);
  }

  public void setFilePath(String filePath) {
    json.set(FILE_PATH_KEY, filePath);
  }

  public String getFilePath() {
    return json.getStringForKey(FILE_PATH_KEY);
  }
}
