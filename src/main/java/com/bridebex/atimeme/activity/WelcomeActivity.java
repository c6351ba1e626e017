package com.bridebex.atimeme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.galtetor.firebase.chat.activities.fragments.TopMemeFragment;
import com.bridebex.atimeme.R;

/**
 * First screen of a new user, opened by SplashActivity once the temporary token is stored. It shows
 * today's top memes, which load with that guest token, and leads to log in and sign up.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnWelcomeLogin, btnWelcomeSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        setupClickListener();
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameTopMeme, new TopMemeFragment())
                    .commit();
        }
    }

    private void initView() {
        btnWelcomeLogin = findViewById(R.id.btnWelcomeLogin);
        btnWelcomeSignUp = findViewById(R.id.btnWelcomeSignUp);
    }

    private void setupClickListener() {
        btnWelcomeLogin.setOnClickListener(this);
        btnWelcomeSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWelcomeLogin:
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                break;
            case R.id.btnWelcomeSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                break;
        }
    }
}
