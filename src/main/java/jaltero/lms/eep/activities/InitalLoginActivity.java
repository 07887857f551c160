/*
 * Reads the company code from PrefsStore and the typed credentials, sends them with
 * ApiClient.login and handles the answer on the main thread. A 2xx body is parsed twice: its
 * "user" object becomes the User and the whole body becomes SystemCustomizations, and both are
 * saved in AppDataManager before MainActivity opens. Any other answer shows the server's "message"
 * when the body carries one, and the generic connection error otherwise.
 */
package jaltero.lms.eep.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.common.BaseActivity;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.common.network.ApiCallback;
import jaltero.lms.eep.common.network.ApiClient;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.utils.helpers.AppDataManager;
import jaltero.lms.eep.utils.helpers.ViewUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in to the selected company. On success the user and the company's system
 * customizations are saved and the main screen opens; a refusal shows the server's message.
 */
public class InitalLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText userName = findViewById(R.id.et_username);
        final EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is sent as typed, so leading or
                // trailing spaces count as part of it; neither field is checked for being empty.
                ApiClient.login(InitalLoginActivity.this, PrefsStore.getCompanyCode(InitalLoginActivity.this),
                        userName.getText().toString().trim(), password.getText().toString(), new ApiCallback() {
                            @Override
                            public void onResponse(String response) {
                                onSignedIn(response);
                            }

                            @Override
                            public void onFailure(IOException exception, String response) {
                                ViewUtils.showAlert(InitalLoginActivity.this, messageOf(response));
                            }
                        });
            }
        });
    }

    /** Back leads to the company-code screen, where a mistyped code can be replaced. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CompanyCodeActivity.class));
        finish();
    }

    private void onSignedIn(String response) {
        try {
            // A body that isn't JSON, or lacks a "user" object, throws JSONException here or on
            // the next line, before anything is saved, so the user stays on this screen with the
            // connection error.
            JSONObject json = new JSONObject(response);
            User user = AppDataManager.GSON.fromJson(json.getJSONObject("user").toString(), User.class);
            // The whole body is parsed again, so only its top-level "systemCustomizations" array
            // fills the list; an answer without that key leaves the list null.
            SystemCustomizations customizations = AppDataManager.GSON.fromJson(response, SystemCustomizations.class);
            AppDataManager.getInstance().saveSystemCustomizations(customizations);
            AppDataManager.getInstance().saveUser(user);
        } catch (JSONException e) {
            ViewUtils.showAlert(this, getString(R.string.connection_error));
            return;
        }
        // Reached only when both saves have run.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private String messageOf(String response) {
        // onFailure passes null for a network error, so that case goes straight to the generic
        // text.
        if (response != null) {
            try {
                // A body that isn't JSON, or has no "message" key, throws and falls through to the
                // generic text.
                return new JSONObject(response).getString("message");
            } catch (JSONException ignored) {
            }
        }
        return getString(R.string.connection_error);
    }
}
