/*
 * Feeds ready-made Retrofit responses to an ApiCallback and records in seen, in order, which of
 * onSuccess or onError it called.
 */
package io.evrilio.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import io.evrilio.stubs.phone.Phone;
import retrofit.Response;

@RunWith(Phone.Runner.class)
public class ApiCallbackTest {
    /**
     * JUnit makes a new instance for each test, so seen starts empty every time.
     */
    private final List<String> seen = new ArrayList<>();
    private final ApiCallback<String[]> callback = new ApiCallback<String[]>() {
        @Override
        public void onSuccess(String[] result) {
            seen.add("result " + result[0]);
        }

        @Override
        public void onError(ErrorResponse reason) {
            seen.add("error " + reason.getErrorMessage());
        }
    };

    private void answer(String json) {
        // TypeToken keeps the generic type, so Gson builds an ApiResponse with a String[] result.
        ApiResponse<String[]> body = JsonUtil.fromJson(json, new TypeToken<ApiResponse<String[]>>() {}.getType());
        callback.onResponse(Response.success(body), null);
    }

    @Test
    public void envelopeCodeDecides() {
        // Code 0 passes the result array to onSuccess, while code 3 goes to onError with the
        // envelope's message.
        answer("{'code':0,'result':['chun mian']}");
        answer("{'code':3,'message':'验证码错误'}");
        assertEquals("[result chun mian, error 验证码错误]", seen.toString());
    }

    @Test
    public void http405LogsOut() {
        User.saveCurrent(JsonUtil.fromJson("{'_id':'u1','token':'k'}", User.class));
        // An HTTP 405 is taken as an expired token: the stored user is cleared and onError gets a
        // fixed message.
        callback.onResponse(Response.<ApiResponse<String[]>>error(405,
                ResponseBody.create(MediaType.parse("text/plain"), "")), null);
        assertNull(User.currentUser());
        assertEquals("[error token过期，请重新登录]", seen.toString());
    }
}
