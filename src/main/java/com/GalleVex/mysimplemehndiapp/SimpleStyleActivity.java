/*
 * Downloads numbered JPEG images of one style from a server, saves them in the app's private
 * "imageDir" directory and shows them in a two-column grid. The length of the unbroken run of
 * stored images is kept in preferences under "maxs". onResume uses it to choose between a full
 * download and loading from disk, and may then ask the server for newer images. A limit request
 * reads the server count, getAllOnlineImages queues one ImageRequest per missing number, each
 * result is saved by saveToInternalStorage, and loadImageFromStorageForFirstTime appends it to
 * bitmapList and rebuilds the adapter. Volley delivers responses on the main thread, so these
 * fields are changed on one thread.
 */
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

public class SimpleStyleActivity extends AppCompatActivity {
    private String TAG="simpleStyleActivity";
    private String type="simple";
    /**
     * Field initializers run in order of declaration and type is already set here, so this becomes
     * ".../MehndiApp/simple/limit.txt".
     */
    private String URL_LIMIT_PATH="https://content-server.example/MehndiApp/"+type+"/limit.txt";
    private String URL_BASE_PATH="https://content-server.example/MehndiApp/";
    /**
     * Number of consecutive files simple1.jpg to simpleN.jpg on disk, mirrored in preferences as
     * "maxs".
     */
    int maxSimpleImages=0;
    /**
     * Highest image number the server reports. getAllOnlineImages fetches every number above
     * maxSimpleImages up to this.
     */
    int onlineImages=0;
    /**
     * A stored count below this makes onResume treat the run as a first start.
     */
    int firstTimeImageLimit=10;
    int updateSimpleLimit=0;
    /**
     * During downloads, bitmaps are added in arrival order, not in image-number order.
     */
    List<Bitmap> bitmapList=new ArrayList<>();
    RecyclerView localRecyclerView;
    RecyclerAdapter adapter;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_style);

        SharedPreferences prefImages=getPreferences(MODE_PRIVATE);
        String m=prefImages.getString("maxs",null);
        if (m==null){
            maxSimpleImages=0;
        }else {
            maxSimpleImages=Integer.parseInt(m);
        }

        localRecyclerView=findViewById(R.id.simple_recycler_view);
        mLayoutManager=new GridLayoutManager(SimpleStyleActivity.this, 2);
        localRecyclerView.setLayoutManager(mLayoutManager);
        localRecyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    /**
     * Reads the server's image count from limit.txt. The response body must be a plain integer,
     * surrounding whitespace aside, or parseInt throws inside the listener.
     */
    public void theRequestForLimit(){

        final StringRequest stringRequest=new StringRequest(Request.Method.POST, URL_LIMIT_PATH, new Response.Listener<String>() {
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

        // The tag lets cancelPendingRequests("limitRequest") cancel this request. ClearCache then
        // empties the whole shared Volley cache, not only this URL's entry.
        VolleySingleton.getInstance(SimpleStyleActivity.this).addToRequestQue(stringRequest,"limitRequest");
        VolleySingleton.ClearCache(SimpleStyleActivity.this);

    }
    public void ImageRequest(final int i){

        // For i=3 the URL is URL_BASE_PATH + "simple/simple3.jpg". A max width and height of 0
        // decode the image without scaling.
        final ImageRequest imageRequest=new ImageRequest(URL_BASE_PATH + type + "/" + type + i + ".jpg", new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Each request finishes on its own, so image numbers can reach this point in any
                // order.
                saveToInternalStorage(response,i);
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: ImageRequest");
            }
        });

        VolleySingleton.getInstance(SimpleStyleActivity.this).addToRequestQue(imageRequest,"ImageRequest");
        VolleySingleton.ClearCache(SimpleStyleActivity.this);
    }
    /**
     * Unlike theRequestForLimit, this downloads only when the server count is higher than the
     * stored one. For example, stored 12 and server 15 queues requests for 13, 14 and 15.
     */
    public void requestForLimitForUpdate(){

        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL_LIMIT_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                updateSimpleLimit=Integer.parseInt(response.trim());

                // An equal or lower server count only logs.
                if (maxSimpleImages<updateSimpleLimit){
                    Toast.makeText(SimpleStyleActivity.this, "New Images Found. We are Updating in the app", Toast.LENGTH_SHORT).show();
                    onlineImages=updateSimpleLimit;
                    getAllOnlineImages();
                }
                Log.i(TAG, "onResponse: LimitUpdate: MaxImages="+updateSimpleLimit);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: Error in volley Request="+error);
            }
        });


        VolleySingleton.getInstance(SimpleStyleActivity.this).addToRequestQue(stringRequest,"limitRequestUpdate");
        VolleySingleton.ClearCache(SimpleStyleActivity.this);


    }


    /**
     * The range is empty when onlineImages is at most maxSimpleImages. With 0 stored and 10
     * online, it makes ten requests, numbered 1 to 10.
     */
    public void getAllOnlineImages(){
        for (int i=maxSimpleImages+1;i<=onlineImages;i++){
            ImageRequest(i);
        }
    }


    /**
     * Writes the bitmap as type+imageID+".jpg" at JPEG quality 100, replacing any file of that
     * name. It returns the directory path, not the file path.
     */
    public String saveToInternalStorage(Bitmap bitmapImage, int imageID){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,type+imageID+".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            Log.i(TAG, "saveToInternalStorage: myPath="+mypath.getAbsolutePath());
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Advances over every numbered file now stored after the count, so the count stays the
            // length of the unbroken run simple1.jpg, simple2.jpg, ... in whatever order images
            // arrive; a failed download keeps the count below its number.
            while (new File(directory,type+(maxSimpleImages+1)+".jpg").exists()) maxSimpleImages++;
            // Only the count is persisted. The images themselves are found again by their numbered
            // names.
            SharedPreferences.Editor editor=getPreferences(MODE_PRIVATE).edit();
            editor.putString("maxs",String.valueOf(maxSimpleImages));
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
        loadImageFromStorageForFirstTime(directory.getAbsolutePath(),imageID);
        return directory.getAbsolutePath();
    }
    /**
     * Decodes the file just saved and appends it. It then builds a new adapter sized by the
     * current maxSimpleImages, so the grid is rebuilt after every finished download.
     */
    private void loadImageFromStorageForFirstTime(String path,int imageID)
    {
        String name=type+imageID+".jpg";

        try {
            File f=new File(path, name);
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            bitmapList.add(b);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }


        adapter = new RecyclerAdapter(SimpleStyleActivity.this,type,maxSimpleImages,bitmapList);
        localRecyclerView.setAdapter(adapter);





    }


    /**
     * Rebuilds bitmapList from simple1.jpg to simpleN.jpg, where N is maxSimpleImages. An
     * exception on any file skips setting the adapter, so the grid keeps whatever it showed
     * before.
     */
    private void LoadAndDisplayLocalImages(){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String Path=directory.getAbsolutePath();
        File file = new File(Path);
        // listFiles counts every file in imageDir, whatever its name, not just files of this
        // style.
        if (file.listFiles().length>0){

           try {

               bitmapList=new ArrayList<>();
               for (int i=0;i<maxSimpleImages;i++){
                   String imageNames=type+(i+1)+".jpg";
                   File f=new File(directory.getPath(), imageNames);
                   Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
                   bitmapList.add(i, b);
               }

               adapter = new RecyclerAdapter(SimpleStyleActivity.this,type,maxSimpleImages,bitmapList);
               localRecyclerView.setAdapter(adapter);

           }catch (Exception e){
               e.printStackTrace();
           }


        }else {
            Toast.makeText(this, "No Image Exist in App directory!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, because saveToInternalStorage raises the stored count as
        // downloads finish.
        SharedPreferences prefImages=getPreferences(MODE_PRIVATE);
        String m=prefImages.getString("maxs",null);
        if (m==null){
            maxSimpleImages=0;
        }else {
            maxSimpleImages=Integer.parseInt(m);
        }
        // Below the threshold, the stored count is reset to 0 and every image is downloaded again
        // from number 1, replacing the old files, into an emptied grid.
        if (maxSimpleImages<firstTimeImageLimit){

            Toast.makeText(this, "Images Loading Please Wait and Remain Connected to Internet!", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor=getPreferences(MODE_PRIVATE).edit();
            editor.putString("maxs","0");
            editor.apply();
            maxSimpleImages=0;
            bitmapList=new ArrayList<>();

            theRequestForLimit();

        }else {
            LoadAndDisplayLocalImages();
        }

        // Called after both branches. In the first-start branch maxSimpleImages was just set to 0,
        // so this call only logs.
        updateSystem();

    }

    /**
     * An update check needs both enough stored images and the flag in SelectionActivity set to
     * "yes". With the literal first, a null flag reads as off.
     */
    public void updateSystem(){

            if (maxSimpleImages<firstTimeImageLimit){
                Log.e(TAG, "updateSystem: First Time App is Running. So updates will be included next time");
            }
            else {
                if ("yes".equals(SelectionActivity.SHOULD_UPDATE_SIMPLE)){
                    requestForLimitForUpdate();
                }
            }

    }
}
