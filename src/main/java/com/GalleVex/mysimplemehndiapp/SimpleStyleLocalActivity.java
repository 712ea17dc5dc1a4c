/*
 * Shows a two-column grid backed by LocalRecyclerAdapter, passing it the style name "simple" and a
 * fixed count. There is no network or preference access here.
 */
package com.GalleVex.mysimplemehndiapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleStyleLocalActivity extends AppCompatActivity {
    String type="simple";
    /**
     * A fixed count passed straight to the adapter. Nothing on disk or on the server changes it.
     */
    int maxImages=10;
    LinearLayoutManager mLayoutManager;
    LocalRecyclerAdapter localRecyclerAdapter;
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_style_local);
        recyclerView=findViewById(R.id.simple_local_recycler_view);
        mLayoutManager=new GridLayoutManager(SimpleStyleLocalActivity.this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        localRecyclerAdapter=new LocalRecyclerAdapter(this,type,maxImages);
        recyclerView.setAdapter(localRecyclerAdapter);
    }
}
