/*
 * Runs a one-to-one chat screen with the user named by the "userId" extra. The first history
 * response becomes chatList and is bound to messageAdapter. Scrolling back to the top asks for an
 * older page, which is then inserted at the front of the list. Outgoing text, voice and image
 * items are added to chatList with status 1. Text and voice items go through sendMessage, where
 * SendResultListener later sets status 2 or 3. Pushed messages arrive through JPushReceiver, but
 * only once the first history response has registered this screen. Many paths rely on chatList
 * being set, so that first response gates sending.
 */
package com.melreza.teacher.message.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.StorageUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.bean.ChatListBean;
import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.message.chatview.ImageUploadTask;
import com.melreza.teacher.message.chatview.VoicePlayer;
import com.melreza.teacher.message.chatview.VoiceRecorder;
import com.melreza.teacher.push.JPushReceiver;
import com.melreza.teacher.user.album.AlbumActivity;

import java.io.File;
import java.util.ArrayList;

/** 聊天列表。
 */
public class ChatListActivity extends BasisActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener,
        ChatAdapter.OnResendListener, ChatAdapter.OnSelectionListener, ChatAdapter.OnItemClickListener,
        JPushReceiver.MessageListener {

    /**
     * Request type passed to request(). onRequestStart, onRequestFinish and onResponseSuccess use
     * it to recognise history loads.
     */
    private static final int REQUEST_HISTORY = 1;
    private static final int REQUEST_SEND_MESSAGE = 2;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PICTURE = 1002;

    /**
     * Fourteen microphone frames, used by VoiceAnimHandler as voiceIcons[msg.what], so a message's
     * what must be 0 to 13 or the lookup throws.
     */
    public static int[] voiceIcons = {
            R.drawable.ic_voice_01, R.drawable.ic_voice_02, R.drawable.ic_voice_03,
            R.drawable.ic_voice_04, R.drawable.ic_voice_05, R.drawable.ic_voice_06,
            R.drawable.ic_voice_07, R.drawable.ic_voice_08, R.drawable.ic_voice_09,
            R.drawable.ic_voice_10, R.drawable.ic_voice_11, R.drawable.ic_voice_12,
            R.drawable.ic_voice_13, R.drawable.ic_voice_14
    };

    /**
     * Comes from the "userId" extra. It is sent as receive_user_id on history and send requests
     * and returned by getChatUserId.
     */
    private String peerUserId;

    private InputMethodManager inputMethodManager;

    private ListView messageList;
    ChatAdapter messageAdapter;
    /**
     * Null until the first history response, and then the list the adapter shows. Older pages are
     * inserted at index 0 and new items are appended.
     */
    private ChatListBean chatList;
    /**
     * Gates scroll-triggered loads. showHistory clears it whenever a page comes back null or
     * empty.
     */
    private boolean hasMoreHistory = true;

    private View loadingView;
    private ImageView loadingCircle;
    private Animation loadingAnimation;

    /**
     * Screen-dim lock held while recording. VoiceTouchListener acquires it on press; the release
     * paths and onPause let it go only if it is held.
     */
    PowerManager.WakeLock wakeLock;
    View voiceHintLayer;
    ImageView micIcon;
    TextView voiceHintText;
    VoiceRecorder voiceRecorder;
    private VoicePlayer voicePlayer;

    /**
     * Camera output target. It is saved in onSaveInstanceState so that onActivityResult can still
     * find it after the activity is recreated.
     */
    private File pendingPhotoFile;

    private View voiceLayout;
    private Button voiceButton;

    private View keyboardLayout;
    private Button keyboardButton;
    private EditText contentEdit;
    private Button sendButton;

    private ImageView moreButton;

    private GridView expressionGrid;
    private ExpressionAdapter expressionAdapter;
    private View moreLayout;
    private View pictureButton;
    private View photoButton;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_list);

        showBackButton();

        messageList = (ListView) findViewById(R.id.listview);
        messageList.setOnScrollListener(new ChatListScrollListener());
        messageList.setOnTouchListener(this);

        loadingView = findViewById(R.id.fl_loading);
        loadingCircle = (ImageView) findViewById(R.id.iv_circle);
        // Rotates twice around the view's centre in 2000 ms, linearly and restarting forever,
        // until onRequestFinish clears it.
        loadingAnimation = new RotateAnimation(
                0, 720,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(2000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);

        voiceHintLayer = findViewById(R.id.rl_voice_hint);
        micIcon = (ImageView) findViewById(R.id.iv_mic);
        voiceHintText = (TextView) findViewById(R.id.tv_voice_hint);

        voiceLayout = findViewById(R.id.ll_voice);
        voiceLayout.setOnTouchListener(voiceTouchListener);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);

        keyboardLayout = findViewById(R.id.rl_keyboard);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.setOnClickListener(this);
        contentEdit.addTextChangedListener(inputWatcher);

        findViewById(R.id.iv_expression).setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        // Stays disabled until the first history response, so chatList exists by the time btn_send
        // appends to it.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        expressionGrid = (GridView) findViewById(R.id.gridview);
        expressionGrid.setOnItemClickListener(this);
        expressionAdapter = new ExpressionAdapter(this);
        expressionGrid.setAdapter(expressionAdapter);

        moreLayout = findViewById(R.id.ll_more);
        pictureButton = findViewById(R.id.iv_picture);
        pictureButton.setOnClickListener(this);
        photoButton = findViewById(R.id.iv_photo);
        photoButton.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen on (dimmed) while a voice message is being recorded.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chat");
        // voiceHandler is a field initializer, so it is already set here. VoiceAnimHandler turns
        // its messages into mic frames.
        voiceRecorder = new VoiceRecorder(voiceHandler);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the camera target path written under the same key in onSaveInstanceState.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("ChatListActivity_picture");
            if (path != null) {
                pendingPhotoFile = new File(path);
            }
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no peer to chat with, so the screen closes before any adapter or
        // player is created.
        if (bundle == null) {
            finish();
        } else {
            peerUserId = bundle.getString("userId");
            setTitle(bundle.getString("userName"));

            messageAdapter = new ChatAdapter(this);
            messageAdapter.setSelectionListener(this);
            messageAdapter.setResendListener(this);
            messageAdapter.setItemClickListener(this);

            voicePlayer = new VoicePlayer(this, messageAdapter);

            // The adapter is still empty, so this first request carries no last_id.
            loadHistory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingPhotoFile != null) {
            outState.putString("ChatListActivity_picture", pendingPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Gives the input box focus each time the screen returns to the foreground.
        contentEdit.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops any recording-held screen lock and any voice playback.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        voicePlayer.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that showHistory added on the first history response.
        JPushReceiver.removeListener(this);
    }

    /** 显示消息加载动画。*/
    @Override
    public boolean onRequestStart(int requestType) {
        // Only history loads show the spinner; send requests do not.
        if (requestType == REQUEST_HISTORY) {
            loadingView.setVisibility(View.VISIBLE);
            loadingCircle.startAnimation(loadingAnimation);
        }
        return true;
    }

    /** 隐藏消息加载动画。*/
    @Override
    public boolean onRequestFinish(int requestType) {
        if (requestType == REQUEST_HISTORY) {
            loadingCircle.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        return true;
    }

    /** 加载历史消息。*/
    public void loadHistory() {
        // Pages backwards through history. Once items are shown, the id of the item at position 0
        // is sent as last_id; before that only the peer id is sent.
        HttpParams params = new HttpParams();
        params.put("receive_user_id", peerUserId);
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            params.put("last_id", messageAdapter.getChatItem(0).getId());
        }
        request("http://api.service.example/chat/history", params, ChatListBean.class, REQUEST_HISTORY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice: // 切换到语音输入。
                showVoiceInput();
                break;

            case R.id.btn_keyboard: // 切换到键盘输入。
                showKeyboardInput();
                break;

            case R.id.edit_content: // 点击输入框。
                // Scrolls to the newest item when the input box is tapped, and closes the
                // expression grid.
                messageList.setSelection(messageList.getCount() - 1);
                expressionGrid.setVisibility(View.GONE);
                break;

            case R.id.iv_expression: // 点击表情。
                if (expressionGrid.getVisibility() == View.VISIBLE) {
                    expressionGrid.setVisibility(View.GONE);
                } else {
                    expressionGrid.setVisibility(View.VISIBLE);
                    hideSoftInput();
                }
                break;

            // Toggles the extra panel and hides the keyboard whichever way it toggles.
            case R.id.iv_more: // 点击更多。
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }

                hideSoftInput();
                break;

            case R.id.btn_send: // 发送文本。
                String content = contentEdit.getText().toString();
                // An empty box only shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入发送消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                ChatItemBean textItem = new ChatItemBean();
                textItem.setContent(content);
                textItem.setContentType("text");
                textItem.setSelf(true);
                // Times are whole seconds as a string; for example 1234567 ms becomes "1234".
                textItem.setTime(String.valueOf(System.currentTimeMillis() / 1000));
                textItem.setStatus(1);

                // Appends directly rather than through addToChatList. This relies on the send
                // button being enabled only after chatList is set.
                chatList.getList().add(textItem);
                messageAdapter.notifyDataSetChanged();
                messageList.setSelection(messageList.getCount() - 1);
                // The box is cleared before sending; textItem already holds the text.
                contentEdit.setText("");

                sendMessage(textItem);
                break;

            case R.id.iv_picture: // 打开本地相册。
                openGallery();
                break;

            case R.id.iv_photo: // 打开相机。
                openCamera();
                break;

            default:
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) { // 点击聊天列表。
        // Tapping the list closes the expression grid and keyboard. Returning false lets the list
        // still handle the touch and scroll.
        expressionGrid.setVisibility(View.GONE);
        hideSoftInput();
        return false;
    }

    /** 显示语音面板。*/
    private void showVoiceInput() {
        // The voice panel replaces the text row and swaps the voice button for the keyboard
        // button. It also closes both side panels.
        hideSoftInput();

        keyboardLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);

        expressionGrid.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
    }

    /** 显示键盘面板。*/
    private void showKeyboardInput() {
        hideSoftInput();

        keyboardLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);

        moreLayout.setVisibility(View.GONE);

        contentEdit.requestFocus();
    }

    /** 隐藏系统虚拟键盘。*/
    private void hideSoftInput() {
        // Nothing is done when the window's soft input mode is STATE_HIDDEN. A focused view is
        // also needed, to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * When scrolling settles with the first row visible and more history remains, the next older
     * page is requested.
     */
    private class ChatListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到顶部时加载更早的消息。
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getFirstVisiblePosition() == 0) {
                    if (hasMoreHistory) {
                        loadHistory();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    // Listeners.

    private TextWatcher inputWatcher = new ChatInputWatcher(this);

    private View.OnTouchListener voiceTouchListener = new VoiceTouchListener(this);

    /**
     * Called by VoiceTouchListener when the finger lifts inside the voice area. It releases the
     * wake lock, hides the hint and stops the recorder to read the duration.
     */
    final void sendVoiceRecord() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        voiceHintLayer.setVisibility(View.GONE);

        int duration = voiceRecorder.stopAndGetDuration();
        // A duration of 0 or less counts as too short and only shows a toast.
        if (duration <= 0) {
            Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
        } else {
            ChatItemBean voiceChat = new ChatItemBean();
            voiceChat.setContent("您有一条语音消息");
            voiceChat.setContentType("voice");
            voiceChat.setDuration(String.valueOf(duration));
            // Setting the recording's path as fileUrl makes sendMessage attach it as the "file"
            // part.
            voiceChat.setFileUrl(voiceRecorder.getOutputPath());
            voiceChat.setTime(String.valueOf(System.currentTimeMillis() / 1000));
            voiceChat.setSelf(true);
            voiceChat.setStatus(1);

            // Before the first history response the item is not listed, but it is still sent
            // below.
            addToChatList(voiceChat);
            messageAdapter.notifyDataSetChanged();
            messageList.setSelection(messageList.getCount() - 1);

            sendMessage(voiceChat);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new VoiceAnimHandler(this);

    // 拍照。
    public void openCamera() {
        File directory = StorageUtils.getDiskCacheFile(this, "camera");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Creates the file in the cache subfolder "camera" with a name like tmp_1234.jpg from the
        // current millisecond. Any existing file of that name is deleted first.
        pendingPhotoFile = new File(directory, "tmp_" + System.currentTimeMillis() + ".jpg");
        if (pendingPhotoFile.exists()) {
            pendingPhotoFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingPhotoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    // 从相册获取图片。
    public void openGallery() {
        Intent intent;
        // Below API 19 a generic image chooser is used; from 19 on, the external image store is
        // picked from. onActivityResult handles both.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * Hides the extra panel and keyboard, then scrolls to the newest item.
     */
    public void hideMorePanel() {
        moreLayout.setVisibility(View.GONE);
        hideSoftInput();
        messageList.setSelection(messageList.getCount() - 1);
    }

    public void sendMessage(ChatItemBean chatItem) {
        // Resend goes through here too, so status is reset to 1 and the list redrawn and scrolled
        // to the end before the upload starts.
        chatItem.setStatus(1);
        messageAdapter.notifyDataSetChanged();
        messageList.setAdapter(messageAdapter);
        messageList.setSelection(messageList.getCount() - 1);

        // Every message is sent as an upload request. The fields are the peer, "teacher" as user
        // type, content type, content and duration.
        HttpParams params = new HttpParams(
                "http://api.service.example/chat/send", HttpParams.HttpMethod.UPLOAD);
        params.put("receive_user_id", peerUserId);
        params.put("user_type", "teacher");
        params.put("content_type", chatItem.getContentType());
        params.put("content", chatItem.getContent());
        // Only items with a file path (voice and images) get a file part.
        if (!TextUtils.isEmpty(chatItem.getFileUrl())) {
            params.put("file", new File(chatItem.getFileUrl()));
        }
        params.put("duration", chatItem.getDuration());

        // SendResultListener holds this chatItem and sets its status when the request ends.
        httpClient.httpTask(params, buildHeaders(params), -1, new SendResultListener(this, chatItem));
    }

    @Override
    public void onResponseSuccess(int requestType, Object result) {
        switch (requestType) {
            case REQUEST_HISTORY:
                // Each history response, not just the first, keeps the send button enabled.
                showHistory((ChatListBean) result);
                sendButton.setEnabled(true);
                break;

            default:
                break;
        }
    }

    private void showHistory(ChatListBean result) {
        // On the first response the result itself becomes chatList. Push messages are only
        // accepted from here on, since addToChatList needs a list. The view then jumps to the
        // newest item.
        if (chatList == null) { // 首次加载消息记录。
            chatList = result;
            messageAdapter.setListBean(chatList);
            messageList.setAdapter(messageAdapter);
            JPushReceiver.addListener(this);

            int count = messageList.getCount();
            if (count > 0) {
                messageList.setSelection(count - 1);
            }
        } else if (result.getList() != null) {
            // An older page goes in front of the current items. The selection moves to the page's
            // last row so the view stays near where the user was; a page of 20 selects row 19.
            chatList.getList().addAll(0, result.getList());
            messageAdapter.notifyDataSetChanged();
            if (result.getList().size() > 0) {
                messageList.setSelection(result.getList().size() - 1);
            }
        }
        // A null or empty page, including an empty first one, stops further scroll-triggered
        // loads.
        if (result.getList() == null || result.getList().size() == 0) {
            hasMoreHistory = false;
        } else {
            hasMoreHistory = true;
        }
    }

    @Override
    public void onResponseFailure(int requestType, Object result) {
        super.onResponseFailure(requestType, result);
    }

    @Override
    public void onTaskError(int requestType, Throwable t) {
        super.onTaskError(requestType, t);
    }

    @Override
    public void onSelected(int position, ChatItemBean chatItem) {
        // Plays the voice file of the selected row at that position.
        voicePlayer.play(position, chatItem.getFileUrl());
    }

    @Override
    public void onUnselected(int position, ChatItemBean chatItem) {
        voicePlayer.stopPlayback();
    }

    @Override
    public void onResend(int position, ChatItemBean chatItem) {
        // Marks the failed item as sending again and repeats the upload with the same item.
        chatItem.setStatus(1);
        sendMessage(chatItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Inserts the tapped expression as its name text with the icon drawn over it. The span
        // covers characters 0 to 4, so each name must be at least 4 characters or setSpan throws.
        int resId = expressionAdapter.getIconId(position);
        ImageSpan imageSpan = new ImageSpan(this, resId);
        SpannableString spannable = new SpannableString(
                expressionAdapter.getExpressionName(position));
        spannable.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.append(spannable);
    }

    @Override
    public void onItemClick(int position, ChatItemBean chatItem) { // 查看大图。
        PhotoItemBean photo = new PhotoItemBean();
        photo.setFileUrl(chatItem.getFileUrl());
        ArrayList<PhotoItemBean> album = new ArrayList<PhotoItemBean>();
        album.add(photo);
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("album", album);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            // Only a successful capture is used. The item points at pendingPhotoFile and is marked
            // loading while ImageUploadTask uploads it.
            if (resultCode == Activity.RESULT_OK) {
                ChatItemBean chatItem = new ChatItemBean();
                chatItem.setContentType("images");
                chatItem.setFileUrl(pendingPhotoFile.getAbsolutePath());
                chatItem.setSelf(true);
                chatItem.setTime(String.valueOf(System.currentTimeMillis() / 1000));
                chatItem.setStatus(1);
                chatItem.setLoading(true);

                addToChatList(chatItem);
                new ImageUploadTask(this, messageAdapter, chatItem,
                        pendingPhotoFile.getAbsolutePath()).execute();
            }
        } else if (requestCode == REQUEST_PICTURE) {
            // No result code is checked here; a result is handled whenever it carries a uri.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Resolves a content uri to a file path through the DATA column. A missing
                    // column, empty cursor, null value or the text "null" all show "找不到图片".
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String filename = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                        cursor.close();
                        if (filename != null && !filename.equals("null")) {
                            ChatItemBean chatItem = new ChatItemBean();
                            chatItem.setContentType("images");
                            chatItem.setFileUrl(filename);
                            chatItem.setSelf(true);
                            chatItem.setTime(String.valueOf(System.currentTimeMillis() / 1000));
                            chatItem.setStatus(1);
                            chatItem.setLoading(true);

                            addToChatList(chatItem);
                            new ImageUploadTask(this, messageAdapter, chatItem, filename).execute();
                        } else {
                            Toast toast = Toast.makeText(this, "找不到图片",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        // When the resolver returns no cursor, the uri's path is used directly as
                        // a file path.
                        File file = new File(uri.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(this, "找不到图片",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            ChatItemBean chatItem = new ChatItemBean();
                            chatItem.setContentType("images");
                            chatItem.setFileUrl(file.getAbsolutePath());
                            chatItem.setSelf(true);
                            chatItem.setTime(String.valueOf(System.currentTimeMillis() / 1000));
                            chatItem.setStatus(1);
                            chatItem.setLoading(true);

                            addToChatList(chatItem);
                            new ImageUploadTask(this, messageAdapter, chatItem,
                                    file.getAbsolutePath()).execute();
                        }
                    }
                }
            }
        } else {
            // Other request codes are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Before the first history response there is no list yet, and the item is not kept.
    private void addToChatList(ChatItemBean item) {
        if (chatList != null) {
            chatList.getList().add(item);
        }
    }

    @Override
    public void onMessage(ChatItemBean chatItem) {
        // A pushed message is appended if chatList exists; the list is refreshed and scrolled
        // either way, and the default notification sound plays.
        addToChatList(chatItem);

        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageList.getCount() - 1);

        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RingtoneManager.getRingtone(getApplicationContext(), notification).play();
    }

    @Override
    public String getChatUserId() {
        return peerUserId;
    }

}
