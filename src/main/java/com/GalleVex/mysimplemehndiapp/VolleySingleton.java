/*
 * Holds one process-wide Volley RequestQueue, built from the application context of the first
 * caller. getInstance is synchronized, so concurrent first calls still create a single instance.
 * Requests are queued with a default or caller-given tag, so they can be cancelled by tag. Static
 * helpers reach the queue's cache to invalidate one URL or clear everything.
 */
package com.GalleVex.mysimplemehndiapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

@SuppressLint("StaticFieldLeak")
public class VolleySingleton {

    private RequestQueue requestQueue;
    private static VolleySingleton mInstance;
    /**
     * Static, so it keeps the context from the first getInstance call. The queue is built from
     * that context's application context.
     */
    private static Context mContext;
    private static final String TAG="VolleySingleton";
VolleySingleton(){

}

    private VolleySingleton(Context context){
        mContext=context;
        requestQueue=getRequestQueue();
    }
    private RequestQueue getRequestQueue(){
        if (requestQueue ==null){
            requestQueue= Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return requestQueue;
    }
    /**
     * After the first call, the context argument is ignored.
     */
    static synchronized VolleySingleton getInstance(Context context){
        if (mInstance==null){
            mInstance=new VolleySingleton(context);
        }
        return mInstance;
    }

   <T> void addToRequestQue(Request<T> request){
        request.setTag(TAG);
        requestQueue.add( request);

    }

   <T> void addToRequestQue(Request<T> request,String Tag){
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default tag
        // "VolleySingleton".
        request.setTag(TextUtils.isEmpty(Tag) ? TAG : Tag);
        requestQueue.add( request);
    }
    void cancelAllRequests(){
        // Cancels the requests that carry the default tag, as addToRequestQue without a tag sets.
        requestQueue.cancelAll(TAG);
    }
    public static void invalidationRequest(Context context, String requestUrl, Boolean fullExpire)
    {
        getInstance(context).getRequestQueue().getCache().invalidate(requestUrl, fullExpire);
    }
    public static void ClearCache(Context context){
        getInstance(context).getRequestQueue().getCache().clear();
    }

    /**
     * Cancels by any tag object. For example, passing "ImageRequest" cancels image downloads still
     * pending from SimpleStyleActivity.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
