/*
 * Builds its own list and input layout in code. While the view exists it listens to NIM for chat
 * room messages and lists those of roomId as "account: text". The send button does not send: it
 * builds a text message and gives it to the chat listener, and updateMessageStatus later sends,
 * shows and marks it, or marks it failed. roomId and the chat listener must be set first, since
 * the send button does nothing without them.
 */
package com.ralvevel.hk.im.business.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralvevel.hk.im.callback.ChatMessageListener;

import java.util.List;

/**
 * The live room's chat (NIM chat room): the room's messages, one row each, and an input. A written
 * message goes to the chat listener first (the host checks it) and out only when the host passes
 * it through updateMessageStatus(true, message).
 */
public class ChatRoomMessageFragment extends Fragment {
    private String roomId;
    private String account;
    private ChatMessageListener chatListener;
    private OnLiveTypeListener liveTypeListener;
    private OnLiveSendListener liveSendListener;
    /**
     * Created in onCreateView and null before it, which the observer checks.
     */
    private ArrayAdapter<String> adapter;

    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // Messages from other rooms are skipped.
                if (TextUtils.equals(roomId, message.getSessionId()) && adapter != null) {
                    adapter.add(message.getFromAccount() + ": " + message.getContent());
                }
            }
        }
    };

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChatListener(ChatMessageListener listener) {
        chatListener = listener;
    }

    public void setOnLiveTypeListener(OnLiveTypeListener listener) {
        liveTypeListener = listener;
    }

    public void setOnLiveSendListener(OnLiveSendListener listener) {
        liveSendListener = listener;
    }

    /** The host's verdict on a written message: passed ones are sent and shown, others marked failed. */
    public void updateMessageStatus(boolean passed, IMMessage message) {
        if (passed) {
            // The cast holds for messages built by the send button. The second argument is NIM's
            // resend flag, false for a first send.
            NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) message, false);
            message.setStatus(MsgStatusEnum.success);
            // Shown with the account set through setAccount; without one the row reads "null:
            // text".
            adapter.add(account + ": " + message.getContent());
            if (liveSendListener != null) {
                // Told only after a passed message has been sent.
                liveSendListener.onLiveSend();
            }
        } else {
            // A rejected message is never sent or listed; only its status changes.
            message.setStatus(MsgStatusEnum.fail);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left above the input bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText(android.R.string.ok);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Text that is blank after trimming, a missing roomId or a missing listener make
                // the click do nothing, and the text stays in the field.
                if (TextUtils.isEmpty(text) || roomId == null || chatListener == null) {
                    return;
                }
                // The field is cleared before the listener is called, whatever its verdict turns
                // out to be.
                input.setText("");
                // The trimmed text becomes a message for roomId; nothing is sent until
                // updateMessageStatus passes it.
                chatListener.onSendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text));
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is registered here and removed in onDestroyView with the same object, so it
        // only runs while the view and adapter exist.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroyView();
    }

    public interface OnLiveTypeListener {
        void onLiveStart();

        void onLiveEnd();
    }

    public interface OnLiveSendListener {
        void onLiveSend();
    }
}
