/*
 * Plays a video from a fixed relative path in the screen's VideoView as soon as the screen is
 * created.
 */
package com.lorratra.gamaabacus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class StartLoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_start_login);
        final Uri uri = Uri.parse("/ui/wp-content/uploads/2016/04/videoviewtestingvideo.mp4");
        VideoView simpleVideoView = (VideoView)findViewById(R.id.simpleVideoView);
        simpleVideoView.setVideoURI(uri);
        // VideoView starts playback once the URI is prepared.
        simpleVideoView.start();
    }
}
