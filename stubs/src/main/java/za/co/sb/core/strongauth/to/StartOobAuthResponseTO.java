/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.strongauth.to;

import za.co.sb.core.to.TransferObject;

/**
 * The start of a QR-code or push sign-in: status codes, the handle to poll with and the Base64 QR image.
 */
public class StartOobAuthResponseTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private int statusCode;
    private Integer pushStatus;
    private String oobHandle;
    private String qrImage;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getOobHandle() {
        return oobHandle;
    }

    public void setOobHandle(String oobHandle) {
        this.oobHandle = oobHandle;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }
}
