// Stand-in for the China Merchants Bank pay SDK's CMBResponse: a pay answer's code and message.
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
