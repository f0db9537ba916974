/*
 * A filter panel: it inflates a list with clear and confirm buttons and shows filter groups
 * through an adapter. initTagFiltrateData either shows a given list as it is, or first marks the
 * tree's beans whose ids are in a comma-separated string, then flattens the tree to the groups
 * that are level "1" or checked and have children. Clear unchecks everything and drops the groups
 * that are not level 1 from the shown list. Confirm turns the shown list into a JSON array of
 * selected class ids and passes it, with the list, to the registered callback.
 */
package com.ralvevel.hk.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.ArrayList;
import java.util.List;

public class FiltrateView extends RelativeLayout implements View.OnClickListener{
    private RecyclerView mClassifyFiltrateRecycleView;
    private TextView mClassifyBottomClear;
    private TextView mClassifyBottomSure;

    private com.ralvevel.hk.adapter.ClassifyFiltrateAdapter classifyFiltrateAdapter;
    List<FiltrateChildrenBean> filtrate_data;
    private FiltrateConfimDataCallback filtrateConfimDataCallback;
    /**
     * Flat result of checkedSelectFiltrateList; it is replaced by a new list on each id-based
     * init.
     */
    private List<FiltrateChildrenBean> selecetData=new ArrayList<>();

    public FiltrateView(Context context) {
        super(context);
        initView(context);
    }

    //判断所有类目是否有选择的内容
    private void checkedSelectFiltrateList(List<FiltrateChildrenBean> filtrateList) {
        for (int i = 0;i < filtrateList.size(); i++) {
            FiltrateChildrenBean filtrateChildrenBean = filtrateList.get(i);
            List<FiltrateChildrenBean> children = filtrateChildrenBean.getChildren();
            // A bean is kept if it is level "1" or checked, and it has at least one child.
            // Children must be non-null, because both size() and the recursion read them. The walk
            // is depth-first with parents first, so a kept parent comes before its kept
            // descendants.
            if (("1".equals(filtrateChildrenBean.getLevel())) || filtrateChildrenBean.isIscheck()){
                if (children.size() > 0){
                    selecetData.add(filtrateChildrenBean);
                }
            }
            // Recursion runs for every bean, kept or not, so checked groups nested under unchecked
            // ones are still found.
            checkedSelectFiltrateList(filtrateChildrenBean.getChildren());
        }
    }

    public FiltrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FiltrateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.popup_classify_bottom, this);

        mClassifyFiltrateRecycleView = findViewById(R.id.mClassifyFiltrateRecycleView);
        mClassifyFiltrateRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mClassifyBottomClear = findViewById(R.id.mClassifyBottomClear);
        mClassifyBottomSure = findViewById(R.id.mClassifyBottomSure);

        mClassifyBottomSure.setOnClickListener(this);
        mClassifyBottomClear.setOnClickListener(this);
    }

    public List<FiltrateChildrenBean> initTagFiltrateData(@NonNull List<FiltrateChildrenBean> filtrate_data,String Id) {
        this.filtrate_data = filtrate_data;
        // Id is split on commas, so "3,17" gives ["3","17"].
        String[] split = Id.split(",");
        // Marking must finish before collecting, because the collection step reads the checked
        // flags set here.
        setCheckedId(filtrate_data, split);
        selecetData = new ArrayList<>();
        checkedSelectFiltrateList(filtrate_data);
        // From here filtrate_data is the flat list, not the tree passed in, so clear and confirm
        // act on the groups shown.
        FiltrateView.this.filtrate_data = selecetData;
        classifyFiltrateAdapter = new com.ralvevel.hk.adapter.ClassifyFiltrateAdapter(getContext(), selecetData);
        mClassifyFiltrateRecycleView.setAdapter(classifyFiltrateAdapter);
        return selecetData;
    }

    private void setCheckedId(List<FiltrateChildrenBean> filtrate_data, String[] split) {
        for (int i = 0; i < filtrate_data.size(); i++) {
            FiltrateChildrenBean filtrateChildrenBean = filtrate_data.get(i);
            boolean isIscheck = false;
            String id = filtrateChildrenBean.getId();
            // A match only ever sets the flag to true. Beans with no match keep their existing
            // flag, so earlier selections are not cleared.
            for (int j = 0; j < split.length; j++) {
                if (split[j].equals(id)){
                    isIscheck = true;
                    filtrateChildrenBean.setIscheck(isIscheck);
                }
            }
            setCheckedId(filtrateChildrenBean.getChildren(),split);
        }
    }

    /**
     * Shows the list as given, with no id marking or flattening; clear and confirm then act on
     * this same list object.
     */
    public void initTagFiltrateData(@NonNull List<FiltrateChildrenBean> filtrate_data) {
        this.filtrate_data = filtrate_data;
        classifyFiltrateAdapter = new com.ralvevel.hk.adapter.ClassifyFiltrateAdapter(getContext(), filtrate_data);
        mClassifyFiltrateRecycleView.setAdapter(classifyFiltrateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mClassifyBottomClear: // 清空筛选
                // Nothing to clear before any init call has loaded data.
                if (filtrate_data==null) return;
                setAllBeanFalse(filtrate_data);
                //重置当前要展示的数据
                List<FiltrateChildrenBean> selectData=new ArrayList<>();
                // Groups that are not level 1 are collected first and removed in a second pass.
                // Removing while indexing forward would skip entries. For example, levels
                // ["1","2","1"] leave only the two level-1 groups.
                for (int i = 0; i < filtrate_data.size(); i++) {
                    if (!"1".equals(filtrate_data.get(i).getLevel())) {
                        FiltrateChildrenBean bean=filtrate_data.get(i);
                        selectData.add(bean);
                    }
                }
                for (int j = 0; j < selectData.size(); j++) {
                    FiltrateChildrenBean filtrateChildrenBean = selectData.get(j);
                    filtrate_data.remove(filtrateChildrenBean);
                }
                // The adapter was built over this same list object, so the refresh shows the
                // shortened list.
                classifyFiltrateAdapter.notifyDataSetChanged();
                break;
            case R.id.mClassifyBottomSure: // 筛选确定
                // Confirm does nothing until a callback is set and data is loaded.
                if (filtrateConfimDataCallback == null)return;
                if (filtrate_data==null) return;
                String confimString = getFiltrateConfimString();
                filtrateConfimDataCallback.onFiltrateConfirm(confimString,filtrate_data);
                break;
        }
    }

    private void setAllBeanFalse(List<FiltrateChildrenBean> childrenBeanList) {
        if(childrenBeanList==null) return;
        for (int i = 0; i < childrenBeanList.size(); i++) {
            FiltrateChildrenBean childrenBean = childrenBeanList.get(i);
            if (childrenBean!=null){
                childrenBean.setIscheck(false);
                List<FiltrateChildrenBean> children=childrenBean.getChildren();
                setAllBeanFalse(children);//递归
            }
        }
    }

    /**
     * For each group, id is the class id of its last checked child, or null if none is checked.
     * Whether that id is added depends on the next group, as described below.
     */
    public String getFiltrateConfimString() {
        List<String> ids = new ArrayList<>();
        int index = 0;
        while(index<filtrate_data.size()){
            List<FiltrateChildrenBean> children = filtrate_data.get(index).getChildren();
            String id = null;
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).isIscheck()) {
                    id = children.get(i).getClass_id();
                }
            }
            index++;
                // A group's id is skipped only when the next group is not level 1 and has a
                // checked child. Otherwise it is added, and the last group's id is always added.
                // For example, A (level 1, child class id 5 checked), B (level 2, none checked), C
                // (level 1, none checked) gives "5", "null", "null".
                if (index < filtrate_data.size()) {
                    if (!"1".equals(filtrate_data.get(index).getLevel())) {
                        FiltrateChildrenBean bean = filtrate_data.get(index);
                        boolean isSelect = false;
                        for (int i = 0; i < bean.getChildren().size(); i++) {
                            FiltrateChildrenBean childrenBean = bean.getChildren().get(i);
                            if (childrenBean.isIscheck()) {
                                isSelect = true;
                            }
                        }
                        if (!isSelect) ids.add(id + "");
                    } else {
                        ids.add(id + "");
                    }
                }else if (index == filtrate_data.size()) {//最后一个item
                    ids.add(id + "");
                }
        }
        // A missing id is appended as the text "null", and here it becomes "0", so the example
        // above yields ["5","0","0"].
        String confimString = new Gson().toJson(ids).replaceAll("null", "0");
        return confimString;
    }

    public void setFiltrateConfimDataCallback(FiltrateConfimDataCallback filtrateConfimDataCallback) {
        this.filtrateConfimDataCallback = filtrateConfimDataCallback;
    }

    /**
     * Receives the JSON id array and the current group list when the confirm button is pressed.
     */
    public interface FiltrateConfimDataCallback {
        void onFiltrateConfirm(String confimString, List<FiltrateChildrenBean> filtrate_data);
    }

}
