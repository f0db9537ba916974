/*
 * Shows the NIM recent contacts in a plain ListView and reports to an optional host callback.
 * onCreateView builds the list and its adapter, and then onViewCreated queries MsgService. The
 * answer refills the items list and the adapter in the same order, so a row's position is the
 * index of its RecentContact. The callback may be left null; every use of it checks for that
 * first.
 */
package com.ralvevel.hk.im.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/** The IM recent contacts (NIM MsgService), one row each: title and digest. */
public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    /**
     * Holds the contacts in row order. A click reads items.get(position), so this list must stay
     * in step with the adapter.
     */
    private final List<RecentContact> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Only the title goes into text1 of the two-line row layout.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(items.get(position));
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // A null result leaves the current rows as they are, and an answer that arrives
                // after the fragment is detached is dropped. The result code isn't checked.
                if (recents == null || !isAdded()) {
                    return;
                }
                items.clear();
                items.addAll(recents);
                adapter.clear();
                int unread = 0;
                for (RecentContact recent : recents) {
                    String title = callback != null ? callback.getTitleText(recent) : null;
                    adapter.add(title != null ? title : recent.getContactId());
                    // Unread counts are summed over all contacts, e.g. 2, 0 and 5 give 7.
                    unread += recent.getUnreadCount();
                }
                if (callback != null) {
                    callback.onRecentLoaded();
                    callback.onUnreadCountChanged(unread);
                }
            }
        });
    }
}
