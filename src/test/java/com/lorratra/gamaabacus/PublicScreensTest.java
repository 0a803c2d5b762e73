/*
 * Checks the screens reachable without logging in, plus two adapters built directly from data made
 * in the test. The testimonials screen must load nine distinct mp4 addresses into its WebViews,
 * the branch list must lay out six rows, and the video screen must start its video. TermsAdapter
 * is given three terms, and tapping one must store it and open the abacus. MessageAdapter is given
 * four bubbles, and the test checks each bubble's side, status mark and date header.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorratra.gamaabacus.Adapters.MessageAdapter;
import com.lorratra.gamaabacus.Adapters.TermsAdapter;
import com.lorratra.gamaabacus.Models.ChatBubble;
import com.lorratra.gamaabacus.Models.TermsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 15-18: the public screens and the two adapters nothing else uses. */
public class PublicScreensTest extends AppTest {

    @Test
    public void firstScreenOpensTestimonialsBranchesAndTheVideo() {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        first.findViewById(R.id.bt_testimonial).performClick();
        TestimonialActivity testimonials = next(TestimonialActivity.class);
        Set<String> urls = new HashSet<>();
        for (int id : new int[] {R.id.videoView, R.id.videoView2, R.id.videoView3, R.id.videoView4, R.id.videoView5,
                R.id.videoView6, R.id.videoView7, R.id.videoView8, R.id.videoView9}) {
            String url = shadowOf((WebView) testimonials.findViewById(id)).getLastLoadedUrl();
            // Each address must be an https mp4 file under testimonial_videos.
            assertTrue(url.matches("https://.*/testimonial_videos/.*\\.mp4"));
            urls.add(url);
        }
        // Nine distinct entries in the set means no two WebViews load the same video.
        assertEquals(9, urls.size());

        first.findViewById(R.id.bt_branch).performClick();
        RecyclerView branches = next(BranchActivity.class).findViewById(R.id.branch_recyclerview);
        // RecyclerView creates children only during layout. A manual measure and a 1000 by 9000
        // pixel layout give it room to create all six rows.
        branches.measure(0, 0);
        branches.layout(0, 0, 1000, 9000);
        assertEquals(6, branches.getChildCount());

        first.findViewById(R.id.bt_video).performClick();
        ShadowVideoView video = shadowOf((VideoView) next(StartLoginActivity.class).findViewById(R.id.simpleVideoView));
        assertEquals("/ui/wp-content/uploads/2016/04/videoviewtestingvideo.mp4", video.getVideoURIString());
        // START means the screen has called start() on the video.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void termListShowsItsLayout() {
        ViewGroup content = Robolectric.buildActivity(TermListActivity.class).setup().get().findViewById(android.R.id.content);
        View shown = content.getChildAt(0);
        // Inflates the layout on its own and compares its root class and first text with what the
        // activity shows.
        View layout = View.inflate(app(), R.layout.term_list_layout, null);
        assertEquals(layout.getClass(), shown.getClass());
        assertEquals(((TextView) ((ViewGroup) layout).getChildAt(0)).getText().toString(),
                ((TextView) ((ViewGroup) shown).getChildAt(0)).getText().toString());
    }

    @Test
    public void termCardStoresTheTermAndOpensTheAbacus() {
        login("7", "Amaya Perera", "student", "");
        TermListActivity host = Robolectric.buildActivity(TermListActivity.class).setup().get();
        // The adapter is tested on a list made in the test, which replaces the host's content.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new TermsAdapter(host, new ArrayList<>(Arrays.asList(
                new TermsModel("1", "Term 1"), new TermsModel("2", "Term 2"), new TermsModel("3", "Term 3")))));
        host.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 9000);
        assertEquals(3, list.getChildCount());
        assertEquals("Term 3", text(list.getChildAt(2), R.id.term));
        // Tapping row 1 must store "Term 2" under term_name in the "MyPref" preferences and open
        // the abacus screen showing that term.
        list.getChildAt(1).performClick();
        assertEquals("Term 2", app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("term_name", null));
        assertEquals("Term 2", text(next(AbacusActivity.class), R.id.term));
    }

    /**
     * The sender goes into myMessage, and the content becomes "Hello " plus the sender.
     */
    private static ChatBubble bubble(String sender, String date, String status) {
        ChatBubble bubble = new ChatBubble();
        bubble.content = "Hello " + sender;
        bubble.myMessage = sender;
        bubble.time = "10:15";
        bubble.msg_date = date;
        bubble.status = status;
        return bubble;
    }

    @Test
    public void messageBubblesTheirSideStatusAndDateHeader() {
        // Dates use the current clock in dd-MM-yyyy. Yesterday is now minus 86,400,000 ms, one
        // day.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String today = format.format(new Date());
        String yesterday = format.format(new Date(System.currentTimeMillis() - 86400000L));
        FirstScreenActivity host = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        String[] senders = {"Admin", "student", "student", "admin"};
        MessageAdapter adapter = new MessageAdapter(host, Arrays.asList(bubble(senders[0], today, "true"),
                bubble(senders[1], yesterday, "false"), bubble(senders[2], "12-03-2019", "True"), bubble(senders[3], "", "false")));
        FrameLayout parent = new FrameLayout(host);
        String[] headers = {"TODAY", "YESTERDAY", "12-03-2019", null};
        for (int i = 0; i < 4; i++) {
            View view = adapter.getView(i, null, parent);
            // i % 3 == 0 holds for 0 and 3, the bubbles from "Admin" and "admin". Both spellings
            // must use the left card.
            boolean admin = i % 3 == 0;
            assertEquals(admin, view.findViewById(R.id.left_card) != null);
            assertEquals(!admin, view.findViewById(R.id.right_card) != null);
            assertEquals("Hello " + senders[i], text(view, R.id.txt_msg));
            assertEquals("10:15", text(view, R.id.time));
            if (!admin) {
                // Of the student bubbles, only the one with status "false" shows the status mark.
                // The one with "True" hides it.
                assertEquals(i == 1 ? View.VISIBLE : View.GONE, view.findViewById(R.id.status).getVisibility());
            }
            View date = view.findViewById(R.id.date);
            // Today's and yesterday's dates become "TODAY" and "YESTERDAY", and other dates show
            // as they are. An empty date hides the header.
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, date.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], text(view, R.id.date));
            }
        }
    }
}
