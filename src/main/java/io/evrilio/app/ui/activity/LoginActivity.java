/*
 * Logs a user in by phone number in two network steps. A tap on the fetch button checks the
 * number's format and requests a verification code, storing the response and starting a countdown
 * on the button; the navigation bar's right button then sends the typed code with that response's
 * token, and on success the verify result's token is used for the login call. A successful login
 * saves the user, opens the profile editor for new accounts and closes the screen. countryCode,
 * chosen from a dialog, is sent with the fetch and verify requests.
 */
package io.evrilio.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.FetchVcodeResponse;
import io.evrilio.app.network.model.LoginResponse;
import io.evrilio.app.network.model.VerifyVcodeResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.CountryCode;
import io.evrilio.app.util.Keyboard;
import io.evrilio.app.util.TrackUtil;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    /**
     * Counts fetch attempts during this activity's lifetime; it is incremented before each
     * request, sent with it, and never reset.
     */
    private int fetchTimes;

    @Bind(R.id.login_mobile_phone_edit_text)
    EditText mobilePhoneInput;

    @Bind(R.id.login_verify_code_edit_text)
    EditText verifyCodeInput;

    @Bind(R.id.login_fetch_verify_code_button)
    TextView fetchVerifyCodeButton;

    @Bind(R.id.login_navigation_bar)
    NavigationBar navigationBar;

    @Bind(R.id.login_country_code_view)
    TextView countryCodeView;

    @Bind(R.id.login_country_pick_button)
    TextView countryPickButton;

    @Bind(R.id.user_agreement_btn)
    TextView userAgreementBtn;

    /**
     * Calling code sent with the requests and used to choose the phone format check; the dialog in
     * onPickCountry replaces it.
     */
    private int countryCode = CountryCode.CHINA_MAINLAND;

    /**
     * Set only by a successful fetch; requestVerifyToken refuses to verify while it is null and
     * sends its token.
     */
    private FetchVcodeResponse fetchVcodeResponse;

    @OnClick(R.id.login_country_pick_button)
    void onPickCountry() {
        Set<String> countries = CountryCode.countries();
        // The set is copied into an array so the dialog's index which maps back to a country name.
        final CharSequence[] items = new CharSequence[countries.size()];
        countries.toArray(items);
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countryPickButton.setText(items[which]);
                        String country = (String) items[which];
                        int code = CountryCode.getCode(country);
                        countryCodeView.setText(String.format("+%d", code));
                        countryCode = code;
                    }
                })
                .show();
    }

    @OnClick(R.id.user_agreement_btn)
    void viewUserAgreement() {
        // Hands a fixed agreement address to the router to open.
        Routers.open("http://app.example/agreement/");
    }

    @OnClick(R.id.login_fetch_verify_code_button)
    void fetchVerifyCode() {
        //Check mobile phone
        String mobilePhone = mobilePhoneInput.getText().toString();
        if (TextUtils.isEmpty(mobilePhone)) {
            showToast(R.string.please_input_mobile);
            return;
        }

        // With code 86 the whole number must be a 1 followed by exactly ten digits: 12345678901
        // passes, 1234567890 fails; other codes accept any run of digits and hyphens, such as
        // 020-1234.
        final Pattern chinaP = Pattern.compile("1[\\d]{10}");
        final Pattern otherP = Pattern.compile("[\\d-]+");
        final Pattern checkPattern = countryCode == 86 ? chinaP: otherP;
        final Matcher match = checkPattern.matcher(mobilePhone);
        if (!match.matches()) {
            showToast(R.string.please_check_mobile);
            return;
        }

        //Fetch vcode
        this.fetchTimes++;
        fetchVcode();
    }

    private void fetchVcode() {
        final String mobilePhone = mobilePhoneInput.getText().toString();
        showLoading();
        NetworkMgr.getCommonService()
                .fetchVcode(this.countryCode, mobilePhone, this.fetchTimes)
                .enqueue(new ApiCallback<FetchVcodeResponse>() {
                    @Override
                    public void onSuccess(@NonNull FetchVcodeResponse result) {
                        hideLoading();
                        // The server's seconds value drives the countdown that keeps the button
                        // disabled until a new fetch is allowed.
                        updateButton(result.getSeconds());
                        fetchVcodeResponse = result;
                        verifyCodeInput.requestFocus();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        hideLoading();
                        // Falls back to a generic message when the server gives none.
                        if (!TextUtils.isEmpty(reason.getErrorMessage())) {
                            showToast(reason.getErrorMessage());
                        } else {
                            showToast(R.string.fetch_vcode_error);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must be attached by then.
        mobilePhoneInput.requestFocus();

        userAgreementBtn.setPaintFlags(userAgreementBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Keyboard.show(this);

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before validation, so every early return in requestVerifyToken
                // hides it again.
                showLoading();
                requestVerifyToken();
            }
        });
    }

    private void requestVerifyToken() {
        final String mobile = mobilePhoneInput.getText().toString();
        final String vcode = verifyCodeInput.getText().toString();
        if (fetchVcodeResponse == null) {
            showToast(R.string.please_fetch_vcode);
            hideLoading();
            return;
        }
        if (TextUtils.isEmpty(verifyCodeInput.getText())) {
            showToast(R.string.please_input_vcode);
            hideLoading();
            return;
        }
        // Sends the token from the latest successful fetch; a later fetch replaces it.
        final String token = fetchVcodeResponse.getToken();
        NetworkMgr.getCommonService()
                .verifyVcode(this.countryCode, mobile, vcode, token)
                .enqueue(new ApiCallback<VerifyVcodeResponse>() {
                    @Override
                    public void onSuccess(@NonNull VerifyVcodeResponse result) {
                        // The loading indicator stays up here; userLogin's callbacks hide it after
                        // the login request.
                        userLogin(result, mobile);
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        if (reason == null || TextUtils.isEmpty(reason.getErrorMessage())) {
                            showToast(R.string.vcode_error);
                        } else {
                            showToast(reason.getErrorMessage());
                        }
                        hideLoading();
                    }
                });
    }

    private void userLogin(@NonNull VerifyVcodeResponse result, final String mobile) {
        NetworkMgr.getUserService()
                .login(mobile, result.getToken())
                .enqueue(new ApiCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(@NonNull LoginResponse result) {
                        hideLoading();
                        TrackUtil.trackEvent(
                                "login.flow_valid.mobile_next",
                                null,
                                "result",
                                "success");
                        User.saveCurrent(result.getUser());
                        // Only new accounts are sent to EditUserInfoActivity; in both cases this
                        // activity finishes, so back does not return here.
                        if (result.isNew()) {
                            startActivity(EditUserInfoActivity.makeIntent(LoginActivity.this));
                        }
                        finish();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        super.onError(reason);
                        hideLoading();
                        if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                            showToast(reason.getErrorMessage());
                        }

                        // The failure event records the server message, or unknown when reason is
                        // null.
                        TrackUtil.trackEvent(
                                "login.flow_valid.mobile_next",
                                null,
                                "result",
                                "fail",
                                "fail.reason", reason == null ? "unknown": reason.getErrorMessage());
                    }
                });
    }

    /**
     * Counts down by re-posting itself every 1000 ms with one second less; with 3 the button shows
     * 3, 2 and 1 for a second each, and the call with 0 restores the label and re-enables it. Zero
     * or a negative value re-enables it at once.
     */
    private void updateButton(final int seconds) {
        fetchVerifyCodeButton.setText(String.format("重新发送(%d)", seconds));
        fetchVerifyCodeButton.setEnabled(false);
        if (seconds > 0) {
            fetchVerifyCodeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateButton(seconds - 1);
                }
            }, 1000);
        } else {
            fetchVerifyCodeButton.setText(R.string.fetch_verify_code);
            fetchVerifyCodeButton.setEnabled(true);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard on every finish, including after a successful login.
        super.finish();
        Keyboard.hide(this);
    }
}
