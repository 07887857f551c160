/*
 * Shows the company-code form and, on continue, saves a nonblank trimmed code through PrefsStore
 * before opening sign-in, because InitalLoginActivity reads the code back from there for its login
 * call.
 */
package jaltero.lms.eep.MVPProject.ui.CompanyCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.common.BaseActivity;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.utils.helpers.ViewUtils;

/**
 * Asks for the company code, keeps it and opens sign-in.
 */
public class CompanyCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_code);
        final EditText companyCode = findViewById(R.id.et_company_code);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = companyCode.getText().toString().trim();
                // A blank or whitespace-only entry trims to empty; it only shows an alert and
                // nothing is saved.
                if (code.isEmpty()) {
                    ViewUtils.showAlert(CompanyCodeActivity.this, getString(R.string.enter_company_code));
                    return;
                }
                PrefsStore.saveCompanyCode(CompanyCodeActivity.this, code);
                startActivity(new Intent(CompanyCodeActivity.this, InitalLoginActivity.class));
                // Finishing removes this screen from the back stack; InitalLoginActivity's back
                // handling starts a new one instead.
                finish();
            }
        });
    }
}
