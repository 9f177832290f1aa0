/*
 * Binds circle posts to CircleView rows and wires their comment, praise and avatar taps.
 * CircleView fills the row's content first. After that, one shared listener goes on the three
 * child views and a separate handler on the whole row. All of these are reassigned on every bind,
 * so a recycled row does not keep handlers pointing at an earlier post or position. The comment
 * tap and the row tap both open CircleDetailActivity for the post's rid, with From.HOME and
 * From.POST respectively.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleDetailActivity;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.utils.ValidateUtil;

/**
 * 描述：圈子列表界面
 */
public class CircleListAdapter extends ListBindAbleAdapter<CircleInfoEntity> {

    public CircleListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
        // attachToRoot is false, so the list rather than inflate adds the row. The layout's root
        // must be a CircleView for the cast in bindView to succeed.
        return inflater.inflate(R.layout.row_circle_item, parent, false);
    }

    @Override
    public void bindView(final CircleInfoEntity entity, final int position, final View view) {

        final CircleView cv = (CircleView) view;
        // Reads the post through getItem(position) rather than the entity parameter; both refer to
        // the row being bound.
        cv.bindTo(getItem(position), false, CircleView.From.NONE, position);

        //圈子列表
        final TextView cmmtnumTv = (TextView) view.findViewById(R.id.cmmtnum_text);    //评论textView
        final TextView praisenumTv = (TextView) view.findViewById(R.id.praisenum_text);    //点赞textView
        final ImageView headPhotoIv = (ImageView) view.findViewById(R.id.headphoto_img);   //头像imageView

        //点击评论、点赞、头像
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.cmmtnum_text: {      //评论按钮
                    getContext().startActivity(CircleDetailActivity.makeIntent(getContext(),
                            entity.getRid(), CircleView.From.HOME, position));
                    break;
                }
                case R.id.praisenum_text: {
                    // The praise view is disabled before CircleView handles the praise, so further
                    // taps on it are ignored. The view itself is handed to
                    // initPraiseClickListener, which is the only code here that receives it
                    // afterwards.
                    praisenumTv.setEnabled(false);
                    ((CircleView) view).initPraiseClickListener(getItem(position), CircleView.From.NONE, position, praisenumTv);
                    break;
                }
                case R.id.headphoto_img: {
                    UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
                    // Nothing happens when getCurrentUser returns null or when the post's user id
                    // equals the current user's uid.
                    if (userInfoEntity != null && !getItem(position).getUserid().equals(userInfoEntity.getUid())) {
                        // The avatar gets its own listener, which this click runs at once to open the
                        // user center; later clicks run it too, until the next bind restores the
                        // shared listener.
                        headPhotoIv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // When ValidateUtil.validateUtil returns true, the tap ends here
                                // and no user center opens.
                                if(ValidateUtil.validateUtil(getContext())){
                                    return;
                                }
                                //点击头像查看个人信息
                                Intent intentNew = new Intent(getContext(), CircleUserCenterActivity.class);
                                // Sends the post author's id and nickname, not the current user's,
                                // under these two string keys.
                                intentNew.putExtra("extra.uid", getItem(position).getUserid());
                                intentNew.putExtra("extra.nickname", getItem(position).getNickname());

                                getContext().startActivity(intentNew);
                            }
                        });
                        headPhotoIv.performClick();

                    }
                    break;
                }
            }
        };
        cmmtnumTv.setOnClickListener(listener);
        praisenumTv.setOnClickListener(listener);
        headPhotoIv.setOnClickListener(listener);
        //点击整个item查看详情
        cv.bindClickListener(v -> getContext().startActivity(CircleDetailActivity.makeIntent(getContext(),
                entity.getRid(), CircleView.From.POST, position)));

    }
}
