/*
 * Shows an application's construction details read-only: house name, building area, management fee
 * per square metre, applicant, contact name and phone, start and end dates, garbage-clean choice,
 * remark, selected content codes and a photo grid. As with the contractor page, a caller takes the
 * shared fragment from getInstanse and supplies data through setResponseEntity. onViewCreated then
 * binds views, wires listeners and fills them. Tapping a photo opens ViewPagerActivity; tapping
 * the content label opens FitmentContentActivity with the current selection. setViewDate rebuilds
 * contentCode from the entity's comma-separated code string, so the selection screen receives the
 * codes already chosen.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.FitmentDisPlayImageAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.FitmentContentEntity;
import com.drarevia.property.entities.FitmentDetailsEditListResponseEntity;
import com.drarevia.property.entities.FitmentEstateListResponseEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.views.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitmentConstructionTechnologyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FitmentConstructionOrganizationyEditActivity";
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;
    /**
     * Static handle kept in step by getInstanse, onCreate and onDestroy, the same as on the
     * contractor page.
     */
    private static FitmentConstructionTechnologyFragment instanse;
    private View rootView;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    private FitmentEstateListResponseEntity responseEntity;
    private boolean firstHouse = true;
    private List<String> idphoto = new ArrayList<>();
    private int cardIndex = 0;
    private String cardImageFileName = "";
    private String complaintNum;
    private List<Boolean> isUpload;
    private DialogPlus photoDialog;
    private FitmentDisPlayImageAdapter disPlayImageAdapter;
    private FitmentContentEntity contentCode;
    private String contentMessage = "";
    private OptionsPickerView pvCustomOptions;
    private InputMethodManager inputMethodManager;
    private FitmentDetailsEditListResponseEntity fitmentDetailsEditListResponseEntity;

    public static FitmentConstructionTechnologyFragment getInstanse() {
        if (instanse == null) {
            instanse = new FitmentConstructionTechnologyFragment();
        }
        return instanse;
    }

    /**
     * Stores the entity here and returns the static handle, which allows chaining after
     * getInstanse.
     */
    public FitmentConstructionTechnologyFragment setResponseEntity(FitmentDetailsEditListResponseEntity entity) {
        fitmentDetailsEditListResponseEntity = entity;
        return instanse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanse = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handle only if a newer fragment has not replaced it.
        if (instanse == this) {
            instanse = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the inflated view, detaching it from any previous parent
        if (null == rootView) {
            // Inflated once and kept; the existing parent is removed below, because a view that
            // still has a parent cannot be added again.
            rootView = inflater.inflate(R.layout.fragment_fitment_construction_technology, container, false);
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
        // The order matters: initialize and setViewDate both need the fields that initView
        // assigns, and setViewDate needs the entity to be set.
        initView();
        initialize();
        setViewDate();
    }

    private void initialize() {
        mAlbumGv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> photoList = new ArrayList<>();
                // The URL list follows the adapter's image order, so the tapped position opens the
                // same photo in the pager.
                for (String image : disPlayImageAdapter.getImages()) {
                    photoList.add(API.API_OSS_BASE_URL + image);
                }
                Intent intent = ViewPagerActivity.makeShowImagerIntent(getContext(), photoList, position);
                startActivity(intent);
            }
        });
        mFitmentSelectContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes contentCode, which is null when no codes were loaded, together with
                // contentMessage and a true "type" flag, and asks for a result under request code
                // 393.
                Intent intent = new Intent(getContext(), FitmentContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentCode", contentCode);
                bundle.putString("contentMessage", contentMessage);
                bundle.putBoolean("type", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 393);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On any result, closes photoDialog when one exists, then hands on to the base class;
        // nothing here reads request code 393.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new SimpleDateFormat on every call with the default locale, so the pattern alone
     * decides the output, for example the year-month-day pattern with Chinese unit characters used
     * in setViewDate.
     */
    private String getTime(Date date, String type) {
        return new SimpleDateFormat(type).format(date);
    }

    /**
     * Fills the house labels from entry index of responseEntity's list; responseEntity must be set
     * and index must be in range, or get throws. An area of 120 shows as the building-area label
     * followed by 120m².
     */
    public void setHouse(int index) {
        mFitmentUserNameTv.setText(responseEntity.getList().get(index).getOwner());
        mFitmentHouseNameTv.setText(responseEntity.getList().get(index).getName());
        mFitmentCoveredAreaTv.setText("建筑面积：" + responseEntity.getList().get(index).getArea() + "m\u00B2");
        mFitmentManagementCostTv.setText("装修管理费：" + responseEntity.getList().get(index).getPrice() + "元/m\u00B2");
    }

    private void setViewDate() {
        disPlayImageAdapter = new FitmentDisPlayImageAdapter(getContext(), fitmentDetailsEditListResponseEntity.getPhotos());
        mAlbumGv0.setAdapter(disPlayImageAdapter);
        mFitmentRemarkEd.setText(fitmentDetailsEditListResponseEntity.getRemark());
        mFitmentHouseNameTv.setText(fitmentDetailsEditListResponseEntity.getEstatename());
        mFitmentCoveredAreaTv.setText("建筑面积：" + fitmentDetailsEditListResponseEntity.getArea() + "m\u00B2");
        mFitmentManagementCostTv.setText("装修管理费：" + fitmentDetailsEditListResponseEntity.getPrice() + "元/m\u00B2");
        mFitmentUserNameTv.setText(fitmentDetailsEditListResponseEntity.getName());
        // Any non-null value, even an empty one, switches the content label to "已选择" (selected).
        if (fitmentDetailsEditListResponseEntity.getValue() != null) {
            mFitmentSelectContentTv.setText("已选择");
        }
        mFitmentLinkName.setText(fitmentDetailsEditListResponseEntity.getContact());
        mFitmentLinkPhone.setText(fitmentDetailsEditListResponseEntity.getPhone());
        try {
            // Both dates arrive as yyyy-MM-dd, are trimmed and reformatted; both strings must be
            // non-null, and a ParseException on the start date also leaves the end date unset
            // because both share one try block.
            mFitmentSelectStartTimeTv.setText(getTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(fitmentDetailsEditListResponseEntity.getStartdate().trim()), "yyyy年MM月dd日"));
            mFitmentSelectEndTimeTv.setText(getTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(fitmentDetailsEditListResponseEntity.getEnddate().trim()), "yyyy年MM月dd日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "0" checks the cash button and "1" the forwarder button; any other string leaves both as
        // they are, and a null value throws NullPointerException in the switch.
        switch (fitmentDetailsEditListResponseEntity.getGarbageclean()) {
            case "0":
                mFitmentCashRb.setChecked(true);
                mFitmentForwarderRb.setChecked(false);
                break;
            case "1":
                mFitmentCashRb.setChecked(false);
                mFitmentForwarderRb.setChecked(true);
                break;
            default:
                break;
        }
        // Only a non-empty code string copies the message and creates contentCode; an instance
        // kept from an earlier view cycle is reused, because the field lives as long as the
        // fragment.
        if (fitmentDetailsEditListResponseEntity.getValue() != null
                && !fitmentDetailsEditListResponseEntity.getValue().isEmpty()) {
            contentMessage = fitmentDetailsEditListResponseEntity.getMessage();
            mFitmentSelectContentTv.setText("已选择");
            if (contentCode == null) {
                contentCode = new FitmentContentEntity();
            }
        }
        // Selected content codes arrive as a comma-separated list
        List<FitmentContentEntity.ListBean> contentBeans = new ArrayList<>();
        FitmentContentEntity.ListBean contentBean;
        // A null value yields no entries; "3,7,12" yields three beans with codes "3", "7" and
        // "12", in that order.
        String[] value = fitmentDetailsEditListResponseEntity.getValue() == null ? new String[0]
                : fitmentDetailsEditListResponseEntity.getValue().split(",");
        for (int i = 0; i < value.length; i++) {
            contentBean = new FitmentContentEntity.ListBean();
            contentBean.setCode(value[i]);
            contentBeans.add(contentBean);
        }

        // The rebuilt list replaces any previous list, but only when contentCode exists, so a
        // fragment with no codes passes null to the selection screen.
        if (contentCode != null) {
            contentCode.setList(contentBeans);
        }
    }

    /**
     * Binds every view field and turns off focus on the contact name, phone and remark fields, so
     * they show data without accepting edits.
     */
    private void initView() {
        mList = (ScrollView) rootView.findViewById(R.id.scroll_view);
        mFitmentUserNameTv = (TextView) rootView.findViewById(R.id.fitment_user_name_tv);
        mFitmentHouseNameTv = (TextView) rootView.findViewById(R.id.fitment_house_name_tv);
        mFitmentCoveredAreaTv = (TextView) rootView.findViewById(R.id.fitment_covered_area_tv);
        mFitmentManagementCostTv = (TextView) rootView.findViewById(R.id.fitment_management_cost_tv);
        mFitmentSelectHouseLl = (LinearLayout) rootView.findViewById(R.id.fitment_select_house_ll);
        mFitmentLinkName = (EditText) rootView.findViewById(R.id.fitment_link_name);
        mFitmentLinkPhone = (EditText) rootView.findViewById(R.id.fitment_link_phone);
        mFitmentSelectContentTv = (TextView) rootView.findViewById(R.id.fitment_select_content_tv);
        mFitmentSelectStartTimeTv = (TextView) rootView.findViewById(R.id.fitment_select_start_time_tv);
        mFitmentSelectEndTimeTv = (TextView) rootView.findViewById(R.id.fitment_select_end_time_tv);
        mFitmentCashRb = (RadioButton) rootView.findViewById(R.id.fitment_cash_rb);
        mFitmentForwarderRb = (RadioButton) rootView.findViewById(R.id.fitment_forwarder_rb);
        mFitmentRemarkEd = (EditText) rootView.findViewById(R.id.fitment_remark_ed);
        mAlbumGv0 = (NoScrollGridView) rootView.findViewById(R.id.album_gv0);
        mEditFitmentLl0 = (LinearLayout) rootView.findViewById(R.id.edit_fitment_ll0);

        mFitmentLinkName.setFocusable(false);
        mFitmentLinkName.setFocusableInTouchMode(false);
        mFitmentLinkPhone.setFocusable(false);
        mFitmentLinkPhone.setFocusableInTouchMode(false);
        mFitmentRemarkEd.setFocusable(false);
        mFitmentRemarkEd.setFocusableInTouchMode(false);
    }

    /**
     * View references filled by initView; they stay null until onViewCreated runs.
     */
    private ScrollView mList;
    private TextView mFitmentUserNameTv;
    private TextView mFitmentHouseNameTv;
    private TextView mFitmentCoveredAreaTv;
    private TextView mFitmentManagementCostTv;
    private LinearLayout mFitmentSelectHouseLl;
    private EditText mFitmentLinkName;
    private EditText mFitmentLinkPhone;
    private TextView mFitmentSelectContentTv;
    private TextView mFitmentSelectStartTimeTv;
    private TextView mFitmentSelectEndTimeTv;
    private RadioButton mFitmentCashRb;
    private RadioButton mFitmentForwarderRb;
    private EditText mFitmentRemarkEd;
    private NoScrollGridView mAlbumGv0;
    private LinearLayout mEditFitmentLl0;


}
