/*
 * Shows the people attached to one application, whose rid is given through setRid. A header row
 * opens FitmentAddPeopleActivity for that rid, and each person row opens
 * FitmentTwoDimensionalActivity with the person's rid. A static instance is handed out by
 * getInstanse, taken over by whichever instance the system creates, and cleared on destroy. The
 * root view is inflated once and reused, and loading goes through the hosting activity, which is
 * cast to XTBaseActivity and so must be one.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.FitmentAddPeopleAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.entities.FitmentAddpeopleEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

public class FitmentAddPeopleFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ListView mPeopleList;
    private FitmentAddPeopleAdapter addPeopleAdapter;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    private String complaintNum;
    /**
     * Starts as an empty string, so a load before setRid sends "" rather than null.
     */
    private String rid = "";

    public FitmentAddPeopleFragment() {
    }


    /**
     * Shared instance: onCreate points it at the live fragment, and onDestroy clears it only if it
     * still refers to that fragment.
     */
    private static FitmentAddPeopleFragment instanse;

    public static FitmentAddPeopleFragment getInstanse() {
        if (instanse == null) {
            instanse = new FitmentAddPeopleFragment();
        }
        return instanse;
    }

    public FitmentAddPeopleFragment setRid(String rid) {
        this.rid = rid;
        // Returns the static field rather than this, so chained calls act on the instance
        // getInstanse handed out.
        return instanse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the framework replaces whatever instance was stored before.
        instanse = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the list, header and adapter when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fitment_add_people, container, false);
            mPeopleList = (ListView) rootView.findViewById(R.id.list);
            initialize();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the reused root is detached from its old container
        // before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    private void initData() {
        Request request = mDataModel.decoratepeoplelistapii(getContext(), rid, new GSonRequest.Callback<FitmentAddpeopleEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTBaseActivity) getActivity()).onLoadingComplete();
                ((XTBaseActivity) getActivity()).showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentAddpeopleEntity response) {
                ((XTBaseActivity) getActivity()).onLoadingComplete();
                // A null or empty list leaves the current adapter untouched, so rows shown before
                // stay on screen.
                if (null != response.getList() && response.getList().size() > 0) {
                    addPeopleAdapter = new FitmentAddPeopleAdapter(getContext(), 1, response.getList());
                    mPeopleList.setAdapter(addPeopleAdapter);
                }
            }
        });

        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    private void initialize() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_fitment_add_people_header, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FitmentAddPeopleActivity.class);
                intent.putExtra("rid", rid);
                startActivity(intent);
            }
        });


        // An empty adapter is installed up front so addPeopleAdapter is never null when a row is
        // tapped before data arrives.
        addPeopleAdapter = new FitmentAddPeopleAdapter(getContext(), 1, new ArrayList<>());
        mPeopleList.setAdapter(addPeopleAdapter);
        // The header takes position 0, hence the offset of one in the item listener.
        mPeopleList.addHeaderView(view);

        mPeopleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the header view
                FitmentAddpeopleEntity.ListBean model = addPeopleAdapter.getItem(position - 1);
                // Each person's own rid, not the application's, is passed to the next screen.
                Intent intent = new Intent(getActivity(), FitmentTwoDimensionalActivity.class);
                intent.putExtra("rid", model.getRid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, for example after returning from
        // FitmentAddPeopleActivity. On first display this follows the load already started in
        // onCreateView.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // This guard keeps a destroyed old instance from clearing a newer one that has already
        // taken the slot.
        if (instanse == this) {
            instanse = null;
        }
        super.onDestroy();
    }
}
