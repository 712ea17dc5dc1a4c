/*
 * Fills a RecyclerView with cards from a fixed set of app drawables chosen by type, and opens
 * FullImageLocalActivity for the tapped card. The constructor decodes the whole set into
 * bitmapList once; getItemCount and onBindViewHolder read that list. Each card's click listener
 * sends type, the 0-based position and the set size as string extras. The list order here and in
 * FullImageLocalActivity.fillBitmapList must stay the same, because the receiver shows
 * bitmapList.get(index) from its own list.
 */
package com.GalleVex.mysimplemehndiapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocalRecyclerAdapter extends RecyclerView.Adapter<LocalRecyclerAdapter.MyViewHolder> {

    /**
     * Either "simple" or "fancy"; any other value yields an empty list and so zero items.
     */
    private String type;
    /**
     * Set from the constructor, then overwritten by fillBitmapList with the real list size (18 for
     * simple, 19 for fancy), so the caller's value never reaches the intent.
     */
    private int maxImages;
    /**
     * Used both for resources and for starting the full-screen activity from the click listener.
     */
    private Context context;

    private List<Bitmap> bitmapList;

    LocalRecyclerAdapter(Context context, String type, int max_images) {
        this.type = type;
        this.maxImages = max_images;
        this.context=context;
        bitmapList=new ArrayList<>();
        // Runs inside the constructor, so the adapter is fully populated before RecyclerView first
        // asks for getItemCount.
        fillBitmapList();

    }

    private void fillBitmapList()
    {
        if(type.equals("simple"))
        {
            // Each decode goes through the application context's resources; entry i of the list is
            // drawable simple(i+1).
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple1));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple2));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple3));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple4));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple5));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple6));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple7));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple8));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple9));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple10));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple11));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple12));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple13));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple14));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple15));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple16));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple17));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.simple18));


        }
        else if(type.equals("fancy"))
        {
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy1));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy2));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy3));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy4));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy5));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy6));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy7));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy8));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy9));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy10));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy11));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy12));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy13));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy14));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy15));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy16));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy17));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy18));
            bitmapList.add(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.fancy19));
        }

        // The count comes from the list, so adding or removing an entry above keeps the max extra
        // correct without changing the constructor argument.
        maxImages=bitmapList.size();
    }

    @Override
    public int getItemCount() {
        // Tied to the list rather than to maxImages; the two are equal once fillBitmapList has
        // run.
        return bitmapList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the card's layout params are resolved against it.
        return new MyViewHolder(inflater.inflate(R.layout.image_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // A recycled holder gets the new bitmap and a fresh listener here, so the listener sends
        // the position of the card it now shows.
        holder.cardImage.setImageBitmap(bitmapList.get(position));

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,FullImageLocalActivity.class);
                // Starting an activity from a context that is not an Activity requires NEW_TASK,
                // and context here can be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type",type);
                // Sent as a 0-based string: the third card sends "2", which FullImageLocalActivity
                // parses and uses directly as its list index.
                intent.putExtra("index",""+position);
                intent.putExtra("max",""+maxImages);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the image and card views once per inflated card, so binding needs no further
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cardImage;
        CardView cv;

        MyViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.cardImage);
            cv=itemView.findViewById(R.id.card_view);
        }
    }
}
