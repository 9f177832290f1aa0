/*
 * Exercises the butler tab's entries through its screens: the butler phone list, online consulting
 * with new posts, and grading the butler. setUp registers a user on a new StandInServer; butlerTab
 * logs in, binds a house through the screens and opens the tab. Screens opened for a result are
 * built by hand from the intent the tab started, with Robolectric.buildActivity, and their result
 * is handed back with StandIn.returnResult. StandIn.seed puts data on the server before a screen
 * loads it, and server.records shows what the screens stored.
 */
package com.drarevia.property.activities.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** The butler tab's services: calling the butler, consulting online and grading the service. */
@RunWith(RobolectricTestRunner.class)
public class ButlerServicesTest {
    private static final String PHONE = "13800000032";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    /** Logs in, binds the house in 阳光小区 (c1) through the screens and opens the butler tab. */
    private MainActivity butlerTab() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // The house is bound before the tab is opened; the tab then counts as loaded once it shows
        // the butler's name line.
        StandIn.bindHouse(main, "A010100001");
        main.findViewById(R.id.main_tab_butler).performClick();
        StandIn.idleUntil(() -> StandIn.texts(main).contains("姓名: 王建国"));
        return main;
    }

    /** Clicks the row of the list (an AdapterView) that shows this text. */
    private static void clickRow(View root, String text) {
        // Waits first, since the list fills only after a request returns and the text may not
        // exist yet.
        StandIn.idleUntil(() -> StandIn.viewWithText(root, text) != null);
        View row = StandIn.viewWithText(root, text);
        // Climbs until the parent is the AdapterView, so row is the list's direct child, the view
        // getPositionForView can place.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item click listener with the row, its position and id,
        // as a tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void aButlerPhoneChosenFromTheListOpensTheDialer() {
        MainActivity main = butlerTab();

        // The phone entry puts a list of numbers in the window; the row with this number is then
        // clicked.
        main.findViewById(R.id.rl_butler_phone).performClick();
        clickRow(main.getWindow().getDecorView(), "13900000101");

        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000101", dial.getDataString());
    }

    @Test
    public void withNoButlerInTheCommunityThePhoneEntryIsNotOpen() {
        // An empty butler list is seeded and no house is bound, so the tab is waited on through
        // its service centre text instead of a name.
        StandIn.seed("{\"butlers\":[]}");
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        main.findViewById(R.id.main_tab_butler).performClick();
        StandIn.idleUntil(() -> StandIn.texts(main).contains("物业服务中心"));

        main.findViewById(R.id.rl_butler_phone).performClick();
        // With no butler the phone entry only shows this toast and starts nothing.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aQuestionWithAPhotoAndAMentionHeadsTheAdvisoryListAndTheDetailsShowTheReplies() throws Exception {
        // I follow a neighbour, 邻居老周
        JsonArray users = new JsonArray();
        // Every current user record is copied into the seed along with the new neighbour, so the
        // registered account is seeded together with u93.
        server.records("users").forEach(users::add);
        users.add(new JsonParser().parse("{\"uid\":\"u93\",\"phone\":\"13800000093\",\"nickname\":\"邻居老周\"}"));
        // The attention row makes the registered user a follower of u93, the user the mention
        // picker is expected to list.
        StandIn.seed("{\"users\":" + users + ",\"attentions\":[{\"followerid\":\"" + uid(PHONE) + "\",\"userid\":\"u93\"}]}");
        MainActivity main = butlerTab();

        main.findViewById(R.id.rl_butler_ask).performClick();
        Activity advisories = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(advisories).contains("电梯什么时候修好"));

        advisories.findViewById(R.id.btn_post_advisory).performClick();
        Activity post = StandIn.next(advisories);
        ((EditText) post.findViewById(R.id.message_title)).setText("5楼电梯按钮不亮");
        ((EditText) post.findViewById(R.id.message_title_text)).setText("3栋电梯5楼的按钮按不亮，麻烦派人看看。");

        // a photo from the gallery
        GridView photos = (GridView) post.findViewById(R.id.show_photos_gridview);
        // Tapping the grid's first cell brings up the choice text clicked next.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        StandIn.viewWithText(post.getWindow().getDecorView(), "从相册选择").performClick();
        Intent gallery = StandIn.startedForResult(post);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(StandIn.photoFile().getPath());
        // The picked paths go back under this extra key; a grid count of 2 after a single photo
        // means it was added beside the one cell there before.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", picked));
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 2);

        // @ a neighbour I follow
        post.findViewById(R.id.head_photo_linear).performClick();
        Intent pickIntent = StandIn.startedForResult(post);
        // The picker's class comes from the started intent's component name, and the screen is
        // built from that intent so it sees the same extras.
        Activity pick = Robolectric.buildActivity(
                Class.forName(pickIntent.getComponent().getClassName()).asSubclass(Activity.class), pickIntent).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(pick).contains("邻居老周"));
        pick.findViewById(R.id.check).performClick();
        StandIn.viewWithText(pick.getWindow().getDecorView(), "确定").performClick();
        // The picker's result is passed back to the post screen, which fills in the mention from
        // it.
        StandIn.returnResult(post, pickIntent, pick);

        post.findViewById(R.id.btn_post_advisory).performClick();
        // The post screen finishing marks the post as accepted.
        StandIn.idleUntil(post::isFinishing);

        ListView list = (ListView) advisories.findViewById(R.id.listView);
        StandIn.idleUntil(() -> StandIn.texts(advisories).contains("5楼电梯按钮不亮"));
        // The new post heads the list at position 0 and carries the community's name and a publish
        // date.
        CircleInfoEntity first = (CircleInfoEntity) list.getItemAtPosition(0);
        assertEquals("5楼电梯按钮不亮", first.getTitle());
        assertEquals("阳光小区", first.getCommunityname());
        assertFalse(first.getPublishdate().isEmpty());
        JsonObject posted = server.records("advisories").get(0);
        assertEquals(1, posted.getAsJsonArray("photos").size());
        // The stored post keeps the one photo and, in reminds, the followed neighbour's uid u93.
        assertEquals("u93", posted.getAsJsonArray("reminds").get(0).getAsString());

        // Two rows are shown, the new post and one already on the server, and each opens its own
        // details with its own text.
        StandIn.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Activity mine = StandIn.next(advisories);
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("3栋电梯5楼的按钮按不亮，麻烦派人看看。"));

        list.getChildAt(1).performClick();
        Activity seeded = StandIn.next(advisories);
        StandIn.idleUntil(() -> StandIn.texts(seeded).contains("维修师傅已到场，预计今天下午恢复。"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aGradeGivenToTheButlerShowsOnTheButlerPageAfterReload() {
        MainActivity main = butlerTab();

        main.findViewById(R.id.rl_butler_service).performClick();
        // The grade screen is started for a result, so it is built from that very intent.
        Intent toGrade = StandIn.startedForResult(main);
        Activity grade = Robolectric.buildActivity(ButlerGradeActivity.class, toGrade).setup().get();
        ((RatingBar) grade.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) grade.findViewById(R.id.evaluate_title)).setText("上门很及时，态度也好。");
        // evaluate_text is pressed to send the grade; RESULT_OK set on the screen shows the server
        // has accepted it.
        grade.findViewById(R.id.evaluate_text).performClick();
        StandIn.idleUntil(() -> shadowOf(grade).getResultCode() == Activity.RESULT_OK);

        // Finished before its result is passed back, as a screen that closed itself would be.
        grade.finish();
        StandIn.returnResult(main, toGrade, grade);
        // The tab's rating bar shows 3 once it reloads the butler after the result.
        StandIn.idleUntil(() -> ((RatingBar) main.findViewById(R.id.butler_ratingBar)).getRating() == 3f);

        // the grade screen, opened again, lists the grade from the stand-in
        main.findViewById(R.id.rl_butler_service).performClick();
        Activity again = Robolectric.buildActivity(ButlerGradeActivity.class, StandIn.startedForResult(main)).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(again).contains("上门很及时，态度也好。"));
        // After one grade the butler record's commentnum is "1".
        assertEquals("1", server.records("butlers").get(0).get("commentnum").getAsString());
    }

    @Test
    public void theGradeScreenShowsTheButlerAboveTheGrades() {
        // One grade for butler b1 is seeded, so the list under the butler has a row.
        StandIn.seed("{\"butlercomments\":[{\"commentid\":\"g1\",\"rid\":\"b1\",\"suserid\":\"u9\",\"snickname\":\"老住户\","
                + "\"sheadphoto\":\"\",\"sconent\":\"上门很快。\",\"stime\":\"2024-06-01 10:00:00\",\"levelscore\":\"5\"}]}");
        MainActivity main = butlerTab();

        main.findViewById(R.id.rl_butler_service).performClick();
        Activity grade = Robolectric.buildActivity(ButlerGradeActivity.class, StandIn.startedForResult(main)).setup().get();
        // The butler's name and title show at the top of the grade screen, above the grades.
        StandIn.idleUntil(() -> StandIn.texts(grade).containsAll(Arrays.asList("王建国", "职务:客服管家")));
    }

    /** The uid the stand-in gave the user with this phone. */
    private String uid(String phone) {
        // Scans every user record for this phone and returns its uid; no match fails the test with
        // an AssertionError.
        for (JsonObject user : server.records("users")) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user.get("uid").getAsString();
            }
        }
        throw new AssertionError("no user " + phone);
    }
}
