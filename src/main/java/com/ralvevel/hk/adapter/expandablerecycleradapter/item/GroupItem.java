package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

import android.content.Context;
import android.databinding.ObservableField;

import com.ralvevel.hk.adapter.expandablerecycleradapter.model.ExpandableItem;
import com.ralvevel.hk.bean.VideoCatalogueBean;

/**
 * Chapter row of the catalogue; its children are the route rows. Style 1 shows the bare title,
 * other styles number the chapter ("第1章 ...").
 */
public class GroupItem extends ExpandableItem {
    public final ObservableField<String> title = new ObservableField<>();
    private final Context context;
    private final int style;
    private VideoCatalogueBean.CatalogueBean catalogue;

    public GroupItem(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public void setData(VideoCatalogueBean.CatalogueBean catalogue, int index) {
        this.catalogue = catalogue;
        title.set(style == 1 ? catalogue.getTitle() : "第" + (index + 1) + "章 " + catalogue.getTitle());
    }

    public VideoCatalogueBean.CatalogueBean getCatalogue() {
        return catalogue;
    }
}
