/*
 * Mutable holder for the outcome of an email send, shared between the request handler and the
 * background task.
 */
package ingen.oasis.core.awi.nww.api;

public class SendEmailStatus {

  /**
   * -1 means no status has been set yet.
   */
  private int httpStatus = -1;
  private final StringBuilder statusMessage = new StringBuilder();

  public void setHttpStatus(int httpStatus) {
    this.httpStatus = httpStatus;
  }

  public int getHttpStatus() {
    return httpStatus;
  }

  public void setStatusMessage(String message) {
    this.statusMessage.delete(0, this.statusMessage.length());
    this.statusMessage.append(message);
  }

  public String getStatusMessage() {
    return statusMessage.toString();
  }
}
