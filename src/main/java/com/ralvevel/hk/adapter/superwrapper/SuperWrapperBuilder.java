/*
 * Collects list settings into a SuperWrapperConfig and command targets into a map; build then
 * copies both into a new SuperRecyclerController and runs its initRecycler. Every setter returns
 * the builder, so calls can be chained. The many key-and-target methods all end in
 * addCommandTarget, and the layout-id, recycler and decoration variants each forward to one
 * setter. The key passed decides the target's role, and the controller reads only the CommandKeys
 * values.
 */
package com.ralvevel.hk.adapter.superwrapper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

public class SuperWrapperBuilder {


    /**
     * Created in the constructor, so setters can write to it at once.
     */
    SuperWrapperConfig config;
    /**
     * Stays null until the first target is added; build passes it on unchanged, so register at
     * least one target before calling build.
     */
    HashMap<String, CommandTarget> commandTargets;

    /**
     * The controller uses this context for the default layout manager, the adapter and view
     * inflation.
     */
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
     * Registering the same key twice keeps only the later target; any key is accepted.
     */
    public SuperWrapperBuilder addCommandTarget(String commandKey, CommandTarget commandTarget) {
        if (commandTargets == null)
            commandTargets = new HashMap<String, CommandTarget>();
        commandTargets.put(commandKey, commandTarget);
        return this;
    }

    // The callers register their targets under these other names as well.
    public SuperWrapperBuilder addConverter(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder addItemConverter(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setConverter(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setItemConverter(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setCommand(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder addCommand(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder addConvertCommand(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setConvertCommand(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder registerConverter(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder config(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder addConvert(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder addConvertListener(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setConvert(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setConvertCallback(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setConvertListener(String commandKey, CommandTarget commandTarget) {
        return addCommandTarget(commandKey, commandTarget);
    }

    public SuperWrapperBuilder setLayoutId(int layoutId) {
        return setItemLayoutId(layoutId);
    }

    public SuperWrapperBuilder setLayout(int layoutId) {
        return setItemLayoutId(layoutId);
    }

    public SuperWrapperBuilder setItemLayout(int layoutId) {
        return setItemLayoutId(layoutId);
    }

    public SuperWrapperBuilder bindRecyclerView(RecyclerView recyclerView) {
        return setRecyclerView(recyclerView);
    }

    /**
     * Replaces rather than adds, because the config holds a single decoration.
     */
    public SuperWrapperBuilder addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        return setItemDecoration(itemDecoration);
    }

    /**
     * Returns a raw-typed controller; every build call shares this builder's commandTargets map
     * with the new controller.
     */
    public SuperRecyclerController build() {
        SuperRecyclerController superRecyclerController = new SuperRecyclerController<>();
        superRecyclerController.context = config.getContext();
        superRecyclerController.recyclerView = config.getRecyclerView();
        superRecyclerController.swipeRefreshLayout = config.getSwipeRefreshLayout();
        superRecyclerController.itemDecoration = config.getItemDecoration();


        // Without a supplied manager, build uses a vertical LinearLayoutManager on the builder's
        // context.
        if (config.getLayoutManager() != null)
            superRecyclerController.layoutManager = config.getLayoutManager();
        else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(config.getContext());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            superRecyclerController.layoutManager = layoutManager;
        }
        // Without an item layout the controller switches to the multi-type mode
        if (config.getItemLayoutId() != 0) {
            // Build detects "not set" by a layout id of 0, the int default, so 0 cannot serve as a
            // real id.
            superRecyclerController.itemLayoutId = config.getItemLayoutId();
        } else {
            superRecyclerController.layoutType = SuperRecyclerController.TYPE_MULTI;
        }

        // Must be assigned before initRecycler, which reads the map right away.
        superRecyclerController.commandTargets = commandTargets;
        // RecyclerView setup therefore happens inside build, before the controller is returned.
        superRecyclerController.initRecycler();
        return superRecyclerController;
    }


}
