/*
 * Runs a one-to-one chat screen with the user whose id arrives in the fragment arguments. History
 * comes in pages through WorkPresenterImpl: an initial load with time 0, then older pages on
 * pull-down, keyed by the first message's timestamp; results come back through the ChatCallback
 * methods. Outgoing text, emoji, work, topic, card and image messages go through submitAction, and
 * most are also shown at once through addLocalMessage. Incoming text and encoded images reach the
 * list through UiHandler, so a received message and the bottom-scroll setting are handled on the
 * thread that created the handler. The inputMode and hasInputText fields track which input panel
 * is open and whether the send button sends or opens the attachment panel.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.EmojiPagerAdapter;
import cn.dorbevik.toshow.adapter.MessageAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.ChatCallback;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.communication.MessageNotifier;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.event.StringWrapperF;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.PrivateMessage;
import cn.dorbevik.toshow.model.message.PrivateMessageListResponse;
import cn.dorbevik.toshow.presenter.WorkPresenterImpl;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;

public class ChatFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, TextWatcher, View.OnFocusChangeListener,
        ChatCallback,
        EmjoyFragment.OnEmojiSelectedListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Message type strings passed to submitAction, each paired with one of the TYPE_ constants
     * below.
     */
    public static final String WORK_MSG_TYPE = "RC:TSWork";
    public static final String TOPIC_MSG_TYPE = "RC:TSTopic";
    public static final String EMOJI_MSG_TYPE = "RC:TSEmojiMsg";
    public static final String USER_MSG_TYPE = "RC:TSUser";
    public static final String IMG_MSG_TYPE = "RC:TSImgMsg";//图片消息

    public static final String TXT_MSG_TYPE = "RC:TxtMsg";

    //0 普通 1 键盘 2 表情 3 发送面板
    public int inputMode = 0;
    public static final int TYPE_UNKNOWN = -1;               // 未知
    public static final int TYPE_TEXT = 0;               // 文字
    public static final int TYPE_EMOJI = 1;               // 表情
    public static final int TYPE_WORK = 2;               //作品
    public static final int TYPE_TOPIC = 3;               //专题
    public static final int TYPE_USER = 4;               //名片
    public static final int TYPE_IMAGE = 5;              //图片消息
    public static final String ARG_NICK_NAME = "nickName";
    public static final String ARG_TO_UID = "touid";
    public static final String ARG_OTHER_HEADPIC = "other_Headpic";
    public static final String ARG_ME_HEADPIC = "me_Headpic";


    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to choose the
     * message type.
     */
    private static final int REQUEST_WORK = 1;
    private static final int REQUEST_TOPIC = 2;
    private static final int REQUEST_USER = 3;
    private static final int REQUEST_IMAGE = 4;

    @BindView(R.id.title)
    TextView title_tv;

    @BindView(R.id.listview)
    PullToRefreshListView listView;

    @BindView(R.id.emjoy_iv)
    ImageView emjoy_keybord;

    @BindView(R.id.input_et)
    EditText input_et;

    @BindView(R.id.emjoy_vp)
    ViewPager emjoy_vp;

    @BindView(R.id.emjoy_rl)
    RelativeLayout emjoy_rl;

    @BindView(R.id.emjoy_indication1)
    CircleImageView indicator_1_iv;

    @BindView(R.id.emjoy_indication2)
    CircleImageView indicator_2_iv;

    @BindView(R.id.emjoy_indication3)
    CircleImageView indicator_3_iv;

    @BindView(R.id.send_iv)
    ImageView send_iv;

    @BindView(R.id.send_other)
    LinearLayout send_other;

    /**
     * 1 while the input box holds text, 0 when it is empty; it is kept in step by afterTextChanged
     * and read by sendChat to choose between sending and toggling the attachment panel.
     */
    private int hasInputText = 0;//标量：判断是否有输入字串

    private int toUid;
    private String nickName;
    private String otherHeadpic;
    private String meHeadpic;

    private WorkPresenterImpl chatPresenter;
    private MessageAdapter messageAdapter;
    private UiHandler uiHandler;

    /**
     * Packs the peer id, title nickname and both avatar URLs under the ARG_ keys that onCreate
     * reads back.
     */
    public static ChatFragment newInstance(int toUid, String nickName, String otherHeadpic, String meHeadpic) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TO_UID, toUid);
        args.putString(ARG_NICK_NAME, nickName);
        args.putString(ARG_OTHER_HEADPIC, otherHeadpic);
        args.putString(ARG_ME_HEADPIC, meHeadpic);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() returns null, toUid stays 0 and the three strings stay null.
        if (getArguments() != null) {
            toUid = getArguments().getInt(ARG_TO_UID);
            nickName = getArguments().getString(ARG_NICK_NAME);
            otherHeadpic = getArguments().getString(ARG_OTHER_HEADPIC);
            meHeadpic = getArguments().getString(ARG_ME_HEADPIC);
        }
        // Built here, on the thread that runs onCreate, so messages posted from the image worker
        // thread or the message listener are handled on that thread's looper.
        uiHandler = new UiHandler(this);

    }

    @Override
    void initPresenter() {
        final MessageApi tsAPi = new MessageApi();
        // The presenter reports back to this fragment through the ChatCallback methods.
        chatPresenter = new WorkPresenterImpl(this, tsAPi);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        title_tv.setText(nickName);
        messageAdapter = new MessageAdapter(getActivity(), meHeadpic, otherHeadpic);
        // Stacking from the bottom with always-scroll keeps the newest message in view whenever
        // items are added; onChatHistoryLoaded switches the scroll off for a moment.
        listView.getRefreshableView().setStackFromBottom(true);
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(messageAdapter);
        listView.setOnRefreshListener(this);
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(getFragmentManager(), this);
        emjoy_vp.setAdapter(emojiPagerAdapter);
        emjoy_vp.addOnPageChangeListener(this);
        input_et.addTextChangedListener(this);
        input_et.setOnFocusChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //开始时间传0，默认加载最近在线的聊天
        chatPresenter.loadWorkList(toUid, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // While shown, this chat takes the peer's incoming text messages; onPause hands them back.
        RongIMClient.setOnReceiveMessageListener(new MessageNotifier(getActivity().getApplicationContext(),
                new IncomingMessageListener(this)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands message listening back to the application object once this screen is no longer in
        // front.
        ApplicationEx.getInstance().listenForMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so that a request finishing late does not call back into a
        // destroyed fragment.
        chatPresenter.detach();
    }

    @OnClick(R.id.left_btn)
    void back() { //按下左上角按钮
        // Posts the event before finishing so the session list can refresh its messages.
        EventBus.getDefault().post(new StringWrapperF("RefreshSessionMsg"));
        getActivity().finish();
    }

    @OnClick(R.id.emjoy_iv)
    void switchemJoy_Keybord() {
        // showEmojiPanel and showSoftKeyboard both run hideAllPanels, which sets inputMode to 0,
        // so the new mode has to be assigned after the call. Repeated taps switch between the
        // emoji panel (2) and the keyboard (1).
        if (inputMode != 2) {
            showEmojiPanel();
            inputMode = 2;
        } else {
            showSoftKeyboard();
            inputMode = 1;
        }
    }


    @OnClick(R.id.send_iv)
    void sendChat() { //按下发送 或+ 按钮
        // With no text, the button toggles the attachment panel: if it is visible it is closed
        // (mode 0), otherwise it is opened (mode 3). With text, the trimmed text is sent.
        if (hasInputText == 0) {
            if (send_other.getVisibility() == View.VISIBLE) {
                hideAllPanels();
                inputMode = 0;
            } else {
                showSendPanel();
                input_et.clearFocus();
                inputMode = 3;
            }
        } else {
            send_other.setVisibility(View.GONE);
            String msg = input_et.getText().toString().trim();
            // Text made only of spaces trims to empty and shows a toast instead of being sent.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(getActivity(), getString(R.string.donot_send_null));
            } else {
                chatPresenter.submitAction(toUid, msg, TXT_MSG_TYPE, TYPE_TEXT);
                // Clearing the box fires afterTextChanged, which sets hasInputText back to 0 and
                // shows the add icon again. Plain text is not added to the list locally here.
                input_et.setText("");
            }
        }

    }


    @OnEditorAction(R.id.input_et)
    public boolean inputAction(int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                // Sets the flag to 1 so sendChat takes its send branch; afterwards the flag is
                // recomputed from the box, which is empty if the send succeeded. Returning false
                // leaves the editor action unconsumed.
                hasInputText = 1;
                sendChat();
                hasInputText = input_et.getText().length() == 0 ? 0 : 1;
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, so nothing is sent.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_WORK:
                //作品
                int workId = data.getIntExtra("workId", 0);
                String workdesc = data.getStringExtra("workdesc");
                String workUrl = data.getStringExtra("workUrl");
                // Only the id is sent as the message content, for example workId 12 becomes "12".
                // The list instead shows the JSON built by the presenter from the id, description
                // and URL.
                chatPresenter.submitAction(toUid, workId + "", WORK_MSG_TYPE, TYPE_WORK);
                addLocalMessage(chatPresenter.buildWorkJson(getContext(),
                        workId, workdesc, workUrl), TYPE_WORK);
                break;
            case REQUEST_TOPIC:
                //专题
                int topicId = data.getIntExtra("topicId", 0);
                String topicTitle = data.getStringExtra("topicTitle");
                String topicUrl = data.getStringExtra("topicUrl");
                chatPresenter.submitAction(toUid, topicId + "", TOPIC_MSG_TYPE, TYPE_TOPIC);
                addLocalMessage(chatPresenter.buildTopicJson(getContext(),
                        topicId, topicTitle, topicUrl), TYPE_TOPIC);

                break;
            case REQUEST_USER:
                //用户名片
                int userId = data.getIntExtra("userId", 0);
                String headpic = data.getStringExtra("headpic");
                String nickName = data.getStringExtra("nickName");
                String profiledescription = data.getStringExtra("profiledescription");


                chatPresenter.submitAction(toUid, userId + "", USER_MSG_TYPE, TYPE_USER);
                addLocalMessage(chatPresenter.buildProfileJson(
                        userId, headpic, nickName, profiledescription), TYPE_USER);
                break;
            case REQUEST_IMAGE:
                //图片消息
                ArrayList<Uri> imageUris = data.getParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                // Sends only when at least one image was chosen; the picker allows up to 9.
                if (imageUris.size() > 0) {
                    sendImages(imageUris);
                }
                break;
        }
    }
    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops them once it is
     * gone. what 0 adds a received model and what 1 sends an encoded image. Always-scroll is
     * restored first because onChatHistoryLoaded may have turned it off.
     */
    private static class UiHandler extends Handler {
        private WeakReference<ChatFragment> fragmentRef;

        public UiHandler(ChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Restored first because onChatHistoryLoaded may have turned it off.
                fragment.listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (msg.what == 0) {
                    PrivateMessage model = (PrivateMessage) msg.getData().getSerializable("model");
                    fragment.messageAdapter.addMessage(model);
                } else if (msg.what == 1) {
                    String pic = msg.getData().getString("pic");
                    // Content "pic" is the encoded image. The list entry uses "filePath", which
                    // sendImages builds as "uri" followed by the Uri string.
                    int toUserId = fragment.toUid;
                    fragment.chatPresenter.submitAction(toUserId, pic, IMG_MSG_TYPE, TYPE_IMAGE);
                    fragment.addLocalMessage(msg.getData().getString("filePath"), TYPE_IMAGE);
                }
            }
        }
    }

    /**
     * Holds the fragment weakly, so a listener still registered with the IM client does not keep a
     * destroyed fragment alive; a message that arrives after the fragment is collected is dropped.
     */
    private static class IncomingMessageListener implements MessageNotifier.MessageListener {
        private WeakReference<ChatFragment> fragmentRef;

        public IncomingMessageListener(ChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onMessage(io.rong.imlib.model.Message message) {
            ChatFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onMessageReceived(message);
            }
        }
    }

    //收到对方的文字消息时通过 uiHandler 显示
    private void onMessageReceived(io.rong.imlib.model.Message message) {
        // Ignores messages from anyone other than the current peer, and ignores any content that
        // is not a TextMessage.
        if (!String.valueOf(toUid).equals(message.getSenderUserId())
                || !(message.getContent() instanceof TextMessage)) {
            return;
        }
        String content = ((TextMessage) message.getContent()).getContent();
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle bundle = new Bundle();
        // The peer id comes first here, while addLocalMessage passes AppState.uid first.
        bundle.putSerializable("model", new PrivateMessage(toUid, AppState.uid, content,
                message.getSentTime() / 1000, TYPE_TEXT));
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    private void sendImages(final ArrayList images) {
        // Path lookup and encoding run off the UI thread. Each image is posted separately as what
        // 1, so UiHandler submits and lists the images in order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < images.size(); i++) {
                    Uri uri = (Uri) images.get(i);
                    String filePath = StorageUtils.getPathFromUri(getContext(), uri);
                    String pic = StorageUtils.encodeImage(filePath);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("pic", pic);
                    bundle.putString("filePath", "uri" + uri);
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                }
            }
        }).start();
    }
  //图片 作品 分享 名片
    @OnClick(R.id.work)
    void send_work(){  //发送分享消息
        // The chooser returns workId, workdesc and workUrl extras, which are read under
        // REQUEST_WORK.
        startActivityForResult(new Intent(getActivity(), ChooseWorkActivity.class), REQUEST_WORK);
    }
    @OnClick(R.id.painting)
    void send_painting(){ //发送专题消息
        startActivityForResult(new Intent(getActivity(), ChooseTopicActivity.class), REQUEST_TOPIC);
    }
    @OnClick(R.id.businesscard)
    void send_businesscard(){ //发送名片消息
        startActivityForResult(new Intent(getActivity(), ChooseFriendActivity.class), REQUEST_USER);
    }
    @OnClick(R.id.camera)
    void send_camera(){ //发送图片消息
        // Opens the picker with the camera disabled, up to 9 images, and Glide for thumbnails; the
        // result arrives as REQUEST_IMAGE.
        Picker.from(this)
                .count(9)
                .enableCamera(false)
                .setEngine(new GlideEngine())
                .forResult(REQUEST_IMAGE);
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) { //下拉时执行
        //从列表第一条消息的时间开始加载更早的消息
        chatPresenter.loadWorkList(toUid, messageAdapter.getCount() > 0 ? messageAdapter.getMessage(0).getTimestamp() : 0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights one of the three page dots in black and sets the others to gray; a position
        // above 2 leaves the dots unchanged.
        switch (position) {
            case 0:
                indicator_1_iv.setImageResource(R.color.black);
                indicator_2_iv.setImageResource(R.color.gray);
                indicator_3_iv.setImageResource(R.color.gray);
                break;
            case 1:
                indicator_1_iv.setImageResource(R.color.gray);
                indicator_2_iv.setImageResource(R.color.black);
                indicator_3_iv.setImageResource(R.color.gray);
                break;
            case 2:
                indicator_1_iv.setImageResource(R.color.gray);
                indicator_2_iv.setImageResource(R.color.gray);
                indicator_3_iv.setImageResource(R.color.black);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onChatHistoryLoaded(PrivateMessageListResponse history) {
        listView.onRefreshComplete();
        // A status of 0 or more counts as success. An empty page while messages are already shown
        // means there is nothing older, so a toast is shown. An empty page on an empty list falls
        // through and prepends nothing.
        if(history.getStatus() >= 0){
            if(history.getResult().size() == 0 && messageAdapter.getCount() > 0){
                ToastUtils.show(getActivity(),getString(R.string.nomore));
            }else{
                messageAdapter.prependMessages(history.getResult());
                // Keeps the view still across the prepend: with scrolling disabled, the selection
                // moves past the new rows. For example, first visible 0 with 20 loaded selects
                // position 21.
                int offset = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
                listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                messageAdapter.notifyDataSetChanged();
                listView.getRefreshableView().setSelection(offset+history.getResult().size()+1);
            }
        }
    }

    @Override
    public void onChatHistoryError(ApiError error) {
        listView.onRefreshComplete();
        onApiError(error);
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void addLocalMessage(String content,int messageType) {
        ((ListView) listView.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//底部定位
        // Sender is AppState.uid and receiver is the peer, with a timestamp in seconds.
        // Always-scroll is set first so the new row comes into view.
        PrivateMessage pm = new PrivateMessage(AppState.uid,toUid,content,System.currentTimeMillis()/1000,messageType);
        messageAdapter.addMessage(pm);
    }

    @Override
    public void onMessageSent(BaseResponse2 response, String messageId,int messageType) {

    }

    @Override
    public void onMessageFailed(String error, String messageId,int messageType) {

    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Switches the button between add (empty box) and send (any text) and keeps hasInputText
        // in step with it.
        if (s.length() == 0) {
            //加
            hasInputText = 0;
            send_iv.setImageResource(R.drawable.add_to);
        } else {
            //送信
            hasInputText = 1;
            send_iv.setImageResource(R.drawable.chat_input_send);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the input closes the emoji and attachment panels and brings up the keyboard.
        if (hasFocus) {
            hideAllPanels();
            showSoftKeyboard();
        }
    }

    private void showEmojiPanel() {
        hideAllPanels();
        emjoy_keybord.setImageResource(R.drawable.chat_keyboard);
        emjoy_rl.setVisibility(View.VISIBLE);
        // Removes focus from the input box.
        input_et.clearFocus();
    }

    private void hideEmojiPanel() {
        emjoy_keybord.setImageResource(R.drawable.chat_emo);
        emjoy_rl.setVisibility(View.GONE);
    }

    private void showSoftKeyboard() { //输入软键盘
        hideAllPanels();
        emjoy_keybord.setImageResource(R.drawable.chat_emo);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden. When the input method is active, the
        // box takes focus and the caret moves to the end of the text.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (imm.isActive()) {
            input_et.setFocusable(true);
            input_et.setFocusableInTouchMode(true);
            input_et.requestFocus();
            input_et.setSelection(input_et.getText().length());
        }
    }

    private void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showSendPanel() {
        hideAllPanels();
        send_other.setVisibility(View.VISIBLE);
    }

    private void hideSendPanel() {
        send_other.setVisibility(View.GONE);
    }

    /**
     * Closes the keyboard, the attachment panel and the emoji panel, and resets inputMode to 0;
     * callers that open a panel set their own mode afterwards.
     */
    public void hideAllPanels() {
        hideSoftKeyboard(input_et);
        hideSendPanel();
        hideEmojiPanel();
        inputMode = 0;
    }

    @Override
    public void onEmojiSelected(String emo) {
        // Sends the trimmed emoji at once. Unlike work, topic and card messages, no local row is
        // added here.
        chatPresenter.submitAction(toUid, emo.trim(), EMOJI_MSG_TYPE, TYPE_EMOJI);
    }

}
