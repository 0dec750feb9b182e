/*
 * Holds the code, mobile and time values that CommonService.fetchVcode sends as form fields of the
 * same names; code and time are primitive ints that default to 0, and every setter returns this.
 */
package io.evrilio.app.network.model;

public class VCodeRequest {
    private int code;
    private String mobile;
    private int time;

    public int getCode() {
        return code;
    }

    public VCodeRequest setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public VCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public int getTime() {
        return time;
    }

    public VCodeRequest setTime(int time) {
        this.time = time;
        return this;
    }
}
