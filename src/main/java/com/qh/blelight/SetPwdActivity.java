/*
 * Lets the user set a password, either to finish registering by email or to reset a forgotten one,
 * using the email address and verification code passed in the Intent's "data" bundle. One shared
 * listener watches both password fields: it shows each field's visibility checkbox and enables the
 * submit button only when both fields hold text. Submitting runs check(), which validates the
 * input and then calls either the reset endpoint or the registration endpoint through Retrofit. On
 * success the callbacks store the login name and hashed password in MyApplication and close the
 * screen. A login helper that saves credentials to the "setting" SharedPreferences and an
 * email-format check complete the class.
 */
package com.qh.blelight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qh.net.RetrofitApiService;
import com.qh.net.RetrofitUtils;
import com.qh.net.bean.ResponModel;
import com.qh.net.bean.User;
import com.qh.tools.MD5Util;
import com.qh.tools.MacUtils;
import com.qh.tools.StatusBarUtil;
import com.obvovik.hlight.R;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own TextWatcher for both password fields and its own checked-change listener
 * for both checkboxes, so each callback has to work out which view fired it.
 */
public class SetPwdActivity extends Activity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    private MyApplication mMyApplication;
    private Button btn_getCode;
    private EditText ed_pwd1, ed_pwd2;
    private CheckBox checkbox_inspect, checkbox_inspect1;
    /**
     * All three values are read from the Intent bundle: num is the email address that is validated
     * and sent, and code is the verification code forwarded to the server unchanged.
     */
    private String type, num, code;
    /**
     * True selects reset mode; it stays false when no bundle arrives, so the default is
     * registration.
     */
    private boolean isf;
    private SharedPreferences setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If the application object is not a MyApplication, the cast throws and the singleton is
        // used instead; the null check below covers the remaining gap.
        try {
            mMyApplication = (MyApplication) getApplication();
        } catch (Exception e) {
            mMyApplication = MyApplication.getInstance();
        }
        if (mMyApplication == null) {
            mMyApplication = MyApplication.getInstance();
        }

        // initview must run before setListener, because the listeners attach to the views that
        // initview assigns.
        initview();
        setListener();
    }

    private void initview() {
        btn_getCode = findViewById(R.id.btn_getCode);
        ed_pwd1 = findViewById(R.id.ed_pwd1);
        ed_pwd2 = findViewById(R.id.ed_pwd2);
        checkbox_inspect = findViewById(R.id.checkbox_inspect);
        checkbox_inspect1 = findViewById(R.id.checkbox_inspect1);

        Bundle bundle = getIntent().getBundleExtra("data");
        if(bundle!=null) {
            type = bundle.getString("type");
            num = bundle.getString("num");
            code = bundle.getString("code");
            isf = bundle.getBoolean("isf");

            Log.e("--","type="+type+" num="+num+" isf="+isf);
        }
        // In reset mode the title, the heading and the button text change, while the layout keeps
        // its registration wording otherwise.
        if(isf) {
            ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.resetpwd));
            ((TextView)findViewById(R.id.tvRegist)).setText(getString(R.string.resetpwd));
            btn_getCode.setText(getString(R.string.ptp_fin));
        }
    }

    private void setListener() {
        ed_pwd1.addTextChangedListener(this);
        ed_pwd2.addTextChangedListener(this);
        checkbox_inspect.setOnCheckedChangeListener(this);
        checkbox_inspect1.setOnCheckedChangeListener(this);

        btn_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    /**
     * Two checks apply in both modes: "abc12" (5 chars) shows Passwordminmum, and "abc123" against
     * "abc124" shows different_passwords; both stop before any request.
     */
    private void check() {
        if(ed_pwd1.getText().toString().length() < 6){
            Toast.makeText(mMyApplication, getString(R.string.Passwordminmum), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ed_pwd1.getText().toString().equals(ed_pwd2.getText().toString())){
            Toast.makeText(mMyApplication, getString(R.string.different_passwords), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reset mode sends the password after only these two checks, while registration also
        // requires each field to be at most 20 characters.
        if(isf) {
            setPwd();
        } else {
            // 长度在6-20之间
            if ((ed_pwd1.getText().toString().length() >= 6 & ed_pwd1.getText().toString().length() <= 20)
                    & (ed_pwd2.getText().toString().length() >= 6 & ed_pwd2.getText().toString().length() <= 20) &
                    ed_pwd1.getText().toString().equals(ed_pwd2.getText().toString())) {
                // Registration hashes with getNewMD5, whereas the reset path hashes with getMD5,
                // so the server receives only a hash on both paths.
                String md5 = MD5Util.getNewMD5(ed_pwd1.getText().toString());

                // 密码输入无误
                if (isEmail(num)) {
                    emailRegister(num, code, md5);
                } else {
                    Toast.makeText(mMyApplication, getString(R.string.mail_failed_to_send), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMyApplication, getString(R.string.RegisterEnterPassword), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The raw text is passed on; resetEmailPWD does the hashing.
     */
    public void setPwd(){
        resetEmailPWD(false,num, code, ed_pwd1.getText().toString());
    }


    public void emailRegister(final String email, final String code, final String pwd) {

        RetrofitUtils.getInstance().getRetrofit().create(RetrofitApiService.class).emailRegister(email, code, "", pwd, MacUtils.getMac())
                .enqueue(new Callback<ResponModel<String>>() {
                    @Override
                    public void onResponse(Call<ResponModel<String>> call, Response<ResponModel<String>> response) {
                        // Flags 0–2 only show a toast and flag 3 logs in and closes; any other
                        // flag does nothing and the screen stays open.
                        if (response != null && response.body() != null) {
                            switch (response.body().getFlag()) {
                                case 0:
                                    // 邮箱已注册
                                    Toast.makeText(mMyApplication, getString(R.string.this_email_is_alrealdy_registered), Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // 注册成功
                                    Toast.makeText(mMyApplication, getString(R.string.Registration_successful), Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    // 发送邮件失败
                                    Toast.makeText(mMyApplication, getString(R.string.mail_failed_to_send), Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    // This stores the field num rather than the email parameter;
                                    // from check() they hold the same value. pwd is already the
                                    // MD5 hash.
                                    mMyApplication.loginName = num;
                                    mMyApplication.pwd = pwd;
                                    finish();
                                    break;
                            }

                        } else {
                            Toast.makeText(mMyApplication, getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponModel<String>> call, Throwable t) {
                        Toast.makeText(mMyApplication, getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void resetEmailPWD(final boolean isFinish, final String email, final String code, final String pwds) {
        // The hashed value, not the typed text, is what later lands in mMyApplication.pwd.
        final String pwd = MD5Util.getMD5(pwds);
        RetrofitUtils.getInstance().getRetrofit().create(RetrofitApiService.class).resetPWD(email, code, pwd)
                .enqueue(new Callback<ResponModel<String>>() {
                    @Override
                    public void onResponse(Call<ResponModel<String>> call, Response<ResponModel<String>> response) {
                        Log.e(" = = =  ", "response: " + (response != null && response.body() != null ? response.body().getFlag() : null));
                        // Here flag 0 means success, unlike emailRegister, where 0 means the email
                        // is already registered.
                        if (response != null && response.body() != null && response.body().getFlag() == 0) {
                            mMyApplication.loginName = email;
                            mMyApplication.pwd = pwd;
                            finish();
                        } else {
                            Toast.makeText(mMyApplication, getString(R.string.sendfailure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponModel<String>> call, Throwable t) {
                        Toast.makeText(mMyApplication, getString(R.string.sendfailure), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both fields are re-evaluated on each keystroke in either one. For example, with "a" in the
     * first field and nothing in the second, only the first checkbox shows and the button stays
     * disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(ed_pwd1.getText())) {
            checkbox_inspect.setVisibility(View.VISIBLE);
        } else {
            checkbox_inspect.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ed_pwd2.getText())) {
            checkbox_inspect1.setVisibility(View.VISIBLE);
        } else {
            checkbox_inspect1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ed_pwd1.getText()) && !TextUtils.isEmpty(ed_pwd2.getText())) {
            btn_getCode.setEnabled(true);
        } else {
            btn_getCode.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any checkbox other than checkbox_inspect is treated as checkbox_inspect1 and toggles
        // ed_pwd2; checked shows the text plainly, and unchecked masks it.
        if (buttonView.getId() == checkbox_inspect.getId()) {
            if (isChecked) {
                ed_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ed_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            if (isChecked) {
                ed_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ed_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Maps a server login flag to a message: 2 means wrong name or password, 3 means not yet a
     * user.
     */
    public void loginResult(Activity context, int code) {
        String msg = "";
        switch (code) {
            case 2:
                msg = context.getResources().getString(R.string.login_name_or_password_is_wrong);
                break;
            case 3:
                msg = context.getResources().getString(R.string.You_are_not_a_user_yet_please);
                break;
            default:
                break;
        }
        // Any other code, such as 4, falls back to the literal "error".
        if (TextUtils.isEmpty(msg)) {
            msg = "error";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the login name with a getNewMD5 hash of the password and the fixed arguments "" and
     * "10B"; only flag 1 counts as success.
     */
    public void login(final String loginName, final String pwd) {
        final String pwd1 = MD5Util.getNewMD5(pwd);
        RetrofitUtils.getInstance().getRetrofit().create(RetrofitApiService.class).loginPost(loginName, pwd1, "", "10B").enqueue(new Callback<ResponModel<User>>() {
            @Override
            public void onResponse(Call<ResponModel<User>> call, Response<ResponModel<User>> response) {
                // A missing response body shows the Registration_failed toast.
                if (response == null || response.body() == null) {
                    Toast.makeText(mMyApplication, getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                int flag = response.body().getFlag();
                User user = response.body().getData();
                if (flag != 1) {
                    loginResult(SetPwdActivity.this, flag);
                    return;
                }
                mMyApplication.islogin = true;
                // 存储登录信息
                SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("login_name", loginName);
                // The pwd argument is stored as given, while the request carried its hash pwd1.
                editor.putString("login_pwd", pwd);
                editor.putString("userId", user.getId() + "");
                // commit writes synchronously, so the preferences are saved before finish closes
                // the screen.
                editor.commit();
                finish();
            }

            @Override
            public void onFailure(Call<ResponModel<User>> call, Throwable t) {
                Toast.makeText(mMyApplication, getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String emailtype = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\." +
            "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    /**
     * 验证邮箱格式
     */
    public boolean isEmail(String strEmail) {
        Log.e("email", "email=" + strEmail);
        // Pattern.matches throws NullPointerException on a null argument, so num must have come in
        // the bundle.
        return Pattern.matches(emailtype, strEmail);
    }

}
