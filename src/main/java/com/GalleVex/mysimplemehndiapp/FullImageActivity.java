/*
 * Shows one stored image full screen and offers actions on it. The image is read from the
 * app-private "imageDir" directory under the name type + index + ".jpg". The type, index and max
 * values come from Intent extras sent as strings. Arrow buttons move the shared index field within
 * 1..max. Wallpaper and save actions read the same field, so they always act on the image last
 * reached by the arrows. Share and rate actions only open other apps through Intents.
 */
package com.GalleVex.mysimplemehndiapp;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FullImageActivity extends AppCompatActivity {
    private String TAG="FullScreenImageActivity";
    private String type;
    /**
     * index is the 1-based number of the image on screen and max is the highest number the arrows
     * may reach; both stay 0 when their extra is absent.
     */
    private int index,max;
    private ImageView FUllScreenImage;
    private Button leftArrow,rightArrow;
    private FloatingActionButton setWallpaperButton;
    private FloatingActionButton shareButton,rateButton,saveImageButton;

    private String URL_IMAGE_PATH="https://mehndi-host.example/MehndiApp/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        FUllScreenImage=findViewById(R.id.fullScreenImage);
        leftArrow=findViewById(R.id.btnArrowLeft);
        rightArrow=findViewById(R.id.btnArrowRight);
        setWallpaperButton=findViewById(R.id.fab_setwall);
        shareButton=findViewById(R.id.fab_share);
        saveImageButton=findViewById(R.id.fab_save);
        rateButton=findViewById(R.id.fab_rate);


        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("type")){
                type=getIntent().getStringExtra("type");
            }
            // Both extras are parsed from text with Integer.parseInt, so a non-numeric value
            // throws NumberFormatException; for example index "3" with type "fancy" opens
            // fancy3.jpg.
            if(getIntent().getExtras().containsKey("index")){
                index=Integer.parseInt(getIntent().getStringExtra("index"));
            }
            if(getIntent().getExtras().containsKey("max")){
                max=Integer.parseInt(getIntent().getStringExtra("max"));
            }
        }else{
            finish();
        }
// Normal Image Loading STARTS
        DisplayImage(index);
// Arrows step through images 1..max and stay on the current image at either end
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is changed first and restored when it falls below 1, so at image 1 a
                // left tap goes to 0, nothing is displayed and the index goes back to 1.
                index--;
                if(index >= 1){
                    DisplayImage(index);
                }
                else{
                    index=index+1;
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern at the top end: with max=12 at image 12, a right tap makes 13,
                // which fails the check and is put back to 12.
                index++;
                if(index<=max){
                    DisplayImage(index);
                }
                else{
                    index=index-1;
                }
            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallpaper();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAPP();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });

        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
// Normal Image Loading ENDS



    }
    /**
     * Reads the file for currentIndex from imageDir and shows it; if the file is missing the
     * exception is only logged and the ImageView keeps its previous bitmap.
     */
    private void DisplayImage(int currentIndex){
        Bitmap b = null;

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String dirPath=directory.getAbsolutePath();
        String fileName=type+currentIndex+".jpg";
        try {
            File f=new File(dirPath, fileName);
            b = BitmapFactory.decodeStream(new FileInputStream(f));
            FUllScreenImage.setImageBitmap(b);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }



    }

    /*
        * will set the image at the current Index as wallpaper
             */
    void setWallpaper(){
        Bitmap b = null;

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String dirPath=directory.getAbsolutePath();
        // Uses the index field, not a parameter, so the wallpaper is whichever image the arrows
        // last displayed.
        String fileName=type+index+".jpg";
        try {
            File f=new File(dirPath, fileName);
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            b = null;
        }
        // Any exception from setBitmap is caught and logged, and it happens before the toast, so
        // "Wallpaper Set!" appears only when setBitmap returns normally.
        WallpaperManager wallpaperManager=WallpaperManager.getInstance(getApplicationContext());
        try{
            wallpaperManager.setBitmap(b);
            Toast.makeText(FullImageActivity.this, "Wallpaper Set!", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    void rateApp(){
        try {
            // The market: scheme opens the store app; when no activity can handle it,
            // ActivityNotFoundException triggers the web URL for the same package instead.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }

    /*
    * Shares a store link to this app
     */

    void shareAPP(){
        // Sends plain text containing a store link built from this app's package name, and wraps
        // it in a chooser so the user picks the target app on each share.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody="Get the latest fancy and simple mehndi style by downloading our Simple Mehndi style app...    https://play.google.com/store/apps/details?id="+getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT,shareBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Simple Mehndi app");
        startActivity(Intent.createChooser(intent, "Share"));
    }

    void saveImage(){
        Bitmap b = null;

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String dirPath=directory.getAbsolutePath();
        // The copy keeps the same name as the private file, for example fancy3.jpg.
        String fileName=type+index+".jpg";
        try {
            File f=new File(dirPath, fileName);
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // The copy goes straight into the external storage root directory, and an existing file
        // with the same name is deleted first so it is replaced.
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root);
        myDir.mkdirs();
        File file = new File (myDir, fileName);
        if (file.exists ()) file.delete ();
        Log.i(TAG, "saveImage: Load="+root+fileName);
        // The image is encoded again as JPEG at quality 90, and try-with-resources closes the
        // stream. Any exception while encoding or writing shows "Image Not Saved!" in place of the
        // success toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();
            Toast.makeText(FullImageActivity.this, "Image Saved!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FullImageActivity.this, "Image Not Saved!", Toast.LENGTH_SHORT).show();
        }
    }
}
