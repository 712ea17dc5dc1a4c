package com.GalleVex.mysimplemehndiapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    public boolean isFirstTime=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);



        // Waits 3000 ms on a background thread so the UI thread is not blocked. The finally block
        // starts SelectionActivity even if the sleep is interrupted, unless the user has backed out
        // of the splash, and finishes the splash so that back from SelectionActivity leaves the app.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    isFirstTime=false;
                    if (!isFinishing()){
                        startActivity(new Intent(SplashScreenActivity.this,SelectionActivity.class));
                        finish();
                    }
                }

            }
        });
        thread.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the delay has passed, returning to this screen starts SelectionActivity again
        // immediately instead of waiting.
        if (isFirstTime==false){
            startActivity(new Intent(this,SelectionActivity.class));
        }
       }
}
