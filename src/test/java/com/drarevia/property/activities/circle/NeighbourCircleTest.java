/*
 * Exercises the neighbourhood circle against records seeded on the server and checked there
 * afterwards: praise, posts with a mention and a photo, comments and replies, profiles with
 * follows, the follow list, and deleting one's own posts and comments. setUp seeds a neighbour
 * with one post and one reply to it, then registers the test user and reads that user's uid back
 * from the server so later seeds and checks can use it. Each test logs in, reaches a screen by
 * clicks or by building an activity from an intent, waits on the texts shown, then compares the
 * server's records.
 */
package com.drarevia.property.activities.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.activities.easemob.PickContactsActivity;
import com.drarevia.property.activities.mine.AttentionActivity;
import com.drarevia.property.widgets.gallery.GalleryActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** The neighbourhood circle with a neighbour, 老王: praise, posts, comments, profiles and follows. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourCircleTest {
    private static final String PHONE = "13800000091";
    private static final String PASSWORD = "abc123";
    /**
     * The seeded post's title, used both in the seed and to find the post's card in the feed.
     */
    private static final String TITLE = "谁家的猫走丢了";

    /**
     * The object that StandIn.fresh returns; tests read its collections directly to check what was
     * sent.
     */
    private StandInServer server;
    private MainActivity main;
    /**
     * The registered user's uid, which the server assigns, so later seeds and checks can name this
     * user.
     */
    private String me;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // 老王 of 阳光小区 posted in 快讯 and answered himself
        StandIn.seed("{\"users\":[{\"uid\":\"u92\",\"phone\":\"13800000092\",\"nickname\":\"老王\",\"sex\":\"male\","
                + "\"houses\":[{\"communityid\":\"c1\",\"isbound\":\"Y\",\"houseid\":\"h202\"}]}],"
                + "\"circle.posts\":[{\"rid\":\"p91\",\"communityid\":\"c1\",\"typeid\":\"ct1\",\"userid\":\"u92\","
                + "\"nickname\":\"老王\",\"title\":\"" + TITLE + "\",\"content\":\"在3栋楼下，橘色的\","
                + "\"publishdate\":\"2024-05-01 09:00:00\"}],"
                + "\"circle.comments\":[{\"rid\":\"p91\",\"postid\":\"c91\",\"userid\":\"u92\",\"suserid\":\"u92\","
                + "\"snickname\":\"老王\",\"sconent\":\"猫叫橘子\",\"stime\":\"2024-05-01 10:00:00\"}]}");
        // Registration runs after the seed, so this user is second in users. The next line's index
        // 1 depends on that order.
        StandIn.register(PHONE, PASSWORD);
        me = server.records("users").get(1).get("uid").getAsString();
    }

    /** Logs in and binds a house in 阳光小区, as the circle asks before praise, comments and profiles. */
    private void logIn() {
        main = StandIn.logIn(PHONE, PASSWORD);
        // A010100001 is the code bound here, as in the other circle tests.
        StandIn.bindHouse(main, "A010100001");
    }

    /** The circle tab's feed, once it shows the text. */
    private void feedShows(String text) {
        main.performClick(MainActivity.TAB_CIRCLE);
        StandIn.idleUntil(() -> StandIn.texts(main).contains(text));
    }

    /** The card (or list row) that shows this text. */
    private static View rowOf(View root, String text) {
        View view = StandIn.viewWithText(root, text);
        // Climbs from the view holding the text until it reaches a CircleView card or a direct
        // child of a list or RecyclerView. That view is the row that takes the clicks and holds
        // the row's other views.
        while (!(view instanceof CircleView) && !(view.getParent() instanceof AbsListView)
                && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Returns the first record in the collection whose value for the key, read as a string, equals
     * the given value. Records without the key are skipped, and null comes back when nothing
     * matches, which the deletion tests assert.
     */
    private JsonObject record(String collection, String key, String value) {
        for (JsonObject o : server.records(collection)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void aPraiseCountsOnceAndShowsWhenThePostIsOpenedAgain() {
        logIn();
        feedShows(TITLE);
        // The praise counter is looked up inside the post's own card, so another card's counter
        // cannot be picked up by mistake.
        TextView praise = (TextView) rowOf(main.getWindow().getDecorView(), TITLE).findViewById(R.id.praisenum_text);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        // The test waits for the count to change instead of asserting at once, then checks that
        // the server's praisenum also reads 1.
        StandIn.idleUntil(() -> "1".equals(praise.getText().toString()));
        assertEquals("1", record("circle.posts", "rid", "p91").get("praisenum").getAsString());

        // Built straight from makeIntent rather than by tapping, so the detail screen has to load
        // the post from its id alone and show the server's count.
        Activity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                CircleDetailActivity.makeIntent(main, "p91")).setup().get();
        TextView again = (TextView) detail.findViewById(R.id.praisenum_text);
        // The title is waited for first, so the count is read only after the post has loaded.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains(TITLE));
        assertEquals("1", again.getText().toString());
        // praised already: a second tap takes the praise back
        again.performClick();
        StandIn.idleUntil(() -> "0".equals(again.getText().toString()));
        assertEquals("0", record("circle.posts", "rid", "p91").get("praisenum").getAsString());
    }

    @Test
    public void aPostWithAPhotoAndAMentionShowsInTheFeed() throws Exception {
        // The seeded follow puts the neighbour u92 among the contacts that can be picked for a
        // mention.
        StandIn.seed("{\"attentions\":[{\"followerid\":\"" + me + "\",\"userid\":\"u92\"}]}");
        logIn();
        feedShows(TITLE);
        main.findViewById(R.id.id_post_circle).performClick();
        Activity post = StandIn.next(main);
        // no title: refused before anything is sent
        post.findViewById(R.id.action_request).performClick();
        assertEquals(post.getString(R.string.error_no_text_title), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.message_title)).setText("周末一起找猫");
        ((EditText) post.findViewById(R.id.message_title_text)).setText("周六上午在3栋集合");

        // Robolectric only records activities started for a result. The picker is therefore built
        // from the same intent, and its result is handed back to the post screen by
        // StandIn.returnResult.
        post.findViewById(R.id.jump_chat).performClick();
        Intent toPick = StandIn.startedForResult(post);
        Activity pick = Robolectric.buildActivity(PickContactsActivity.class, toPick).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(pick).contains("老王"));
        // Ticks the box of the one contact shown, then confirms.
        pick.findViewById(R.id.check).performClick();
        StandIn.viewWithText(pick.getWindow().getDecorView(), "确定").performClick();
        StandIn.returnResult(post, toPick, pick);

        // a photo from the gallery
        GridView photos = (GridView) post.findViewById(R.id.show_photos_gridview);
        // Tapping the first grid cell opens a chooser whose from_images entry starts the gallery.
        // After one photo is picked the grid holds two cells, hence the wait for a count of 2.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        post.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        Intent toGallery = StandIn.startedForResult(post);
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        // A real 60 by 40 PNG is written to the cache dir, so the post screen has a readable file
        // to send.
        File photo = new File(post.getCacheDir(), "cat.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 140, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the result as the gallery would, with the one file path under EXTRA_PHOTO_PATHS.
        shadowOf(post).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(GalleryActivity.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 2);

        post.findViewById(R.id.action_request).performClick();
        StandIn.idleUntil(post::isFinishing);
        StandIn.idleUntil(() -> StandIn.texts(main).contains("周末一起找猫"));
        JsonObject sent = record("circle.posts", "title", "周末一起找猫");
        // reminds holds the uids of the mentioned users, here only u92. photos holds one non-empty
        // entry for the one file picked.
        assertEquals("[\"u92\"]", sent.get("reminds").toString());
        assertEquals(1, sent.getAsJsonArray("photos").size());
        assertTrue(sent.getAsJsonArray("photos").get(0).getAsString().length() > 0);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aCommentAndAReplyShowOnThePostAndStayAfterReload() {
        logIn();
        feedShows(TITLE);
        rowOf(main.getWindow().getDecorView(), TITLE).findViewById(R.id.content_text).performClick();
        Activity detail = StandIn.next(main);
        // A count of 1 at the start is the seeded reply.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("猫叫橘子")
                && "1".equals(((TextView) detail.findViewById(R.id.cmmtnum_text)).getText().toString()));

        // write_reply_photo is the bar for a new comment, while write_reply, used below, answers a
        // chosen comment.
        View bar = detail.findViewById(R.id.write_reply_photo);
        ((EditText) bar.findViewById(R.id.edit_input)).setText("我昨晚在车库看到过");
        bar.findViewById(R.id.send_out).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("我昨晚在车库看到过"));

        // Tapping the seeded comment's row switches to the reply bar aimed at its author.
        rowOf(detail.findViewById(R.id.comment_list), "猫叫橘子").performClick();
        View reply = detail.findViewById(R.id.write_reply);
        ((EditText) reply.findViewById(R.id.edit_input)).setText("找到了告诉我");
        reply.findViewById(R.id.send_out).performClick();
        // The reply shows prefixed with the replied-to nickname. The count goes from 1 to 3: the
        // seeded comment, the new comment and the reply.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("回复 老王: 找到了告诉我")
                && "3".equals(((TextView) detail.findViewById(R.id.cmmtnum_text)).getText().toString()));

        Activity reopened = Robolectric.buildActivity(CircleDetailActivity.class,
                CircleDetailActivity.makeIntent(main, "p91")).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(reopened).containsAll(Arrays.asList("我昨晚在车库看到过", "回复 老王: 找到了告诉我", "猫叫橘子")));
        // the post's count comes in its own answer, apart from the comments
        StandIn.idleUntil(() -> "3".equals(((TextView) reopened.findViewById(R.id.cmmtnum_text)).getText().toString()));
    }

    @Test
    public void aCommentWithAPhotoOnAPostOpenedByItsIdShows() throws Exception {
        logIn();
        // The post is opened by its id without passing through the feed.
        Activity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                CircleDetailActivity.makeIntent(main, "p91")).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("猫叫橘子"));
        View bar = detail.findViewById(R.id.write_reply_photo);
        bar.findViewById(R.id.pick_photo_img).performClick();
        detail.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        // StandIn.pickPhoto answers the gallery request started by from_images, so the comment is
        // sent with one photo.
        StandIn.pickPhoto(detail);
        ((EditText) bar.findViewById(R.id.edit_input)).setText("就是这只");
        bar.findViewById(R.id.send_out).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("就是这只"));
        // The stored comment, found by its text, carries exactly the one photo.
        assertEquals(1, record("circle.comments", "content", "就是这只").getAsJsonArray("photos").size());
    }

    @Test
    public void aNeighboursProfileShowsTheirPostsAndIsFollowedAndUnfollowed() {
        logIn();
        feedShows(TITLE);
        View avatar = rowOf(main.getWindow().getDecorView(), TITLE).findViewById(R.id.headphoto_img);
        avatar.performClick();
        Activity profile = StandIn.next(main);
        assertTrue(profile instanceof CircleUserCenterActivity);
        // The count line reads one post and one reply, matching the seeded post and self-reply. 男
        // comes from the seeded sex.
        StandIn.idleUntil(() -> StandIn.texts(profile).containsAll(Arrays.asList("老王", "男", "发帖 1   |   跟帖 1", "关注", TITLE)));

        // The same button toggles: the first tap adds a follow record with this user as follower,
        // the second removes it.
        profile.findViewById(R.id.ll_attention_add).performClick();
        StandIn.idleUntil(() -> StandIn.texts(profile).contains("已关注"));
        assertEquals(me, record("attentions", "userid", "u92").get("followerid").getAsString());

        profile.findViewById(R.id.ll_attention_add).performClick();
        StandIn.idleUntil(() -> StandIn.texts(profile).contains("关注"));
        assertTrue(server.records("attentions").isEmpty());
    }

    @Test
    public void myFollowsAreListedAndOneIsUnfollowed() {
        // Repeats both existing user records alongside a third user, u93. Three follows are
        // seeded: two made by this user and one made by u93 of u92.
        StandIn.seed("{\"users\":[" + server.records("users").get(0) + "," + server.records("users").get(1)
                + ",{\"uid\":\"u93\",\"nickname\":\"小李\"}],"
                + "\"attentions\":[{\"followerid\":\"" + me + "\",\"userid\":\"u92\"},{\"followerid\":\"" + me + "\",\"userid\":\"u93\"},"
                + "{\"followerid\":\"u93\",\"userid\":\"u92\"}]}");
        // No house is bound here, because the follow list is reached from the mine tab.
        main = StandIn.logIn(PHONE, PASSWORD);
        main.performClick(MainActivity.TAB_MINE);
        StandIn.idleUntil(() -> StandIn.texts(main).contains("我的关注"));
        rowOf(main.getWindow().getDecorView(), "我的关注").performClick();
        Activity follows = StandIn.next(main);
        assertTrue(follows instanceof AttentionActivity);
        StandIn.idleUntil(() -> StandIn.texts(follows).containsAll(Arrays.asList("老王", "小李")));

        // Unfollows u93 with the action in that user's row.
        rowOf(follows.findViewById(R.id.attention_listView), "小李").findViewById(R.id.attention_action_tv).performClick();
        StandIn.idleUntil(() -> !StandIn.texts(follows).contains("小李"));
        assertTrue(StandIn.texts(follows).contains("老王"));
        // Two follows remain: this user's follow of u92 and u93's follow of u92.
        assertEquals(2, server.records("attentions").size());
        assertEquals(null, record("attentions", "userid", "u93"));
    }

    @Test
    public void myPostsAndMyCommentsAreDeletedWithALongPress() {
        // Seeds a post of this user's in ct2, the neighbour's post, and a comment of this user's
        // on that neighbour post.
        StandIn.seed("{\"circle.posts\":[{\"rid\":\"p94\",\"communityid\":\"c1\",\"typeid\":\"ct2\",\"userid\":\"" + me + "\","
                + "\"title\":\"闲置婴儿车\",\"content\":\"九成新\",\"publishdate\":\"2024-05-02 09:00:00\"},"
                + "{\"rid\":\"p91\",\"communityid\":\"c1\",\"typeid\":\"ct1\",\"userid\":\"u92\",\"title\":\"" + TITLE + "\"}],"
                + "\"circle.comments\":[{\"rid\":\"p91\",\"postid\":\"c95\",\"userid\":\"" + me + "\",\"content\":\"我帮你问问物业\","
                + "\"publishdate\":\"2024-05-02 10:00:00\"}]}");
        logIn();
        main.performClick(MainActivity.TAB_MINE);
        TextView postCount = (TextView) main.findViewById(R.id.user_send_comment_num);
        // The mine tab's counters must each read 1: one post and one comment by this user.
        StandIn.idleUntil(() -> "1".equals(postCount.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.user_thread_comment_num)).getText().toString());
        main.findViewById(R.id.mine_my_post_ll).performClick();
        Activity posts = StandIn.next(main);
        assertTrue(posts instanceof MyPostActivity);
        StandIn.idleUntil(() -> StandIn.texts(posts).contains("闲置婴儿车"));
        // The neighbour's post must not appear among this user's posts.
        assertFalse(StandIn.texts(posts).contains(TITLE));
        rowOf(posts.findViewById(R.id.listView), "闲置婴儿车").performLongClick();
        confirm();
        StandIn.idleUntil(() -> !StandIn.texts(posts).contains("闲置婴儿车"));
        assertEquals(null, record("circle.posts", "rid", "p94"));

        main.findViewById(R.id.mine_my_comments_ll).performClick();
        Activity comments = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(comments).contains("我帮你问问物业"));
        rowOf(comments.findViewById(R.id.listView), "我帮你问问物业").performLongClick();
        confirm();
        StandIn.idleUntil(() -> !StandIn.texts(comments).contains("我帮你问问物业"));
        assertTrue(server.records("circle.comments").isEmpty());
    }

    /** Confirms the delete dialog that shows. */
    private static void confirm() {
        // Posts and comments use the same dialog, which is found by its prompt text and confirmed
        // with its positive button.
        AlertDialog dialog = (AlertDialog) StandIn.dialogWith(
                DrareViaApplication.getInstance().getString(R.string.prompt_delete_my_comment));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
