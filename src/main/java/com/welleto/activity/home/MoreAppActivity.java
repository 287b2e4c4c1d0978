/*
 * Shows a vertical list of single characters, using a RecyclerView with an inline adapter over
 * mDatas.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private List<String> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        init();
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDatas = new ArrayList<String>();
        // Adds one string per char code from 'A' up to, but not including, 'z'. That gives 57
        // entries, 'A' to 'y', including the six punctuation characters between 'Z' and 'a'.
        for (int i = 'A'; i < 'z'; i++) {
            mDatas.add("" + (char) i);
        }
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
                // platform row. The root of that row is the TextView that onBindViewHolder casts
                // to.
                return new RecyclerView.ViewHolder(LayoutInflater.from(MoreAppActivity.this)
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mDatas.get(position));
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        });

    }

}
