package com.drarevia.property.activities.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The live-stream class tile of the home tab: the rooms on the server and entering one. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Test
    public void aRoomOfTheListIsEnteredAndSaysItsLiveHasNotStarted() {
        StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register("13800000125", "abc123");
        MainActivity main = StandIn.logIn("13800000125", "abc123");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
        StandIn.homeModule(main, "直播课堂");
        Activity rooms = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(rooms).containsAll(Arrays.asList("亲子烘焙课", "太极拳入门")));

        RecyclerView list = rooms.findViewById(R.id.rv_live);
        list.getChildAt(1).performClick();
        Intent toRoom = shadowOf(rooms).getNextStartedActivity();
        assertEquals("room2", toRoom.getStringExtra("roomId"));
        Activity room = Robolectric.buildActivity(ClassroomActivity.class, toRoom).setup().get();
        StandIn.idleUntil(room::isFinishing);
        assertEquals("直播未开始！", ShadowToast.getTextOfLatestToast());
        String nickname = DrareViaApplication.getInstance().getCurrentUser().getNickname();
        assertTrue(StandIn.texts(room).contains(nickname + "进入了房间"));
    }
}
