package com.ralvevel.hk.config;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.net.ApiUrls;

/**
 * Debug screen (opened from the About page's logo in debug builds): shows and edits the API host
 * that MyApplication hands to ApiUrls.setBaseUrl.
 */
public class EnvironmentConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_config);
        EditText hostEdit = findViewById(R.id.mHostEdit);
        hostEdit.setText(MyApplication.getApiHost(this));
        findViewById(R.id.mSaveButton).setOnClickListener(v -> {
            String host = hostEdit.getText().toString().trim();
            getSharedPreferences(MyApplication.ENV_PREFS, MODE_PRIVATE).edit().putString(MyApplication.KEY_API_HOST, host).apply();
            ApiUrls.setBaseUrl(host);
            finish();
        });
    }
}
