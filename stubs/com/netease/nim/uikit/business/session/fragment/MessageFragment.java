// Stand-in for the NetEase IM UI kit class MessageFragment: the message screen of one session
// (arguments "account", "type", "customization", "mode"). It builds its views in code: the message
// list (history from MsgService, new messages from MsgServiceObserve, each shown by the view
// holder NimUIKit has for it), a text input with a send button (or a note in its place while the
// app's gate is on), and the actions panel of the session's customization. It marks the session
// as the one being read while it is resumed.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.SessionMode;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one session's messages in a list built in code, with a text input and an actions panel.
 * Received messages are filtered to this session and shown on the main thread, skipping any whose
 * uuid is already listed. Actions get their results back through the request-code tag from
 * makeRequestCode. This stub has no emoji or voice input.
 */
public class MessageFragment extends Fragment {
    private static final int HISTORY_LIMIT = 100;

    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    protected SessionCustomization customization;
    private SessionMode mode;
    private int containerId;

    private final List<IMMessage> items = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MsgAdapter adapter;
    private RecyclerView list;
    private EditText input;
    private LinearLayout actionsPanel;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (m.getSessionType() == sessionType && m.getSessionId().equals(sessionId)) show(m);
            }
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("account");
            if (args.getSerializable("type") instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) args.getSerializable("type");
            }
            customization = (SessionCustomization) args.getSerializable("customization");
            mode = (SessionMode) args.getSerializable("mode");
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = requireContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        if (customization != null && customization.backgroundColor != 0) {
            root.setBackgroundColor(customization.backgroundColor);
        }

        list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new MsgAdapter(items);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The app's own customisation of the kit's layout: the input row is the container the app
        // shows while sending is allowed; in the gated case it shows instead a note in its place.
        FrameLayout inputArea = new FrameLayout(ctx);
        TextView gated = new TextView(ctx);
        gated.setId(appId("textMessageLayout2"));
        gated.setText("对方回复后才可以发消息哦");
        gated.setGravity(Gravity.CENTER);
        gated.setVisibility(View.GONE);
        inputArea.addView(gated, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout inputRow = new LinearLayout(ctx);
        inputRow.setId(appId("p2p_not_reply_tv_container"));
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        List<BaseAction> actions = customization == null || customization.actions == null
                ? new ArrayList<BaseAction>() : customization.actions;
        actionsPanel = new LinearLayout(ctx);
        actionsPanel.setOrientation(LinearLayout.HORIZONTAL);
        actionsPanel.setVisibility(View.GONE);
        if (!actions.isEmpty() && mode != SessionMode.Simplify) {
            Button more = new Button(ctx);
            more.setText("+");
            more.setOnClickListener(v -> {
                boolean show = actionsPanel.getVisibility() != View.VISIBLE;
                actionsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            });
            inputRow.addView(more);
        }
        input = new EditText(ctx);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) return;
            input.setText("");
            sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
        });
        inputRow.addView(send);
        inputArea.addView(inputRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Container actionContainer = new Container(requireActivity(), sessionId, sessionType, this);
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            action.setContainer(actionContainer);
            action.setIndex(i);
            actionsPanel.addView(actionButton(ctx, action), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(actionsPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View actionButton(Context ctx, BaseAction action) {
        LinearLayout cell = new LinearLayout(ctx);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(ctx);
        if (action.getIconResId() != 0) icon.setImageResource(action.getIconResId());
        cell.addView(icon);
        TextView title = new TextView(ctx);
        if (action.getTitleId() != 0) title.setText(action.getTitleId());
        cell.addView(title);
        cell.setOnClickListener(v -> action.onClick());
        return cell;
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", requireContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // History comes from one query for up to 100 messages older than now plus one millisecond.
        // This stub never loads older pages, as the kit's list does when pulled down.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis() + 1);
        InvocationFuture<List<IMMessage>> history = NIMClient.getService(MsgService.class).queryMessageListByTypes(
                Arrays.asList(MsgTypeEnum.values()), anchor, 0, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, false);
        history.setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (result != null) for (IMMessage m : result) show(m);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, sessionType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
    }

    /** Sends message in this session and shows it in the list. */
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        show(message);
        return true;
    }

    /** Closes the actions panel and the soft keyboard; true when the panel was open. */
    public boolean shouldCollapseInputPanel() {
        boolean expanded = actionsPanel != null && actionsPanel.getVisibility() == View.VISIBLE;
        if (actionsPanel != null) actionsPanel.setVisibility(View.GONE);
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        return expanded;
    }

    /** Hands a result to the action whose place makeRequestCode put in the request code. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (customization != null && customization.actions != null && index >= 0
                && index < customization.actions.size()) {
            customization.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private void show(IMMessage message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> show(message));
            return;
        }
        for (IMMessage m : items) if (m.getUuid().equals(message.getUuid())) return;
        items.add(message);
        if (adapter != null) {
            adapter.notifyItemInserted(items.size() - 1);
            list.scrollToPosition(items.size() - 1);
        }
    }

    /** The message list's adapter: one view type per view holder class. */
    static final class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Row> {
        static final class Row extends RecyclerView.ViewHolder {
            final MsgViewHolderBase holder;

            Row(MsgViewHolderBase holder, View view) {
                super(view);
                this.holder = holder;
            }
        }

        private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

        MsgAdapter(List<IMMessage> data) {
            super(data);
        }

        @Override
        public int getItemViewType(int position) {
            Class<? extends MsgViewHolderBase> type = NimUIKit.getViewHolder(data.get(position));
            if (type == null) type = MsgViewHolderBase.Default.class;
            int index = types.indexOf(type);
            if (index < 0) {
                types.add(type);
                index = types.size() - 1;
            }
            return index;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            MsgViewHolderBase holder;
            try {
                holder = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return new Row(holder, holder.create(parent));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            row.holder.bind(data.get(position));
        }
    }
}
