/*
 * Checked exception that carries a numeric code and a message kept in its own field.
 */
package brarolin.dz.base.commom.security;

public class PlutoException extends Exception {
  int code;
  String detailMessage;

  public PlutoException(int code, String detailMessage) {
    // No message reaches the superclass, so getMessage returns null; read getDetailMessage
    // instead.
    super();
    this.code = code;
    this.detailMessage = detailMessage;
  }

  public String getDetailMessage() {
    return detailMessage;
  }

}
