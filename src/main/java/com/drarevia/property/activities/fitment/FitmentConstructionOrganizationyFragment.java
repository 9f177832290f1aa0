/*
 * Shows an application's contractor details read-only: contractor name, leader name, phone and ID
 * card number, two ID photos and a grid of qualification images. A caller takes the shared
 * fragment from getInstanse and hands it the data through setResponseEntity. The view lifecycle
 * then runs initView, initialize and setViewDate in that order, so the entity must be set before
 * the view is created. Tapping a qualification thumbnail or either ID photo opens
 * ViewPagerActivity with full URLs, built by putting API_OSS_BASE_URL in front of each stored
 * path.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.FitmentDisPlayImageAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.FitmentDetailsEditListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FitmentConstructionOrganizationyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FitmentConstructionOrganizationyEditActivity";
    /**
     * Static handle shared by getInstanse, onCreate and onDestroy; it points at the fragment most
     * recently created by the system, or at one made lazily by getInstanse.
     */
    private static FitmentConstructionOrganizationyFragment instanse;
    private View rootView;
    private String tempImageFileName = "";
    private String rid = "";
    private FitmentDisPlayImageAdapter fitmentDisPlayImageAdapter;
    /**
     * setViewDate inserts the first two ID photo paths at positions 0 and 1 of this list.
     */
    private List<String> idphoto = new ArrayList<>();
    private int cardIndex = 0;
    private String cardImageFileName = "";
    private int typePhoto = 0;
    private boolean leftCim = false;
    private boolean rightCim = false;

    private InputMethodManager inputMethodManager;
    private FitmentDetailsEditListResponseEntity editListResponseEntity;

    /**
     * Creates a fragment only when no instance is registered; otherwise returns the one that
     * onCreate last stored.
     */
    public static FitmentConstructionOrganizationyFragment getInstanse() {
        if (instanse == null) {
            instanse = new FitmentConstructionOrganizationyFragment();
        }
        return instanse;
    }

    /**
     * Stores the entity on this object but returns the static handle, which is this same object
     * when called as getInstanse().setResponseEntity(entity).
     */
    public FitmentConstructionOrganizationyFragment setResponseEntity(FitmentDetailsEditListResponseEntity entity) {
        editListResponseEntity = entity;
        return instanse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment the system actually created, for example after recreation, so
        // getInstanse hands out the live one.
        instanse = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older fragment's destroy from clearing a newer fragment that
        // has already registered itself.
        if (instanse == this) {
            instanse = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the inflated view, detaching it from any previous parent
        if (null == rootView) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_fitment_construction_organization, container, false);
        }
        ViewGroup g = (ViewGroup) rootView.getParent();
        if (g != null) {
            g.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // initView must run first, because initialize and setViewDate dereference the view fields
        // it assigns; setViewDate also reads editListResponseEntity, so a null entity throws
        // NullPointerException here.
        initView();
        initialize();
        setViewDate();
    }

    private void initialize() {
        mAlbumGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> photoList = new ArrayList<>();
                // Builds the list from the adapter's own images, so the clicked position indexes
                // the same order; position 2 opens the third qualification image.
                for (String image : fitmentDisPlayImageAdapter.getImages()) {
                    photoList.add(API.API_OSS_BASE_URL + image);
                }
                Intent intent = ViewPagerActivity.makeShowImagerIntent(getContext(), photoList, position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> photoList = new ArrayList<>();
        // Uses every ID photo in the entity, so both taps page through the same list and differ
        // only in the starting index.
        for (String image : editListResponseEntity.getIdphoto()) {
            photoList.add(API.API_OSS_BASE_URL + image);
        }
        int index = 0;
        // The front image starts at index 0 and the reverse at 1; any other view id keeps the
        // default of 0.
        switch (v.getId()) {
            case R.id.fitment_card_front_iv:
                index = 0;
                break;
            case R.id.fitment_card_reverse_iv:
                index = 1;
                break;
        }
        Intent intent = ViewPagerActivity.makeShowImagerIntent(getContext(), photoList, index);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setViewDate() {
        fitmentDisPlayImageAdapter = new FitmentDisPlayImageAdapter(getContext(),
                editListResponseEntity.getQualifications());
        mAlbumGv1.setAdapter(fitmentDisPlayImageAdapter);
        mFitmentPrincipalPhoneEt.setText(editListResponseEntity.getLeaderphone());
        mFitmentPrincipalCardEt.setText(editListResponseEntity.getIdcard());
        mFitmentConstructionOrganizationyEt.setText(editListResponseEntity.getContractor());
        mFitmentPrincipalNameEt.setText(editListResponseEntity.getLeader());
        // Both image views are filled only when at least two ID photos exist; with fewer, they
        // keep whatever the layout shows.
        if (editListResponseEntity.getIdphoto().size() >= 2) {
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(mFitmentCardFrontIv, editListResponseEntity.getIdphoto().get(0), 80.0F);
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(mFitmentCardReverseIv, editListResponseEntity.getIdphoto().get(1), 80.0F);
            idphoto.add(0, editListResponseEntity.getIdphoto().get(0));
            idphoto.add(1, editListResponseEntity.getIdphoto().get(1));
            leftCim = false;
            rightCim = false;
        }

    }

    /**
     * Binds every view field, makes this fragment the click handler for the two ID images, and
     * turns off focus on the four text fields so they display values without accepting input.
     */
    private void initView() {
        mList = (ScrollView) rootView.findViewById(R.id.scroll_view);
        mFitmentConstructionOrganizationyEt = (EditText) rootView.findViewById(R.id.fitment_construction_organizationy_et);
        mAlbumGv1 = (NoScrollGridView) rootView.findViewById(R.id.album_gv1);
        mFitmentPrincipalNameEt = (EditText) rootView.findViewById(R.id.fitment_principal_name_et);
        mFitmentPrincipalPhoneEt = (EditText) rootView.findViewById(R.id.fitment_principal_phone_et);
        mFitmentPrincipalCardEt = (EditText) rootView.findViewById(R.id.fitment_principal_card_et);
        mFitmentCardFrontIv = (ImageView) rootView.findViewById(R.id.fitment_card_front_iv);
        mFitmentCardReverseIv = (ImageView) rootView.findViewById(R.id.fitment_card_reverse_iv);
        mEditFitmentLl1 = (LinearLayout) rootView.findViewById(R.id.edit_fitment_ll1);

        mFitmentCardFrontIv.setOnClickListener(this);
        mFitmentCardReverseIv.setOnClickListener(this);

        mFitmentConstructionOrganizationyEt.setFocusable(false);
        mFitmentConstructionOrganizationyEt.setFocusableInTouchMode(false);
        mFitmentPrincipalNameEt.setFocusable(false);
        mFitmentPrincipalNameEt.setFocusableInTouchMode(false);
        mFitmentPrincipalPhoneEt.setFocusable(false);
        mFitmentPrincipalPhoneEt.setFocusableInTouchMode(false);
        mFitmentPrincipalCardEt.setFocusable(false);
        mFitmentPrincipalCardEt.setFocusableInTouchMode(false);
    }

    /**
     * View references assigned in initView; they are null until onViewCreated has run.
     */
    private NoScrollGridView mAlbumGv1;
    private EditText mFitmentConstructionOrganizationyEt;
    private EditText mFitmentPrincipalNameEt;
    private EditText mFitmentPrincipalPhoneEt;
    private EditText mFitmentPrincipalCardEt;
    private ImageView mFitmentCardFrontIv;
    private ImageView mFitmentCardReverseIv;
    private ScrollView mList;
    private LinearLayout mEditFitmentLl1;


}
