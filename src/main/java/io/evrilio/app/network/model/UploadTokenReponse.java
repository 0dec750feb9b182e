/*
 * Holds the result string that CommonService.getUploadToken returns directly, with no ApiResponse
 * wrapper.
 */
package io.evrilio.app.network.model;

public class UploadTokenReponse {
    private String result;

    public String getResult() {
        return result;
    }

    public UploadTokenReponse setResult(String result) {
        this.result = result;
        return this;
    }
}
