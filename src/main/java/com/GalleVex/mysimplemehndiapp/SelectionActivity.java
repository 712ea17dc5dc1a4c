/*
 * Offers a choice between two image styles and keeps two update flags, "yes" or "no", for them.
 * onCreate loads the flags from this activity's private preferences into static fields, and
 * SimpleStyleActivity reads the simple one from there. The options menu shows each flag as a
 * checkable item. Selecting an item flips the flag, sets the check mark and saves the new value.
 * The menu callbacks call equals on the static fields, so they rely on onCreate having set them
 * first.
 */
package com.GalleVex.mysimplemehndiapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectionActivity extends AppCompatActivity {





    /**
     * Static so that SimpleStyleActivity.updateSystem can read it without a reference to this
     * activity.
     */
    public static String SHOULD_UPDATE_SIMPLE;
    public static String SHOULD_UPDATE_FANCY;
    private String TAG="SelectionActivity";
    /**
     * While true, the simple image opens SimpleStyleLocalActivity and the fancy image opens
     * FancyStyleLocalActivity. If false, the simple image opens the downloading
     * SimpleStyleActivity and the fancy image does nothing.
     */
    public static final boolean ONLY_LOCAL_IMAGES=true;



    private ImageView simpleImage,fancyImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        // getPreferences uses a file tied to this activity class, so the keys "updateS" and
        // "updateF" live apart from the "maxs" key that SimpleStyleActivity stores.
        SharedPreferences preferences=getPreferences(MODE_PRIVATE);
        String s=preferences.getString("updateS",null);
        // A missing key, as on first run, reads as "no", so update checks stay off until the user
        // ticks the menu item.
        if (s==null){
            SHOULD_UPDATE_SIMPLE="no";
        }else {
            SHOULD_UPDATE_SIMPLE=s;
        }

        String f=preferences.getString("updateF",null);
        if (f==null){
            SHOULD_UPDATE_FANCY="no";
        }else {
            SHOULD_UPDATE_FANCY=f;
        }

        simpleImage=findViewById(R.id.simpleImg);

        simpleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ONLY_LOCAL_IMAGES){
                    startActivity(new Intent(SelectionActivity.this,SimpleStyleLocalActivity.class));
                }
                else {
                    startActivity(new Intent(SelectionActivity.this,SimpleStyleActivity.class));
                }

            }
        });

        fancyImage=findViewById(R.id.fanceyImg);
        fancyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ONLY_LOCAL_IMAGES){
                    startActivity(new Intent(SelectionActivity.this,FancyStyleLocalActivity.class));
                }
            }
        });


    }

    /**
     * Stores the same "yes" or "no" string that onCreate reads back, and apply() writes it to disk
     * in the background.
     */
    public void setUpdateONOffForSimple(boolean isON){
        if (isON){
            SHOULD_UPDATE_SIMPLE="yes";
        }else {
            SHOULD_UPDATE_SIMPLE="no";
        }
        SharedPreferences.Editor edit=getPreferences(MODE_PRIVATE).edit();
        edit.putString("updateS",SHOULD_UPDATE_SIMPLE);
        edit.apply();
    }
    public void setUpdateONOffForFancy(boolean isON){
        if (isON){
            SHOULD_UPDATE_FANCY="yes";
        }else {
            SHOULD_UPDATE_FANCY="no";
        }
        SharedPreferences.Editor edit=getPreferences(MODE_PRIVATE).edit();
        edit.putString("updateF",SHOULD_UPDATE_FANCY);
        edit.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.update_menu,menu);
        return true;
    }

    /**
     * Runs each time the menu is about to show, so the check marks always follow the current
     * static flags.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem simpleStyle=menu.findItem(R.id.menu_simple_update);
        MenuItem fancyStyle=menu.findItem(R.id.menu_fancy_update);
        if(SHOULD_UPDATE_SIMPLE.equals("yes")){
            simpleStyle.setChecked(true);
        }
        else {
            simpleStyle.setChecked(false);
        }

        if (SHOULD_UPDATE_FANCY.equals("yes")){
            fancyStyle.setChecked(true);
        }
        else {
            fancyStyle.setChecked(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap toggles its flag. For example, SHOULD_UPDATE_SIMPLE "no" becomes a checked item
        // and a saved "yes". Unknown ids fall through and still return true.
        switch (item.getItemId()){
            case R.id.menu_simple_update:{
                if (SHOULD_UPDATE_SIMPLE.equals("yes")){
                    item.setChecked(false);
                    setUpdateONOffForSimple(false);
                }
                else {
                    item.setChecked(true);
                    setUpdateONOffForSimple(true);
                }
                break;
            }
            case R.id.menu_fancy_update:{
                if (SHOULD_UPDATE_FANCY.equals("yes")){
                    item.setChecked(false);
                    setUpdateONOffForFancy(false);
                }
                else {
                    item.setChecked(true);
                    setUpdateONOffForFancy(true);
                }
                break;
            }
        }
        return true;
    }
}
