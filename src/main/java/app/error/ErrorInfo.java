package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class ErrorInfo {
    public int errorCode = -1;
    public String errorMsg = "";

    public ErrorInfo() {
    }

    public ErrorInfo(MimoAdError errorInfo) {
        errorCode = errorInfo.ERROR_CODE;
        errorMsg = errorInfo.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
