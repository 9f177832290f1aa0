/*
 * Sends the SHOW_CREDIT broadcast with a credit_point extra and checks that the receiver starts
 * ShowCreditActivity showing those points. A second award that arrives while the first overlay is
 * showing must start nothing until that overlay is destroyed. After each broadcast, award lets the
 * main looper run for a second so the receiver's work is done before the test reads the started
 * activity.
 */
package com.drarevia.property.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.common.ShowCreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The earned-points broadcast: the overlay shows the points, and points earned meanwhile follow it. */
@RunWith(RobolectricTestRunner.class)
public class ShowCreditReceiverTest {

    private static void award(String points) {
        DrareViaApplication.getInstance().sendBroadcast(
                new Intent("com.drarevia.property.SHOW_CREDIT").putExtra("credit_point", points));
        // Advancing the main looper by one second also runs anything the receiver posted with a
        // delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The overlay the receiver started, shown. */
    private static ActivityController<ShowCreditActivity> overlay() {
        // Returns null if nothing was started, which fails the next line. Each call must therefore
        // follow an award or a released award.
        Intent started = shadowOf(DrareViaApplication.getInstance()).getNextStartedActivity();
        assertEquals(ShowCreditActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ShowCreditActivity.class, started).setup();
    }

    @Test
    public void pointsEarnedWhileTheOverlayShowsFollowItOnceItCloses() {
        award("5");
        ActivityController<ShowCreditActivity> first = overlay();
        assertTrue(StandIn.texts(first.get()).contains("您获得5积分"));

        award("8");
        // The 8-point award is held back while the first overlay is still live.
        assertNull(shadowOf(DrareViaApplication.getInstance()).getNextStartedActivity());

        first.pause().stop().destroy();
        // The first idle runs the work queued by destroying the overlay. The following second
        // gives the held award time to start the next overlay.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<ShowCreditActivity> second = overlay();
        assertTrue(StandIn.texts(second.get()).contains("您获得8积分"));
        second.pause().stop().destroy();
    }
}
