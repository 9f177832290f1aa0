/*
 * Displays one repair record: bindTo fills the time, text, address and status, decides whether a
 * review tag is shown, and loads the photo grid, whose items open a full-screen pager. When asked,
 * initBlobFile sets up the audio and video row, using files already on disk or downloading them in
 * the background from the OSS bucket. mRadioName and mVideoName hold the names from the latest
 * bind so late download results for an earlier record are dropped. Video plays in a lazily built
 * dialog that is reused across clicks, and stopPlay lets the owner halt audio.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.adapters.PhotosAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.RecordPlayerButton;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Second;

public class RepairView extends LinearLayout{

    private TextView mTimeView;
    private TextView mContentView;
    private GridView mPhotosView;
    private RecordPlayerButton mPlayButton;
    private TextView mAddress;
    private TextView mPayType;
    private ImageButton mVideoPlayButton;
    private TextView mIsCommendType;
    private ImageView mTypeView;
    /**
     * Names from the most recent initBlobFile call; each download callback compares its own name
     * against these and ignores results that no longer match.
     */
    private String mRadioName;
    private String mVideoName;

    public RepairView(Context context) {
        this(context, null);
    }

    public RepairView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; view_repair must be inflated before initialize so the lookups
     * find its children.
     */
    public RepairView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_repair, this);

        initialize();
    }

    private void initialize() {
        mTimeView = (TextView) findViewById(R.id.rtime_text);
        mContentView = (TextView) findViewById(R.id.rcontent_text);
        mPlayButton = (RecordPlayerButton) findViewById(R.id.play_button);
        mVideoPlayButton = (ImageButton) findViewById(R.id.video_play);
        mPhotosView = (GridView) findViewById(R.id.photos_view);
        mAddress = (TextView) findViewById(R.id.repair_address);
        mPayType = (TextView) findViewById(R.id.repair_pay_type);
        mIsCommendType = (TextView) findViewById(R.id.repair_pay_type1);
    }

    /**
     * stop record audio play
     */
    public void stopPlay() {
        // Only the audio button is stopped; a video playing in the dialog is not affected by this
        // call.
        mPlayButton.stopPlaying();
    }

    public void bindTo(final RepairEntity entity, boolean isHouse, boolean needPicker) {

        // A null entity returns at once and leaves every view showing whatever it showed before.
        if (entity == null) {
            return;
        }
        // An empty or null rtime is passed through unchanged, so getNewDate only receives
        // non-empty strings.
        if (TextUtils.isEmpty(entity.getRtime())) {
            mTimeView.setText(entity.getRtime());
        } else {
            mTimeView.setText(StringUtils.getNewDate(entity.getRtime()));
        }
        mContentView.setText(entity.getRcontent());


        // With needPicker false the media row is hidden and no file lookups or downloads start.
        if (needPicker){
            String voice = entity.getRadioname();
            String video = entity.getVideoname();
            initBlobFile(video, voice);
        }else {
            findViewById(R.id.record_player_ly).setVisibility(GONE);
        }

        mAddress.setText(entity.getHousename());
        mPayType.setText(entity.getRstatusvalue());

        // The review tag is shown only when both the status and iscommend are non-empty. Otherwise
        // it is made INVISIBLE.
        if (!TextUtils.isEmpty(entity.getRstatusvalue())&&!TextUtils.isEmpty(entity.getIscommend())) {
            // 已完工 and 已解决 map the same way: iscommend "0" gives the red 未评价 tag and "1" gives the
            // gray 已评价 tag; any other status or iscommend value falls through to the final branch.
            if (entity.getRstatusvalue().equals("已完工") && entity.getIscommend().equals("0")) {
                mIsCommendType.setVisibility(VISIBLE);
                mIsCommendType.setText("未评价");
                // Opaque red marks "未评价". "已评价" is shown in gray.
                mIsCommendType.setTextColor(Color.RED);
            } else if (entity.getRstatusvalue().equals("已完工") && entity.getIscommend().equals("1")) {
                mIsCommendType.setVisibility(VISIBLE);
                mIsCommendType.setTextColor(Color.GRAY);
                mIsCommendType.setText("已评价");
            } else if (entity.getRstatusvalue().equals("已解决") && entity.getIscommend().equals("0")) {
                mIsCommendType.setVisibility(VISIBLE);
                mIsCommendType.setText("未评价");
                mIsCommendType.setTextColor(Color.RED);
            } else if (entity.getRstatusvalue().equals("已解决") && entity.getIscommend().equals("1")) {
                mIsCommendType.setVisibility(VISIBLE);
                mIsCommendType.setTextColor(Color.GRAY);
                mIsCommendType.setText("已评价");
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so the row keeps the same
                // shape whether or not a tag shows.
                mIsCommendType.setVisibility(View.INVISIBLE);
            }
        } else {
            mIsCommendType.setVisibility(View.INVISIBLE);
        }

        // A fresh adapter is built on every bind, so photos from a previously bound record do not
        // stay in the grid.
        final PhotosAdapter adapter = new PhotosAdapter(getContext(), 0);
        adapter.addItem(entity.getPhotos());
        mPhotosView.setAdapter(adapter);

        /** 浏览大图 **/
        mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position indexes entity.getPhotos(), so the pager opens on the tapped
                // photo; the cast requires that list to be an ArrayList.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList<String>) entity.getPhotos(), position);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Built on the first play request and then reused; later requests only load a new URI into the
     * same VideoView.
     */
    private DialogPlus videoDialog;
    private void showPlayVideoDialog(String path) {
        // An empty or null path is ignored, and no dialog is built or shown.
        if (!TextUtils.isEmpty(path)) {
            if (videoDialog == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View video = inflater.inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(getContext()).setContentHolder(new ViewHolder(video))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }

            // The controller and URI are set again on each call, so the reused dialog always plays
            // the path passed in.
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(getContext()));
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
            videoDialog.show();
        }
    }


    /**
     * The names are stored before any download starts, so callbacks from downloads begun by
     * earlier calls can recognise themselves as stale.
     */
    private void initBlobFile(final String videoName, final String radioName) {
        mRadioName = radioName;
        mVideoName = videoName;

        // With neither name the whole row is hidden; otherwise each button is shown or hidden
        // according to its own name.
        if (TextUtils.isEmpty(videoName) && TextUtils.isEmpty(radioName)) {
            findViewById(R.id.record_player_ly).setVisibility(GONE);
        } else {
            findViewById(R.id.record_player_ly).setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(radioName)) {
                mPlayButton.setVisibility(VISIBLE);
                // getRadioFile gives the local path that is also the download target, so after one
                // finished download later binds find the file and skip the network.
                final File file = CommonUtils.getRadioFile(radioName);
                if (file.exists()) {
                    mPlayButton.initialize(file.getPath());
                } else {
                    // Missing audio is fetched in the background into that same path; until
                    // onSuccess runs, this call leaves the visible button without a new source.
                    OSSService ossService = CommonUtils.makeOSSService();
                    ossService.getOssFile(ossService.getOssBucket(API.API_OSS_BUCKET), radioName)
                            .downloadToInBackground(file.getPath(), new GetFileCallback() {
                        @Override
                        public void onFailure(String s, OSSException clientException) {
                            // A failed download is only logged, and the button receives no new
                            // source.
                            clientException.printStackTrace();
                        }

                        @Override
                        public void onSuccess(String s, String s1) {
                            // Example: binding record A starts downloading audio "A", then a
                            // rebind sets mRadioName to "B"; when "A" arrives the names differ and
                            // the button is left for "B".
                            if (!radioName.equals(mRadioName)) {
                                return;
                            }
                            // The second callback argument is used as the local path of the saved
                            // file.
                            mPlayButton.initialize(s1);
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                }
            } else {
                mPlayButton.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(videoName)) {
                mVideoPlayButton.setVisibility(VISIBLE);
                final File video = CommonUtils.getVideoFile(videoName);
                if (!video.exists()) {
                    // Any listener from an earlier bind is cleared, so a tap does nothing until
                    // this video has been saved.
                    mVideoPlayButton.setOnClickListener(null);
                    OSSService videoService = CommonUtils.makeOSSService();
                    videoService.getOssFile(videoService.getOssBucket(API.API_OSS_BUCKET), videoName)
                            .downloadToInBackground(video.getPath(), new GetFileCallback() {
                        @Override
                        public void onFailure(String s, OSSException clientException) {
                            clientException.printStackTrace();
                        }

                        @Override
                        public void onSuccess(String s, final String s1) {
                            // The click listener is attached only after the download succeeds.
                            // Before that, the video button has no listener.
                            if (!videoName.equals(mVideoName)) {
                                return;
                            }
                            mVideoPlayButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPlayVideoDialog(s1);
                                }
                            });
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                } else {
                    // A video already on disk can be played at once, straight from its local path.
                    mVideoPlayButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlayVideoDialog(video.getPath());
                        }
                    });
                }
            } else {
                mVideoPlayButton.setVisibility(GONE);
            }

        }


    }

    /**
     * Patterns used by betweenTime; SDF_TIME must match both of its input strings exactly.
     */
    private static final SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final PrettyTime PRETTY_TIME = new PrettyTime(Locale.CHINESE);

    static {
        // With these units removed, very small differences are never reported as just-now, in
        // seconds or in milliseconds.
        PRETTY_TIME.removeUnit(JustNow.class);
        PRETTY_TIME.removeUnit(Second.class);
        PRETTY_TIME.removeUnit(Millisecond.class);
    }

   /**
    * Formats tim relative to currentTime as a Chinese relative-time phrase; both strings must be
    * in yyyy-MM-dd HH:mm:ss form.
    */
   private String betweenTime(String tim,String currentTime ){
       try {
           String time  = "";

           // currentTime becomes the reference point, so the result depends only on the two
           // strings and not on the device clock.
           PRETTY_TIME.setReference(SDF_TIME.parse(currentTime));
           time = PRETTY_TIME.format(SDF_TIME.parse(tim));

           // Spaces and the 前 (ago) marker are removed, leaving only the amount and the unit.
           time = time.replaceAll(" ", "");
           time = time.replace("前", "");
           return time;

       } catch (ParseException e) {
           e.printStackTrace();
       }
       // If either string fails to parse, the result is an empty string instead of an exception.
       return "";

   }

}
