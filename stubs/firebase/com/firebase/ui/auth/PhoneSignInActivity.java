// A stand-in for FirebaseUI's phone sign-in screen (firebase-ui-auth), which cannot be had here:
// no code is sent by SMS. The typed number becomes FirebaseAuth's current user. Its views are
// built in code, with no layout resource.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class PhoneSignInActivity extends Activity {

    private EditText TXT_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout LAYOUT = new LinearLayout(this);
        LAYOUT.setOrientation(LinearLayout.VERTICAL);

        TXT_PHONE = new EditText(this);
        TXT_PHONE.setInputType(InputType.TYPE_CLASS_PHONE);
        TXT_PHONE.setHint("رقم الهاتف");
        LAYOUT.addView(TXT_PHONE);

        Button BTN_CONFIRM = new Button(this);
        BTN_CONFIRM.setText("تأكيد");
        BTN_CONFIRM.setOnClickListener(v -> CONFIRM());
        LAYOUT.addView(BTN_CONFIRM);

        setContentView(LAYOUT);
    }

    private void CONFIRM() {
        if (TXT_PHONE.getText().length() == 0) {
            Toast.makeText(this, "يجب إدخال رقم الهاتف", Toast.LENGTH_SHORT).show();
            return;
        }
        String PHONE_NUMBER = TXT_PHONE.getText().toString();
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(PHONE_NUMBER));
        setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PHONE_NUMBER, PHONE_NUMBER));
        finish();
    }
}
