/*
 * Pop-up offering to take a photo, pick one, or cancel. It inflates its own content and starts its
 * fade and slide-in animations at construction; the caller supplies the take and pick actions
 * through the two setters and must call them before those buttons do anything.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarevia.property.R;

/**
 * 拍照或选择照片的弹出窗口
 */
public class TakePhotoPopupWindow extends PopupWindow {
    private Context mContext;
    private Button takePhoto;
    private Button pickPhoto;
    private View mContentView;

    public TakePhotoPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        // Inflated with no parent, so the layout's root layout params are not applied and the
        // PopupWindow sizes the content itself.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_take_photo, null);
        takePhoto = (Button) mContentView.findViewById(R.id.take_photo_btn);
        pickPhoto = (Button) mContentView.findViewById(R.id.pick_photo_btn);
        
        // Cancel is the only button that dismisses the window on its own; the take and pick
        // listeners must dismiss it themselves if needed.
        mContentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
        // 动画效果
        Animation showAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        // Animations start while the window is being built, before it is shown.
        mContentView.startAnimation(showAnim);

        LinearLayout layout = (LinearLayout) mContentView.findViewById(R.id.pop_window_list_lay);
        layout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_push_bottom_in));

        setContentView(mContentView);
    }

    /**
     * Replaces any earlier listener on the take-photo button.
     */
    public void setTackPhotoClickListener(View.OnClickListener onClickListener) {
        takePhoto.setOnClickListener(onClickListener);
    }

    /**
     * Replaces any earlier listener on the pick-photo button.
     */
    public void setPickPhotoClickListener(View.OnClickListener onClickListener) {
        pickPhoto.setOnClickListener(onClickListener);
    }


}
