/*
 * Holds the code, mobile and vcode values that CommonService.verifyVcode sends as form fields of
 * the same names; the token that call also takes is passed separately, for instance from
 * FetchVcodeResponse.getToken.
 */
package io.evrilio.app.network.model;

public class VerifyVcodeRequest {
    private int code;
    private String mobile;
    private String vcode;

    public int getCode() {
        return code;
    }

    public VerifyVcodeRequest setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public VerifyVcodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public VerifyVcodeRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }
}
