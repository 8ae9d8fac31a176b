/*
 * Shows a list of audio entries taken from the list held statically by AdvertiseAdapter, titled
 * with the audio_title extra when one is present. When a screen started with request code 101
 * returns OK, the matching entry is replaced by one built from the returned extras and the list is
 * redrawn.
 */
package com.zalravio.uddoindiaadmin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.adaptor.AdvertiseAdapter;
import com.zalravio.uddoindiaadmin.adaptor.AudioListAdapter;
import com.zalravio.uddoindiaadmin.model.AudioData;

import java.util.ArrayList;

public class AudioDetailsActivity extends AppCompatActivity
{
    private TextView txtTittle;
    private ImageView imgBackArrow;
    private RecyclerView audioListView;
    private AudioListAdapter audioListAdapter;
    private ArrayList<AudioData> audioDatas = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_details);
        init();
    }

    private void init()
    {
        audioListView = (RecyclerView)findViewById(R.id.audioListView);
        // The same list object is used, not a copy, so replacing entries below also changes
        // AdvertiseAdapter.audioData.
        audioDatas = AdvertiseAdapter.audioData;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        audioListView.setLayoutManager(layoutManager);
        audioListView.setNestedScrollingEnabled(false);
        // No item animator, so the refresh after an edit redraws rows without change animations.
        audioListView.setItemAnimator(null);
        // With an empty list no adapter is made and the RecyclerView is given null, so it shows
        // nothing.
        if (audioDatas.size() > 0)
        {
            audioListAdapter = new AudioListAdapter(AudioDetailsActivity.this, audioDatas);
        }
        audioListView.setAdapter(audioListAdapter);

        txtTittle = (TextView)findViewById(R.id.txtTittle);
        // For example, an extra of "Morning News" gives the title "Audio : Morning News".
        if (getIntent().getStringExtra("audio_title") != null) {
            txtTittle.setText("Audio :"+" "+getIntent().getStringExtra("audio_title"));
        }
        else
        {
            txtTittle.setText("Audio");
        }

        imgBackArrow = (ImageView)findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 101 with RESULT_OK are handled; cancelled results leave
        // the list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 101)
        {
            AudioData audioData = new AudioData();
            audioData.setId(data.getStringExtra("id"));
            audioData.setTitle(data.getStringExtra("title"));
            audioData.setEmbadCode(data.getStringExtra("code"));
            audioData.setPlace(data.getStringExtra("place"));
            audioData.setLanguage(data.getStringExtra("language"));
            audioData.setDuration(data.getStringExtra("duration"));
            // Every entry whose id equals the returned id, ignoring case, is replaced by the new
            // object; other entries stay as they are.
            for (int i = 0; i < audioDatas.size(); i++)
            {
                if (audioDatas.get(i).getId().equalsIgnoreCase(data.getStringExtra("id")))
                    audioDatas.set(i, audioData);
            }

            audioListAdapter.notifyDataSetChanged();
        }
    }
}
