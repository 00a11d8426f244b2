/*
 * JSON object whose serialised form is the raw bytes of a file, copied unchanged to the output
 * stream, so the file must already hold valid JSON.
 */
package ingen.oasis.core.awi.nww.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norian.io.TieInputStreamToOutputStream;
import norian.json.JObject;

public class JSONFileObject extends JObject {
  File file;
  public JSONFileObject(File file){
    this.file = file;
  }
  @Override
  public void writeJSON(OutputStream os) throws IOException {
    try (InputStream is = new FileInputStream(file)) {
      TieInputStreamToOutputStream.copy(os, is);
    }
  }

}
