package com.ralvevel.hk.adapter.superwrapper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

/**
 * Collects settings; build() creates the controller and wires the RecyclerView right away.
 */
public class SuperWrapperBuilder {


    SuperWrapperConfig config;
    HashMap<String, CommandTarget> commandTargets;

    public SuperWrapperBuilder(Context context) {
        config = new SuperWrapperConfig();
        config.setContext(context);
    }

    public SuperWrapperBuilder setRecyclerView(RecyclerView recyclerView) {
        config.setRecyclerView(recyclerView);
        return this;
    }

    public SuperWrapperBuilder setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        config.setSwipeRefreshLayout(swipeRefreshLayout);
        return this;
    }

    public SuperWrapperBuilder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        config.setItemDecoration(itemDecoration);
        return this;
    }

    public SuperWrapperBuilder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        config.setLayoutManager(layoutManager);
        return this;
    }

    public SuperWrapperBuilder setItemLayoutId(int layoutId) {
        config.setItemLayoutId(layoutId);
        return this;
    }

    /**
     * A later call with the same key replaces the earlier target. build() expects at least one
     * call here, because the controller reads this map directly.
     */
    public SuperWrapperBuilder addCommandTarget(String commandKey, CommandTarget commandTarget) {
        if (commandTargets == null)
            commandTargets = new HashMap<String, CommandTarget>();
        commandTargets.put(commandKey, commandTarget);
        return this;
    }

    public SuperRecyclerController build() {
        SuperRecyclerController superRecyclerController = new SuperRecyclerController<>();
        superRecyclerController.context = config.getContext();
        superRecyclerController.recyclerView = config.getRecyclerView();
        superRecyclerController.swipeRefreshLayout = config.getSwipeRefreshLayout();
        superRecyclerController.itemDecoration = config.getItemDecoration();


        // Without an explicit layout manager, a vertical LinearLayoutManager on the builder's
        // context is used.
        if (config.getLayoutManager() != null)
            superRecyclerController.layoutManager = config.getLayoutManager();
        else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(config.getContext());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            superRecyclerController.layoutManager = layoutManager;
        }
        // Without an item layout the controller switches to the multi-type mode
        if (config.getItemLayoutId() != 0) {
            superRecyclerController.itemLayoutId = config.getItemLayoutId();
        } else {
            superRecyclerController.layoutType = SuperRecyclerController.TYPE_MULTI;
        }

        // The map is handed over, not copied. The controller resolves its targets only once,
        // during initRecycler.
        superRecyclerController.commandTargets = commandTargets;
        // Wiring happens inside build(), so the RecyclerView and command targets must be set
        // before calling it.
        superRecyclerController.initRecycler();
        return superRecyclerController;
    }


}
