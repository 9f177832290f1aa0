/*
 * Exercises the community and merchant activity screens under Robolectric against a freshly reset
 * server. Permissions are granted in setUp, but login is left to loggedIn(), which also binds a
 * house before comments and sign-ups are made. tapRow and clickable turn a shown text into the
 * view that actually handles the click, and comments reads stored records back by collection.
 * Screens opened for a result are built from the captured intent and their result is handed back,
 * so the caller's refresh can be checked.
 */
package com.drarevia.property.activities.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.entities.request.LiveRegistrationRequestEntity;
import com.drarevia.property.models.live.CommDetailModel;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Community activities (comment, reply, sign up), my sign-ups, and merchant activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private static final String PHONE = "13800000113";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        // Login is left to each test, so a test can seed records before the user logs in.
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    private MainActivity loggedIn() {
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // The house is bound through the main screen, so it comes after login.
        StandIn.bindHouse(main, "A010100001");
        return main;
    }

    /** The row of the list showing this text, clicked. */
    private static void tapRow(ListView list, String text) {
        View row = StandIn.viewWithText(list, text);
        // Climbs to the list's direct child, because performItemClick needs that row and its
        // position in the list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The view or its nearest parent that reacts to clicks. */
    private static View clickable(View view) {
        // Climbs the parents until one has a click listener, so a text inside a row can be clicked
        // the way the row handles it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private List<JsonObject> comments(String collection) {
        return server.records(collection);
    }

    @Test
    public void aCommunityActivityIsCommentedRepliedToAndSignedUpForOnce() {
        MainActivity main = loggedIn();
        StandIn.homeModule(main, "社区活动");
        Activity activities = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(activities).contains("亲子手工课"));
        tapRow((ListView) activities.findViewById(R.id.listView), "亲子手工课");
        Intent toDetail = StandIn.startedForResult(activities);
        Activity detail = Robolectric.buildActivity(LiveCommDetailActivity.class, toDetail).setup().get();
        // The activity starts with 3 of 20 places taken.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("报名人数:3/20"));

        detail.findViewById(R.id.layout_comment).performClick();
        StandIn.sendComment("周六带孩子来");
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("周六带孩子来"));
        // Clicking a shown comment starts a reply to its author.
        clickable(StandIn.viewWithText(detail.findViewById(R.id.listView), "周六带孩子来")).performClick();
        StandIn.sendComment("几点开始？");
        StandIn.idleUntil(() -> comments("communityactivitycomments").size() == 2);
        JsonObject reply = comments("communityactivitycomments").get(0);
        assertEquals("几点开始？", reply.get("sconent").getAsString());
        // The reply is stored at index 0 and the original comment at 1, so the reply's ruserid
        // must equal the original's suserid.
        assertEquals(comments("communityactivitycomments").get(1).get("suserid").getAsString(), reply.get("ruserid").getAsString());

        detail.findViewById(R.id.jump_shop).performClick();
        Intent toSignUp = StandIn.startedForResult(detail);
        Activity signUp = Robolectric.buildActivity(RegistrationActivity.class, toSignUp).setup().get();
        ((EditText) signUp.findViewById(R.id.user_name_text)).setText("王芳");
        ((EditText) signUp.findViewById(R.id.content_text)).setText("大人一名，孩子一名");
        signUp.findViewById(R.id.ok).performClick();
        StandIn.idleUntil(signUp::isFinishing);
        assertEquals("提交报名成功", ShadowToast.getTextOfLatestToast());
        StandIn.returnResult(detail, toSignUp, signUp);
        // Handing back the sign-up result refreshes the count to 4 of 20.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("报名人数:4/20"));

        detail.findViewById(R.id.jump_shop).performClick();
        // A second sign-up is refused with the already-signed-up toast.
        StandIn.idleUntil(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommunityActivityRowShowsItsPublishTimeFormatted() {
        // Copies the first community activity, adds a publish time and seeds it back before login;
        // the row must show just the date part.
        JsonObject handcraft = server.records("communityactivities").get(0);
        handcraft.addProperty("publishtime", "2024-05-04 10:00:00");
        StandIn.seed("{\"communityactivities\":[" + handcraft + "]}");
        MainActivity main = loggedIn();
        StandIn.homeModule(main, "社区活动");
        Activity activities = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(activities).contains("亲子手工课"));
        assertTrue(StandIn.texts(activities).contains("2024-05-04"));
    }

    @Test
    public void mySignUpsListTheActivitiesSignedUpFor() {
        MainActivity main = loggedIn();
        // Signs up through the model directly rather than the screens, then opens my sign-ups from
        // the mine tab's item 4.
        LiveRegistrationRequestEntity entity = new LiveRegistrationRequestEntity();
        entity.setRid("ca1");
        entity.setLinkperson("王芳");
        entity.setLinktel(PHONE);
        entity.setDesc("大人一名");
        entity.setEstateid("h101");
        StandIn.Result<Object> signedUp = new StandIn.Result<>();
        StandIn.send(new CommDetailModel().attemptPutMsg(main, entity, signedUp), signedUp);

        StandIn.mineItem(main, 4);
        Activity mine = StandIn.next(main);
        assertTrue(mine instanceof LiveCommHistoryActivity);
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("亲子手工课"));
        // The row shows the contact name, the description and the bound house's room.
        assertTrue(StandIn.texts(mine).containsAll(Arrays.asList("王芳", "大人一名", "1栋1单元101室")));
    }

    @Test
    public void aMerchantActivityOfTheAreaIsCommented() {
        MainActivity main = loggedIn();
        StandIn.homeModule(main, "商家活动");
        Activity shops = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(shops).containsAll(Arrays.asList("中心商业街", "面包店开业八折")));
        clickable(StandIn.viewWithText(shops.getWindow().getDecorView(), "面包店开业八折")).performClick();
        Activity detail = StandIn.next(shops);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("面包店开业八折"));

        detail.findViewById(R.id.layout_comment).performClick();
        StandIn.sendComment("周末去尝尝");
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("周末去尝尝"));
        // The comment record carries the merchant activity's rid, ba1.
        assertEquals("ba1", comments("businessactivitycomments").get(0).get("rid").getAsString());
    }
}
