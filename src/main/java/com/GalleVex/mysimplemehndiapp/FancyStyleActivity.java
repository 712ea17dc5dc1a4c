package com.GalleVex.mysimplemehndiapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery of downloaded "fancy" images. Files are numbered from 1 as type1.jpg, type2.jpg and so
 * on in the app-private "imageDir", and the "maxf" preference holds how many have been saved so
 * far.
 */
public class FancyStyleActivity extends AppCompatActivity {
    private String TAG="FancyStyleActivity";
    private String type, URL_LIMIT_PATH,URL_BASE_PATH;
    int maxFancyImages=0,onlineImages=0,firstTimeImageLimit=10;

    RecyclerView localRecyclerView;
    LinearLayoutManager mLayoutManager;
    RecyclerAdapter adapter;

    List<Bitmap> bitmapList = new ArrayList<>();


    /**
     * The limit file sits under the type folder (base/fancy/limit.txt); images are fetched from
     * base + type + "/" + type + N + ".jpg".
     */
    public FancyStyleActivity(){
        this.type="fancy";
        this.URL_LIMIT_PATH="https://mehndi-host.example/MehndiApp/"+type+"/limit.txt";
        this.URL_BASE_PATH="https://mehndi-host.example/MehndiApp/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_style);

        // "maxf" is stored as a string; it is absent until the first image is saved, so null means
        // zero.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String restoredText = prefs.getString("maxf", null);
        if (null == restoredText){
            maxFancyImages = 0;
        }else{
            maxFancyImages=Integer.parseInt(restoredText);
        }

        localRecyclerView = findViewById(R.id.fancy_recycler_view);
        mLayoutManager=new GridLayoutManager(this,2);
        localRecyclerView.setLayoutManager(mLayoutManager);
        localRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    public void theRequestForLimit(){
        // The trimmed response body is parsed as the total number of images on the server, and
        // downloading starts only once it has arrived.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL_LIMIT_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onlineImages=Integer.parseInt(response.trim());
                Log.i(TAG, "onResponse: MaxImages="+onlineImages);
                getAllOnlineImages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: Error in volley Request="+error);
            }
        });
        VolleySingleton.getInstance(this).addToRequestQue(stringRequest,"limitRequest");
        VolleySingleton.ClearCache(this);

    }

    /**
     * Width and height of 0 ask Volley for the image at full size, with no scaling.
     */
    public void ImageRequest(final int imageNumber){
        ImageRequest imgRequest = new ImageRequest((URL_BASE_PATH + type + "/" + type + imageNumber + ".jpg"), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                saveToInternalStorage(response, imageNumber);

            }
        },0,0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: ImageRequest");
            }
        });
        VolleySingleton.getInstance(this).addToRequestQue(imgRequest, "ImageRequest");
        VolleySingleton.ClearCache(this);
    }
    public void getAllOnlineImages(){

        // Numbering starts one past the saved count. With maxFancyImages=3 and onlineImages=6,
        // this requests 4, 5 and 6; nothing is requested when the counts are equal.
        for(int idx=maxFancyImages+1;idx<=onlineImages;idx++){
            ImageRequest(idx);
        }

    }

    /**
     * Writes the image as JPEG at quality 100 and returns the directory path.
     */
    public String saveToInternalStorage(Bitmap bitmapImage,int imageNumber){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private "imageDir" directory
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory,type+imageNumber+".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            Log.i(TAG, "saveToInternalStorage: myPath="+mypath.getAbsolutePath());
            // Use the compress method on the BitmapImage object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Advances over every numbered file now stored after the count, so the count stays the
            // length of the unbroken run fancy1.jpg, fancy2.jpg, ... in whatever order images
            // arrive; a failed download keeps the count below its number.
            // The count is persisted after every image so that a later launch resumes from it.
            while (new File(directory,type+(maxFancyImages+1)+".jpg").exists()) maxFancyImages++;

            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putString("maxf", String.valueOf(maxFancyImages));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after every save attempt, including a failed write, so the grid is rebuilt once for
        // each downloaded image.
        loadImageFromStorageForFirstTime(directory.getAbsolutePath(),imageNumber);
        return directory.getAbsolutePath();
    }

    // load a freshly saved image and refresh the adapter
    private void loadImageFromStorageForFirstTime(String path,int imageNumber)
    {
        String fileName =type+imageNumber+".jpg";
        try {
            File f=new File(path, fileName);
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            bitmapList.add(b);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // The adapter receives the current count together with the images decoded so far.
        adapter=new RecyclerAdapter(this,type,maxFancyImages,bitmapList);
        localRecyclerView.setAdapter(adapter);
    }


    private void LoadAndDisplayLocalImages(){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private "imageDir" directory
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String dirPath=directory.getAbsolutePath();

        File folder = new File(dirPath);
        // list file
        File[] listOfFiles = folder.listFiles();

        if(listOfFiles.length>0){
            try{
                bitmapList=new ArrayList<Bitmap>();
                // Files are read by number, so list position idx holds type(idx+1).jpg. A single
                // missing file ends the loop in the catch, and no adapter is set.
                for (int idx=0;idx<maxFancyImages;idx++){
                    String fileName =type+(idx+1)+".jpg";
                    File f=new File(directory.getPath(), fileName);
                    Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
                    bitmapList.add(idx,b);
                }
                adapter=new RecyclerAdapter(this,type,maxFancyImages,bitmapList);
                localRecyclerView.setAdapter(adapter);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            Toast.makeText(FancyStyleActivity.this, "No Image Exist in App directory!", Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    protected void onResume() {
//        this method will update the gallery whenever user returns to this activity
        super.onResume();

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String restoredText = prefs.getString("maxf", null);
        if (null == restoredText){
            maxFancyImages = 0;
        }else{
            maxFancyImages=Integer.parseInt(restoredText);
        }
        // With fewer than firstTimeImageLimit (10) images saved, the local set is treated as a
        // first run. The counter is reset to 0 and everything is downloaded again from 1,
        // overwriting existing files of the same name, into an emptied grid.
        if(maxFancyImages<firstTimeImageLimit){
            Toast.makeText(this, "Images Loading Please Wait and Remain Connected to Internet!", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "onResume: First Time Getting Images!");

            SharedPreferences.Editor editor2 = getPreferences(MODE_PRIVATE).edit();
            editor2.putString("maxf", "0");
            editor2.apply();


            maxFancyImages=0;
            bitmapList=new ArrayList<Bitmap>();
            theRequestForLimit();
        }
        else{
            LoadAndDisplayLocalImages();
        }
        // After the reset above, maxFancyImages is 0, so this call only logs; update checks happen
        // only on the local-images path.
        updateSystem();
    }
    public void updateSystem(){
        if(maxFancyImages<firstTimeImageLimit){
            Log.e(TAG, "updateSystem: First Time App is Running. So updates will be included next time");
        }
        else{
//            Following Will Bring new image into the application gallery
            if("yes".equals(SelectionActivity.SHOULD_UPDATE_FANCY))
            {
//                STRATEGY: Just get the limit to chek for new images
                requestForLimitForUpdate();
            }
        }

    }
    int updateFancyLimit=0;
    /**
     * Fetches the limit again and downloads only the numbers above the current count. It is
     * reached only when SelectionActivity.SHOULD_UPDATE_FANCY equals "yes".
     */
    public void requestForLimitForUpdate(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL_LIMIT_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                updateFancyLimit=Integer.parseInt(response.trim());
                if(maxFancyImages<updateFancyLimit){
                    Toast.makeText(FancyStyleActivity.this, "New Images Found. We are Updating in the app", Toast.LENGTH_SHORT).show();
                    onlineImages=updateFancyLimit;
                    getAllOnlineImages();
                }
                Log.i(TAG, "onResponse: LimitUpdate: MaxImages="+updateFancyLimit);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: Error in volley Request="+error);
            }
        });
        VolleySingleton.getInstance(this).addToRequestQue(stringRequest,"limitRequestUpdate");
        VolleySingleton.ClearCache(this);

    }
}
