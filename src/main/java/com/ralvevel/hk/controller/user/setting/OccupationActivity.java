/*
 * Lets the user pick an occupation in two steps on one list. The job fields load first; a tap on a
 * field loads that field's jobs into the same list; a tap on a job saves the field and job ids and
 * closes with RESULT_OK. BaseActivity calls initPresenters before initContent, so the adapter
 * exists before the first request answers. Whether jobDetails is null tells which step the list
 * shows, and fieldId carries the first tap's choice through to the save.
 */
package com.ralvevel.hk.controller.user.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.JobDataBean;
import com.ralvevel.hk.bean.SetJobDetailsBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;

/**
 * Occupation picker opened by HeaderEditActivity for a result: the job fields of
 * /setting/job-data, then the jobs of the chosen field (/setting/job-detail); the chosen job is
 * saved with /setting/add-job and the screen closes with RESULT_OK.
 */
public class OccupationActivity extends BaseActivity {
    private UserApiImpl jobModel;
    private ListView listView;
    /**
     * The adapter's backing list. show clears and refills it in place, so the adapter keeps
     * working on the same list object.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Field list from the first request. A tapped position indexes straight into it because show
     * added the names in the same order.
     */
    private JobDataBean jobData;
    /**
     * Null until a field's jobs arrive. Once it is set, a tap saves a job instead of loading jobs.
     */
    private SetJobDetailsBean jobDetails;
    private String fieldId;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_occupation, true);
    }

    @Override
    protected void initPresenters() {
        setTitle("选择职业");
        listView = findViewById(R.id.mOccupationList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // Until the first request answers, names is empty, so there is no row to tap while jobData
        // is still null.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (jobDetails == null) {
                // Kept so that saveJob can send it together with the chosen job id.
                fieldId = jobData.getList().get(position).getId();
                loadJobs(fieldId);
            } else {
                saveJob(jobDetails.getList().get(position).getId());
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        jobModel = new UserApiImpl(this);
        jobModel.getJobData(new DataCallback<JobDataBean>() {
            @Override
            public void onSuccess(JobDataBean data) {
                jobData = data;
                show(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void loadJobs(String jobId) {
        jobModel.setJobDetails(jobId, new DataCallback<SetJobDetailsBean>() {
            @Override
            public void onSuccess(SetJobDetailsBean data) {
                jobDetails = data;
                show(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void show(JobDataBean data) {
        names.clear();
        // getList must not be null, because the for-each loop would throw. An empty list leaves
        // the screen blank.
        for (JobDataBean.ListBean item : data.getList()) {
            names.add(item.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private void saveJob(String id) {
        jobModel.syncEmptyResults(fieldId, id, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                // Only the result code goes back to the caller, with no data attached.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // The screen stays on the job list, so the user can tap another job and try again.
                Toast.makeText(OccupationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
