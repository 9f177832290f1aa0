/*
 * Logs in a fresh user, opens the live classroom tile on the home tab, and checks the room list
 * and two of its rooms. setUp stores the room list in the rooms field once both room titles have
 * loaded. enter taps a row, checks the roomId the list passed on, and builds ClassroomActivity
 * from that intent, because Robolectric only records started activities. The two tests then check
 * a running room that takes comments and a room whose live has not started.
 */
package com.drarevia.property.activities.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The live-stream class tile of the home tab: the rooms on the server and entering one. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {
    private Activity rooms;

    @Before
    public void setUp() {
        StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register("13800000125", "abc123");
        MainActivity main = StandIn.logIn("13800000125", "abc123");
        // The empty loop pops every activity main started while logging in, leaving the queue
        // empty before the tile is tapped.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
        StandIn.homeModule(main, "直播课堂");
        rooms = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(rooms).containsAll(Arrays.asList("亲子烘焙课", "太极拳入门")));
    }

    /** Taps the room at this row of the list and enters it. */
    private Activity enter(int row, String roomId) {
        RecyclerView list = rooms.findViewById(R.id.rv_live);
        // Rows are taken by child index, so rows 0 and 1 depend on the list showing room1 and then
        // room2.
        list.getChildAt(row).performClick();
        Intent toRoom = shadowOf(rooms).getNextStartedActivity();
        assertEquals(roomId, toRoom.getStringExtra("roomId"));
        // The room is built from the captured intent, because the start was only recorded and
        // never run.
        return Robolectric.buildActivity(ClassroomActivity.class, toRoom).setup().get();
    }

    @Test
    public void aLiveRoomStaysOpenAndShowsTheCommentSentInIt() {
        Activity room = enter(0, "room1");
        String nickname = DrareViaApplication.getInstance().getCurrentUser().getNickname();
        // Once joined, the room shows an entry notice with the current user's nickname.
        StandIn.idleUntil(() -> StandIn.texts(room).contains(nickname + "进入了房间"));

        EditText input = room.findViewById(R.id.room_comment_input);
        input.setText("老师好");
        // The comment is sent through the editor's send action, the same path the keyboard's send
        // key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIn.idleUntil(() -> StandIn.texts(room).contains("老师好"));
        // After sending, the input is cleared and the room stays open.
        assertEquals("", input.getText().toString());
        assertFalse(room.isFinishing());
    }

    @Test
    public void aRoomWhoseLiveHasNotStartedSaysSoAndCloses() {
        Activity room = enter(1, "room2");
        // room2's live has not started, so the room finishes itself, and the wait ends when it
        // does.
        StandIn.idleUntil(room::isFinishing);
        assertEquals("直播未开始！", ShadowToast.getTextOfLatestToast());
        String nickname = DrareViaApplication.getInstance().getCurrentUser().getNickname();
        // The entry notice was still shown before the room closed.
        assertTrue(StandIn.texts(room).contains(nickname + "进入了房间"));
    }
}
