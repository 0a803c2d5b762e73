/*
 * Plays nine testimonial videos, each in its own WebView that loads a video file from the app's
 * server. Each view gets the same settings and clients before its load, and the toolbar's
 * navigation icon closes the screen.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TestimonialActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonial);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Tapping the navigation icon just finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //for first testimonial
        WebView webView =  (WebView)findViewById(R.id.videoView);

        // Setting a WebViewClient keeps any navigation from the loaded content inside this view
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript and script-opened windows are enabled for whatever page content the view
        // builds around the file.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Turning off the gesture requirement lets media start playing without a tap on the view.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebChromeClient is set; its default methods add no behaviour, so full-screen or
        // progress handling would need an override here.
        webView.setWebChromeClient(new WebChromeClient());

        String video= "https://learning-portal.example/assets/testimonial_videos/testimonial.mp4";
        // The URL points straight at a video file, so the view plays it in its built-in media page
        // instead of loading a site.
        webView.loadUrl(video);

        //for 2nd video
        WebView webView2 =  (WebView)findViewById(R.id.videoView2);

        // Second view, same setup as the first; each block repeats the settings in full, so a
        // change to one view must be copied to all nine.
        webView2.setWebViewClient(new WebViewClient());
        WebSettings webSettings2 = webView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setPluginState(WebSettings.PluginState.ON);
        webSettings2.setMediaPlaybackRequiresUserGesture(false);
        webView2.setWebChromeClient(new WebChromeClient());
        // Spaces in the file name are written as %20 so the path is a valid URL.
        String video2 = "https://learning-portal.example/assets/testimonial_videos/A%2012%20year%20journey.mp4";
        webView2.loadUrl(video2);

        //3rd video

        WebView webView3 =  (WebView)findViewById(R.id.videoView3);

        // Third view, configured identically to the first two.
        webView3.setWebViewClient(new WebViewClient());
        WebSettings webSettings3 = webView3.getSettings();
        webSettings3.setJavaScriptEnabled(true);
        webSettings3.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings3.setPluginState(WebSettings.PluginState.ON);
        webSettings3.setMediaPlaybackRequiresUserGesture(false);
        webView3.setWebChromeClient(new WebChromeClient());

        String video3 = "https://learning-portal.example/assets/testimonial_videos/A%20rewarding%20career.mp4";
        webView3.loadUrl(video3);

        // 4th video
        WebView webView4 =  (WebView)findViewById(R.id.videoView4);

        // Fourth view, same settings; its file name is percent-encoded like the second.
        webView4.setWebViewClient(new WebViewClient());
        WebSettings webSettings4 = webView4.getSettings();
        webSettings4.setJavaScriptEnabled(true);
        webSettings4.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings4.setPluginState(WebSettings.PluginState.ON);
        webSettings4.setMediaPlaybackRequiresUserGesture(false);
        webView4.setWebChromeClient(new WebChromeClient());

        String video4 = "https://learning-portal.example/assets/testimonial_videos/A%20Satisfactory%20Service.mp4";
        webView4.loadUrl(video4);

        //5th Video


        WebView webView5 =  (WebView)findViewById(R.id.videoView5);

        // Fifth view, same settings and clients as the others.
        webView5.setWebViewClient(new WebViewClient());
        WebSettings webSettings5 = webView5.getSettings();
        webSettings5.setJavaScriptEnabled(true);
        webSettings5.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings5.setPluginState(WebSettings.PluginState.ON);
        webSettings5.setMediaPlaybackRequiresUserGesture(false);
        webView5.setWebChromeClient(new WebChromeClient());

        String video5 = "https://learning-portal.example/assets/testimonial_videos/A%20stepping%20stone.mp4";
        webView5.loadUrl(video5);



        //6th video

        WebView webView6 =  (WebView)findViewById(R.id.videoView6);

        // Sixth view, configured the same way as the earlier ones.
        webView6.setWebViewClient(new WebViewClient());
        WebSettings webSettings6 = webView6.getSettings();
        webSettings6.setJavaScriptEnabled(true);
        webSettings6.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings6.setPluginState(WebSettings.PluginState.ON);
        webSettings6.setMediaPlaybackRequiresUserGesture(false);
        webView6.setWebChromeClient(new WebChromeClient());

        String video6 = "https://learning-portal.example/assets/testimonial_videos/Student%20from%20abroad.mp4";
        webView6.loadUrl(video6);



        //7th video

        WebView webView7 =  (WebView)findViewById(R.id.videoView7);

        // Seventh view, same settings and clients again.
        webView7.setWebViewClient(new WebViewClient());
        WebSettings webSettings7 = webView7.getSettings();
        webSettings7.setJavaScriptEnabled(true);
        webSettings7.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings7.setPluginState(WebSettings.PluginState.ON);
        webSettings7.setMediaPlaybackRequiresUserGesture(false);
        webView7.setWebChromeClient(new WebChromeClient());

        String video7 = "https://learning-portal.example/assets/testimonial_videos/Doctor%20testimonial.mp4";
        webView7.loadUrl(video7);



        //8th video

        WebView webView8 =  (WebView)findViewById(R.id.videoView8);

        // Eighth view, same setup as all the others.
        webView8.setWebViewClient(new WebViewClient());
        WebSettings webSettings8 = webView8.getSettings();
        webSettings8.setJavaScriptEnabled(true);
        webSettings8.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings8.setPluginState(WebSettings.PluginState.ON);
        webSettings8.setMediaPlaybackRequiresUserGesture(false);
        webView8.setWebChromeClient(new WebChromeClient());

        String video8 = "https://learning-portal.example/assets/testimonial_videos/Parent%20testimonial.mp4";
        webView8.loadUrl(video8);

        //9th video

        WebView webView9 =  (WebView)findViewById(R.id.videoView9);

        // Ninth and last view, configured like the other eight.
        webView9.setWebViewClient(new WebViewClient());
        WebSettings webSettings9 = webView9.getSettings();
        webSettings9.setJavaScriptEnabled(true);
        webSettings9.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings9.setPluginState(WebSettings.PluginState.ON);
        webSettings9.setMediaPlaybackRequiresUserGesture(false);
        webView9.setWebChromeClient(new WebChromeClient());
        String video9 = "https://learning-portal.example/assets/testimonial_videos/student.mp4";
        // All nine loads start here in onCreate, so every video begins fetching when the screen
        // opens, not when its view scrolls into sight.
        webView9.loadUrl(video9);



    }
}
