/*
 * Shows a two-column grid of "fancy" images by handing a LocalRecyclerAdapter to the RecyclerView
 * once in onCreate. The adapter gets the type string and a fixed count of 10 rather than a stored
 * or downloaded count.
 */
package com.GalleVex.mysimplemehndiapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FancyStyleLocalActivity extends AppCompatActivity {
RecyclerView recyclerView;
LinearLayoutManager mLayoutManager;
/**
 * Fixed count passed to LocalRecyclerAdapter together with type; nothing in this activity changes
 * it afterwards.
 */
int maxImages=10;
String type="fancy";
LocalRecyclerAdapter localRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_style_local);

        recyclerView = findViewById(R.id.fancy_local_recycler_view);
        mLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        localRecyclerAdapter=new LocalRecyclerAdapter(this,type,maxImages);
        recyclerView.setAdapter(localRecyclerAdapter);

    }
}
