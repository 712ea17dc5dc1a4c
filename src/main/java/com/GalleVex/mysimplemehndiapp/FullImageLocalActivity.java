/*
 * Shows one built-in mehndi image full screen and lets the user step through the rest of its set,
 * set it as wallpaper, save it as a JPEG, share a store link or open the store page. onCreate
 * reads type, index and max from the launching intent's string extras, decodes the whole set into
 * bitmapList, then shows bitmapList.get(index). The arrow listeners move index and redraw through
 * DisplayImage. The wallpaper and save actions read the bitmap at the current index, so they act
 * on the image on screen. LocalRecyclerAdapter launches it with a 0-based index that matches the
 * order fillBitmapList builds.
 */
package com.GalleVex.mysimplemehndiapp;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FullImageLocalActivity extends AppCompatActivity {
    private String TAG = "FullScreenImageLocalActivity";
    /**
     * 0-based position in bitmapList of the image on screen; the arrow listeners keep it between 0
     * and max-1.
     */
    private int index;
    /**
     * Upper bound for the right arrow; it stays 0 if the intent has no max extra, and then the
     * right arrow never advances.
     */
    private int max;
    /**
     * Set name, "simple" or "fancy"; it picks what fillBitmapList decodes and is the prefix of
     * saved file names.
     */
    private String type;

    private Button leftArrow;
    private Button rightArrow;
    private ImageView FUllScreenImage;
    private FloatingActionButton setWallpaperButton;
    private FloatingActionButton shareButton;
    private FloatingActionButton saveImageButton;
    private FloatingActionButton rateButton;
    /**
     * Decoded bitmaps for the chosen set in drawable number order, so entry i holds image i+1.
     */
    private List<Bitmap> bitmapList;

    private String URL_IMAGE_PATH="https://app-images.example/gallery/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_local);

        FUllScreenImage=findViewById(R.id.fullScreenImageLocal);
        leftArrow =findViewById(R.id.btnArrowLeftLocal);
        rightArrow =findViewById(R.id.btnArrowRightLocal);
        setWallpaperButton=findViewById(R.id.fab_setwallLocal);
        shareButton=findViewById(R.id.fab_shareLocal);
        saveImageButton=findViewById(R.id.fab_saveLocal);
        rateButton=findViewById(R.id.fab_rateLocal);

        bitmapList=new ArrayList<>();

        // The extras arrive as strings because the adapter sends them as ""+value, hence the
        // parseInt calls; a missing key leaves the field at its default (null or 0).
        if(getIntent().getExtras()!=null)
        {
            if(getIntent().getExtras().containsKey("type"))
                type=getIntent().getStringExtra("type");

            if(getIntent().getExtras().containsKey("index"))
                index=Integer.parseInt(getIntent().getStringExtra("index"));

            if(getIntent().getExtras().containsKey("max"))
                max=Integer.parseInt(getIntent().getStringExtra("max"));

        }
        else
        {
            // Without extras there is no set to show; the return keeps onCreate from decoding
            // images and wiring listeners for an activity that is already finishing.
            finish();
            return;
        }

        // Must run before DisplayImage and before any listener can fire, since all of them index
        // into bitmapList.
        fillBitmapList();

        DisplayImage();

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps first, then undoes the step if it is out of range: at index 0 a tap makes
                // -1, fails the check and is restored to 0, so nothing is redrawn.
                index--;
                if(index>=0)
                    DisplayImage();
                else
                    index++;

            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern at the top end: with max 18 and index 17 a tap makes 18, which is
                // not below max, so index returns to 17.
                index++;
                if(index<max)
                    DisplayImage();
                else
                    index--;

            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAPP();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the 1-based number so the file name matches the drawable numbering; for
                // example, index 4 in the simple set saves as simple5.jpg.
                saveImage(index+1);
            }
        });
    }

    private void DisplayImage()
    {
        // List.get throws for an index outside bitmapList, which is why both arrow listeners check
        // the range before calling this.
        FUllScreenImage.setImageBitmap(bitmapList.get(index));
    }

    void setWallpaper() {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            // Sets the bitmap currently displayed; a failure is only printed, so the user gets no
            // toast in that case.
            wallpaperManager.setBitmap(bitmapList.get(index));
            Toast.makeText(this, "Wallpaper Set!", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void rateApp()
    {
        try {
            // The market: scheme opens the store app; if no installed app handles it,
            // startActivity throws ActivityNotFoundException and the web store page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    void shareAPP()
    {
        // Shares plain text only, a store link built from this package name, not the image;
        // createChooser makes the user pick the target app each time.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Get the latest fancy and simple mehndi style by downloading our Simple Mehndi style app...    https://play.google.com/store/apps/details?id=" + getPackageName());

        share.putExtra(Intent.EXTRA_SUBJECT, "Simple Mehndi app");

        startActivity(Intent.createChooser(share, "Share"));
    }

    void saveImage(int number)
    {
        // Always saves the image at the current index; number only affects the file name.
        Bitmap bitmap=bitmapList.get(index);
        String file_name=type+number+".jpg";

        // Writes to the root of external storage; mkdirs has nothing to create when that directory
        // already exists.
        String path= Environment.getExternalStorageDirectory().toString();
        FileOutputStream fOut = null;
        File dir = new File(path);
        dir.mkdirs();
        // an existing file with the same name is replaced
        File file = new File(dir, file_name);
        if(file.exists())
            file.delete();

        Log.i(TAG, "saveImage: Load="+path+file_name);
        try {
            fOut = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved!", Toast.LENGTH_SHORT).show();
        }
        finally
        {
            try {
                // This second close covers the path where compress or flush throws before the
                // close inside the try; closing an already closed stream again has no effect.
                if (fOut != null) fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillBitmapList() {

        // Decodes every drawable of the set up front, so all of its bitmaps stay in memory while
        // the activity lives. The order here must match LocalRecyclerAdapter's list, since that
        // adapter's position arrives as index. Any other type leaves the list empty.
        if(type.equals("simple"))
        {
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple1));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple2));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple3));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple4));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple5));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple6));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple7));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple8));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple9));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple10));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple11));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple12));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple13));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple14));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple15));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple16));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple17));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.simple18));


        }
        else if(type.equals("fancy"))
        {
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy1));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy2));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy3));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy4));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy5));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy6));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy7));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy8));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy9));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy10));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy11));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy12));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy13));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy14));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy15));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy16));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy17));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy18));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.fancy19));
        }
    }

}
