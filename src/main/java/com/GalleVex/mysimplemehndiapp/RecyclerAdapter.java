/*
 * Binds a caller-supplied list of bitmaps into image cards and opens FullImageActivity for the
 * tapped card. Unlike LocalRecyclerAdapter, it decodes nothing itself, sends a 1-based index, and
 * takes max as given rather than from the list.
 */
package com.GalleVex.mysimplemehndiapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    private String type;
    private int maxImages;
    Context context;
    /**
     * Stored as passed in, not copied; getItemCount and binding read it directly.
     */
    List<Bitmap> listBitmap;

    public RecyclerAdapter(Context context, String type, int maxImages, List<Bitmap> listBitmap) {
        this.type = type;
        this.maxImages = maxImages;
        this.context=context;
        this.listBitmap=listBitmap;
    }

    @Override
    public int getItemCount() {
        return listBitmap.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MyViewHolder(inflater.inflate(R.layout.image_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.cardImage.setImageBitmap(listBitmap.get(position));
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,FullImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type",type);
                // 1-based: the first card sends "1", so the receiving activity gets the image
                // number, not a list position.
                intent.putExtra("index",""+(position+1));
                // maxImages comes from the constructor and can differ from listBitmap.size(),
                // which sets the item count.
                intent.putExtra("max",""+maxImages);
                context.startActivity(intent);
            }
        });
    }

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
