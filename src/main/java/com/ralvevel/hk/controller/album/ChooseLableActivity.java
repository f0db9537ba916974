/*
 * Lets the user tick labels from server-provided groups and hands the ticked ones back to the
 * screen that opened it. Earlier picks arrive under the "choose_lable" extra, and the child labels
 * whose class_id matches one of them are marked checked before the list goes to
 * ChooseLableAdapter. The toolbar's Done button gathers every checked child into ChooseLableBean
 * objects and returns them under the same key. It relies on initPresenters binding recyclerView
 * before the load callback fills it.
 */
package com.ralvevel.hk.controller.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.album.ChooseLableAdapter;
import com.ralvevel.hk.bean.ChooseLableBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import api.DataCallback;

public class ChooseLableActivity extends BaseActivity {

    /**
     * Labels picked earlier, passed in by the caller; null when the caller had none, in which case
     * nothing is pre-checked.
     */
    private List<ChooseLableBean> chosenLables;
    private VideoApiImpl presenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Label groups from the server; stays null until loading succeeds, which the Done handler
     * checks before reading it.
     */
    private List<FiltrateChildrenBean> filtrateList;
    /**
     * Count of pre-checked labels, shared as a static field; since it outlives any one instance,
     * onCreate sets it back to zero.
     */
    public static int checkedCount;


    /**
     * Returns the picks under the same "choose_lable" key the caller reads, with RESULT_OK, then
     * closes the screen.
     */
    private void returnResult(List<ChooseLableBean> js){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("choose_lable", (Serializable) js);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_choose_lable, true);
    }

    @Override
    protected void initContent(Bundle bundle) {
        chosenLables= (List<ChooseLableBean>) getIntent().getSerializableExtra("choose_lable");

        presenter=new VideoApiImpl(this);
        layoutManager=new LinearLayoutManager(this);
        // Asks for filter data with version "3"; the list only appears once the success callback
        // runs.
        loadFiltrateData("3");

    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels have not been loaded (yet), so there is nothing to return
                if (filtrateList == null) {
                    finish();
                    return;
                }
                List<ChooseLableBean> js = new ArrayList<>();
                // Walks every group and child. Each checked child becomes a ChooseLableBean whose
                // id is class_id parsed as an int, so class_id must be a decimal string or
                // parseInt throws.
                for (int i=0;i<filtrateList.size();i++){
                    List<FiltrateChildrenBean> chs=filtrateList.get(i).getChildren();
                    for (int j=0;j<chs.size();j++){
                        if (chs.get(j).isIscheck()){
                            ChooseLableBean c=new ChooseLableBean();
                            c.setName(chs.get(j).getName());
                            c.setId(Integer.parseInt(chs.get(j).getClass_id()));
                            js.add(c);
                        }
                    }
                }
                // With nothing checked the screen closes without setting a result, so the caller
                // gets RESULT_CANCELED and keeps its previous labels.
                if (js.size()==0){
                    finish();
                }else {
                    returnResult(js);
                }

            }
        });
    }

    @Override
    protected void initPresenters() {
        setTitle("选择标签");
        toolbar.setRightText("完成");
        recyclerView=findViewById(R.id.mRecyclerView);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkedCount=0;
    }


    private void loadFiltrateData(String version){
        presenter.getClassifyFiltrate(version, new DataCallback<ClassifyFiltrateBean>() {
            @Override
            public void onSuccess(ClassifyFiltrateBean classifyFiltrateBean) {
                filtrateList=classifyFiltrateBean.getFiltrate_data();
                if (chosenLables!=null){
                    // Compares each child with every earlier pick, so 2 groups of 3 children and 2
                    // picks make 12 comparisons. A pick id listed twice checks its child once but
                    // adds 2 to checkedCount.
                    for (int i=0;i<filtrateList.size();i++){
                        for (int j=0;j<filtrateList.get(i).getChildren().size();j++){
                            for (int k=0;k<chosenLables.size();k++){
                                if (chosenLables.get(k).getId()==Integer.parseInt(filtrateList.get(i).getChildren().get(j).getClass_id())){
                                    filtrateList.get(i).getChildren().get(j).setIscheck(true);
                                    checkedCount++;
                                }
                            }
                        }
                    }

                }
                // The adapter receives the same list whose check flags were just set.
                ChooseLableAdapter adapter=new ChooseLableAdapter(ChooseLableActivity.this,filtrateList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(int status, String message) {

            }
        });
    }


}
