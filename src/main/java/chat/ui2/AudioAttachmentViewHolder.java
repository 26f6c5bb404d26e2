/*
 * Shows a chat message whose attachment is an audio file. The row switches between a player
 * (play/pause button, seek bar, elapsed or total time), a download prompt, and upload, download or
 * error displays, chosen from the message status, whether a complete local copy exists and whether
 * a download is running. bind does all the choosing and styling and stores the message and chat in
 * fields. The click handlers, the playback progress callback and updateUploadProgress read those
 * fields later, so bind must run before them. Playback goes through VoicePlayer, keyed by a
 * download URL built from the chat and attachment, while AudioPlaybackState keeps each URL's last
 * position and progress listener so a rebound row can show the saved position.
 */
package chat.ui2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import settings.ChatSettings;

import listeners.MessageActionListener;

import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.VoicePlayer;
import com.zoho.livechat.android.utils.AudioPlaybackState;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.FileDownloadManager;
import com.zoho.livechat.android.utils.FileHelper;

import helpers.FileSizeUtil;
import helpers.ViewUtils;

import api.ApiConfig;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.net.URLEncoder;

/**
 * The RecyclerView reuses each instance for different messages. Any view property that bind sets
 * on one path must also be set on the others, or it carries over from the message shown before.
 */
public class AudioAttachmentViewHolder extends ChatMessageViewHolder {

    /**
     * Holds the time stamp row, which is visible only for messages without a comment.
     */
    private ConstraintLayout timeContainer;
    private MobilistenTextView timeTextView;

    /**
     * Visible for incoming messages without a comment. onMessageUpdated hands it to the base class
     * only when the message has no comment, and showErrorState hides it.
     */
    public AppCompatImageView infoIcon;

    private MobilistenTextView headerTextView;

    private LinearLayout contentLayout;

    /**
     * Shows the download, play or pause drawable, each tinted through resolveTintColor.
     * onPlaybackProgress and onPlayFileClick swap between play and pause as playback changes.
     */
    private ImageView actionIcon;
    /**
     * Icon in the download display: a cancel icon during a transfer, a retry icon after a failure.
     * It is also the view passed to handleAttachmentAction.
     */
    private ImageView statusIcon;

    /**
     * Shows the file size before a complete download. After that it shows the recorded duration
     * text, or the formatted position once playback has moved off zero.
     */
    private TextView durationText;

    /**
     * Spinner in the download display. It stays indeterminate until updateUploadProgress accepts a
     * first value, then becomes determinate.
     */
    private CircularProgressView progressView;
    /**
     * Can be dragged only while setSeekTouchEnabled(true) is in effect, which bind sets only when
     * a complete local file exists.
     */
    private SeekBar seekBar;

    /**
     * Round button that holds actionIcon. bind sets its click listener to start playback or a
     * download, and clears it while a download runs.
     */
    private RelativeLayout playContainer;
    /**
     * Every display path shows exactly one of downloadContainer and playerContainer. The download
     * display covers upload, download and error; the player covers playback and the download
     * prompt.
     */
    private RelativeLayout downloadContainer;
    private RelativeLayout playerContainer;

    /**
     * Both are set at the start of bind and read later, so deferred callbacks act on whatever
     * message this row shows by then.
     */
    private Message currentMessage;
    private SalesIQChat currentChat;

    /**
     * Looks up each child view once. Typefaces are applied here, not in bind, because they do not
     * depend on the message. touchCallback is stored in the base class and later invoked by
     * onSeekTouch.
     */
    public AudioAttachmentViewHolder(View chatView, final ConstraintLayout rootLayout, final MessageActionListener listener, Function1<Boolean, Unit> touchCallback) {

        super(chatView, listener);
        setParentLayout(rootLayout);
        setTouchCallback(touchCallback);

        headerTextView = chatView.findViewById(ResourceIds.audioHeader);

        contentLayout = chatView.findViewById(ResourceIds.audioContent);

        actionIcon = chatView.findViewById(ResourceIds.audioActionIcon);

        playContainer = chatView.findViewById(ResourceIds.audioPlayButton);
        downloadContainer = chatView.findViewById(ResourceIds.audioDownloadLayout);
        playerContainer = chatView.findViewById(ResourceIds.audioPlayerLayout);

        progressView = chatView.findViewById(ResourceIds.audioProgress);

        statusIcon = chatView.findViewById(ResourceIds.audioStatusIcon);

        seekBar = chatView.findViewById(ResourceIds.audioSeekBar);

        durationText = chatView.findViewById(ResourceIds.audioDuration);
        durationText.setTypeface(ChatSettings.getRegularTypeface());

        timeContainer = chatView.findViewById(ResourceIds.audioTimeLayout);
        timeTextView = chatView.findViewById(ResourceIds.audioTime);
        timeTextView.setTypeface(ChatSettings.getMediumTypeface());

        infoIcon = chatView.findViewById(ResourceIds.audioInfoIcon);

        // Reads currentMessage when tapped, not when built, so it always acts on whatever bind
        // last stored. The playable branch of bind replaces this with null; bind sets it again.
        downloadContainer.setOnClickListener(view -> onPlayClicked(listener, view));

    }

    /**
     * Lets the base class fill in the header and time views that this layout provides.
     */
    @Override
    public MobilistenTextView getHeaderTextView() {
        return headerTextView;
    }

    @Override
    public MobilistenTextView getTimeTextView() {
        return timeTextView;
    }

    /**
     * Chooses the display in stages. First, direction and comment decide layout and colours. Then
     * the status splits finished transfers from pending or failed uploads. Finally, a complete
     * local file gives the player, and anything less gives the download prompt or progress. With a
     * null attachment, only super.bind and the two field assignments run.
     */
    @Override
    public void bind(SalesIQChat chat, final Message message) {

        super.bind(chat, message);
        currentMessage = message;
        currentChat = chat;

        if (message.getAttachment() != null) {

            // Footer visibility here depends only on direction; the branches below may change it
            // again.
            if (isOutgoing()) {
                getFooterView().setVisibility(View.GONE);
            } else {
                getFooterView().setVisibility(View.VISIBLE);
                showFooter(message);
            }

            // Cleared first so a recycled row does not show the previous message's position. The
            // playable branch applies the stored position afterwards.
            seekBar.setProgress(0);

            // VoicePlayer and AudioPlaybackState are both keyed by this string. It must come out
            // identical on every bind, or the message loses its saved position and listener.
            final String url = buildDownloadUrl(chat, message.getAttachment());

            String clientTime = message.getFormattedClientTime();

            // With a comment, the time row is hidden, padding goes on all four sides, and the
            // comment colour attributes are used. Without one, the time row is shown and the
            // bottom padding is 0.
            if (message.getHasComment()) {

                timeContainer.setVisibility(View.GONE);
                contentLayout.setPadding(getSpacing(), getSpacing(), getSpacing(), getSpacing());

                showComment(message);

                if (isOutgoing()) {

                    progressView.setColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentCommentAudioTint));
                    statusIcon.setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentCommentAudioTint));

                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentCommentSeekColor), PorterDuff.Mode.SRC_IN);
                    playContainer.setBackground(ColorUtils.createShapeDrawable(1, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentCommentPlayBackground)));

                    getMessageTextView().setTextColor(ColorUtils.getAttributeColor(getContext(), android.R.attr.textColorPrimary));
                    durationText.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentCommentDurationColor));

                    seekBar.getThumb().setTint(ColorUtils.getAttributeColor(getContext(),ThemeAttributes.sentCommentThumbColor));

                } else {

                    progressView.setColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentAudioTint));
                    statusIcon.setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentAudioTint));

                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentSeekColor), PorterDuff.Mode.SRC_IN);
                    playContainer.setBackground(ColorUtils.createShapeDrawable(1, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentPlayBackground)));

                    getMessageTextView().setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentTextColor));
                    durationText.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedCommentDurationColor));

                    seekBar.getThumb().setTint(ColorUtils.getAttributeColor(getContext(),ThemeAttributes.receivedCommentThumbColor));

                }

                if (isOutgoing()) {
                    getFooterView().setVisibility(View.GONE);
                } else {
                    getFooterView().setVisibility(View.VISIBLE);
                    showFooter(message);
                }

                // Draws the comment background behind the padded content. The plain branch removes
                // it with setBackground(null), which a recycled row needs.
                ViewUtils.setPaddedBackground(contentLayout, null, getSpacing(), ColorUtils.getAttributeColor(getContext(), ThemeAttributes.attachmentCommentBackground));

            } else {

                contentLayout.setBackground(null);

                timeContainer.setVisibility(View.VISIBLE);

                ViewUtils.hide(getFileInfoView());
                ViewUtils.hide(getFooterView());

                contentLayout.setPadding(getSpacing(), getSpacing(), getSpacing(), 0);

                timeTextView.setText(clientTime);

                if (isOutgoing()) {

                    progressView.setColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAudioTint));
                    statusIcon.setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAudioTint));

                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentSeekColor), PorterDuff.Mode.SRC_IN);
                    playContainer.setBackground(ColorUtils.createShapeDrawable(1, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentPlayBackground)));

                    timeTextView.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentTimeColor));
                    durationText.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentDurationColor));

                    seekBar.getThumb().setTint(ColorUtils.getAttributeColor(getContext(),ThemeAttributes.sentThumbColor));

                } else {

                    progressView.setColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedAudioTint));
                    statusIcon.setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedAudioTint));

                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedSeekColor), PorterDuff.Mode.SRC_IN);
                    playContainer.setBackground(ColorUtils.createShapeDrawable(1, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedPlayBackground)));

                    timeTextView.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedTimeColor));
                    durationText.setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedDurationColor));

                    seekBar.getThumb().setTint(ColorUtils.getAttributeColor(getContext(),ThemeAttributes.receivedThumbColor));

                }

                // Incoming messages without a comment get the info icon; outgoing ones have it
                // hidden.
                if (isOutgoing()) {
                    infoIcon.setVisibility(View.GONE);
                } else {
                    infoIcon.setVisibility(View.VISIBLE);
                    showFooter(message);
                }
            }

            // The download, upload and error displays take taps on the download area (retry or
            // cancel); a recycled row may have had it cleared by the playable branch.
            downloadContainer.setOnClickListener(view -> onPlayClicked(getActionListener(), view));

            // Sent or read messages are treated as finished uploads that can be played or
            // downloaded. Any other status means an upload is pending or has failed.
            if (message.getStatus()==Message.MessageStatus.Sent || Boolean.TRUE.equals(message.isRead())) {

                File localFile = null;
                // When extras or the path is null, no local file is considered and the row falls
                // to the download branch.
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    localFile = new File(message.getExtras().getLocalFilePath());
                }

                // A local copy counts only if the file exists and its recorded size is at least
                // the attachment size. A partial download therefore still shows the download
                // prompt or progress.
                if (localFile != null && localFile.exists() && message.getAttachment() != null && message.getExtras().getLocalFileSize() >= message.getAttachment().getSize()) {

                    downloadContainer.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);

                    setSeekTouchEnabled(true);

                    // The icon follows VoicePlayer's current state, so a row rebound during
                    // playback shows pause.
                    if (VoicePlayer.isNotPlaying(url)) {
                        actionIcon.setImageDrawable(createPlayDrawable(isOutgoing(), message.getHasComment()));
                    } else {
                        actionIcon.setImageDrawable(createPauseDrawable(isOutgoing(), message.getHasComment()));
                    }

                    // Progress values are formatted as milliseconds by formatDuration, so the
                    // maximum must use the same unit. A downloaded voice message records no
                    // duration, which gives a maximum of 0.
                    seekBar.setMax((int) LiveChatUtil.getLong(message.getExtras().getMediaDuration()));
                    // Example: a stored position of 65000 for this URL sets the bar to 65000 and
                    // the text to 1:05. A stored 0 keeps the recorded duration text.
                    int progress = AudioPlaybackState.getPosition(url);
                    // Reset again after setMax so the bar starts from 0 before any stored position
                    // is applied.
                    seekBar.setProgress(0);

                    if (progress != 0) {
                        seekBar.setProgress(progress);
                        durationText.setText(formatDuration("" + progress));
                    } else {
                        durationText.setText(message.getExtras().getMediaDurationText());
                    }

                    // Registered again on every bind. onPlaybackProgress checks the activity, the
                    // adapter position and the message because the callback can arrive after this
                    // row was recycled.
                    AudioPlaybackState.setListener(url, (position, playing) -> onPlaybackProgress(message, position, playing));

                    // Effectively final copy so the lambdas and the anonymous listener can capture
                    // it.
                    final File finalLocalFile = localFile;

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. The setProgress calls in bind and
                            // onPlaybackProgress also trigger this method, and must not restart
                            // playback.
                            if (fromUser) {
                                // The dragged position is saved first. If this URL is not playing,
                                // playOrPause starts it from that position; while it plays, no
                                // VoicePlayer call is made here.
                                AudioPlaybackState.setPosition(url, progress);
                                if (progress != 0) {
                                    durationText.setText(formatDuration("" + progress));
                                } else {
                                    durationText.setText(message.getExtras().getMediaDurationText());
                                }
                                if (VoicePlayer.isNotPlaying(url)) {
                                    VoicePlayer.playOrPause(message.getId(), url, Uri.fromFile(finalLocalFile), progress);
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    // The player display has no retry or cancel action, so the listener set on the
                    // download area above is removed.
                    downloadContainer.setOnClickListener(null);
                    playContainer.setOnClickListener(v -> onPlayFileClick(url, message, finalLocalFile, v));

                } else {

                    // The attachment size stands in for a duration until a complete local copy
                    // exists.
                    durationText.setText(FileSizeUtil.getReadableSize(message.getAttachment().getSize()));

                    setSeekTouchEnabled(false);

                    // While FileDownloadManager downloads this message id, the row shows the download display
                    // with an indeterminate spinner and play taps are cleared. Otherwise it offers
                    // the action icon that starts onDownloadClick.
                    if (FileDownloadManager.getInstance().isDownloading(message.getId())) {

                        downloadContainer.setVisibility(View.VISIBLE);
                        playerContainer.setVisibility(View.GONE);

                        // The cancel icon tint depends on direction and comment. Outgoing uses
                        // sentAudioTint even with a comment; incoming with a comment uses
                        // accentColor; otherwise receivedAudioTint.
                        if (isOutgoing()) {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAudioTint)));
                        } else if (message.getHasComment()) {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.accentColor)));
                        } else {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedAudioTint)));
                        }

                        progressView.setVisibility(View.VISIBLE);
                        // Indeterminate until updateUploadProgress reports a value. The check
                        // avoids resetting a spinner that is already in that mode.
                        if (!progressView.isIndeterminate()) {
                            progressView.setIndeterminate(true);
                        }

                        // While the download runs, the play button ignores taps; only the download
                        // area's listener responds.
                        playContainer.setOnClickListener(null);

                    } else {

                        downloadContainer.setVisibility(View.GONE);
                        playerContainer.setVisibility(View.VISIBLE);

                        actionIcon.setImageDrawable(createActionDrawable(isOutgoing(), message.getHasComment()));

                        // onDownloadClick starts the transfer and rebinds. Once
                        // FileDownloadManager reports the id as downloading, that bind lands in
                        // the downloading display above.
                        playContainer.setOnClickListener(v -> onDownloadClick(message, url, chat, v));

                    }

                }


            } else {

                // Pending or failed uploads show the recorded duration and block seeking.
                durationText.setText(message.getExtras().getMediaDurationText());

                setSeekTouchEnabled(false);

                if (Message.MessageStatus.isFailed(message.getStatus())) {
                    showErrorState();
                } else {
                    showUploading();
                }

            }


        }
    }

    /**
     * Handles a status change without a full rebind, and only when canUpdateMessage allows it. It
     * passes infoIcon to the base class when the base class's message has no comment, and null
     * otherwise. Failed and Uploading switch the audio display; other statuses leave it as bind
     * set it.
     */
    @Override
    public void onMessageUpdated(Message message, boolean animate, ImageView actionView) {

        if (canUpdateMessage()) {

            super.onMessageUpdated(message, animate, getMessage().getComment()==null ? infoIcon : null);

            if (Message.MessageStatus.isFailed(message.getStatus())) {
                showErrorState();
            } else if (message.getStatus() == Message.MessageStatus.Uploading) {
                showUploading();
            }

        }
    }

    /**
     * Feeds a progress value to the spinner, either for an upload of the current message or for a
     * download of messageId. Values for another message, for a detached row, or below 0 are
     * dropped; the first accepted value stops the indeterminate animation. For example, a download
     * value of 40 for another message's id passes the first check but fails the id check.
     * currentMessage is read without a null check, so bind must have run.
     */
    public void updateUploadProgress(String messageId, int progress) {

        if (currentMessage.getStatus() == Message.MessageStatus.Uploading || FileDownloadManager.getInstance().isDownloading(messageId)) {

            if (currentMessage.getId().equals(messageId) && getAdapterPosition() != RecyclerView.NO_POSITION && progress > -1) {

                if (progressView.isIndeterminate()) {
                    progressView.stopAnimation();
                    progressView.setIndeterminate(false);
                }
                progressView.setProgress(progress);

            }
        }

    }

    /**
     * Used for pending uploads, from both bind and onMessageUpdated. Unlike the downloading
     * display, it tints the cancel icon by direction only and leaves the info icon and footer as
     * they were.
     */
    private void showUploading() {

        downloadContainer.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);

        progressView.setVisibility(View.VISIBLE);

        if (isOutgoing()) {
            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAudioTint)));
        } else {
            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, ColorUtils.getAttributeColor(getContext(), ThemeAttributes.receivedAudioTint)));
        }

        if (!progressView.isIndeterminate()) {
            progressView.setIndeterminate(true);
        }

    }

    /**
     * Callback given to handleAttachmentAction. When refresh is true, it rebinds with the returned
     * message so the row reflects its new state. It returns Unit.INSTANCE to match the Kotlin
     * function type.
     */
    private Unit onMessageAction(Boolean refresh, Message m) {
        if (refresh) {
            bind(currentChat, m);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sends download-area taps to the base class with the chat and message from the last bind,
     * using the listener captured when the click handler was set.
     */
    private void onPlayClicked(MessageActionListener listener, View v) {
        handleAttachmentAction(currentChat, currentMessage, statusIcon, listener, (refresh, m) -> onMessageAction(refresh, m));
    }

    /**
     * Picks one of four tint attributes, for example outgoing without a comment gives ThemeAttributes.sentAudioTint, the
     * same tint used by the uplink status icon.
     */
    private static int resolveTintColor(boolean isOutgoing, boolean hasComment) {
        if (isOutgoing) {
            return hasComment ? ThemeAttributes.sentCommentAudioTint : ThemeAttributes.sentAudioTint;
        }
        return hasComment ? ThemeAttributes.receivedCommentAudioTint : ThemeAttributes.receivedAudioTint;
    }

    /**
     * Turns milliseconds held in a string into minutes:seconds, padding seconds to two digits and
     * never wrapping minutes into hours. Example: "65000" is 65 s, giving 1:05; "3700000" is 3700
     * s, giving 61:40. A null argument returns null, and text that is not a whole number makes
     * Long.valueOf throw NumberFormatException.
     */
    private static String formatDuration(String duration) {
        String result = null;
        if (duration != null) {
            long millis = Long.valueOf(duration);
            long seconds = millis / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;
            result = minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        }
        return result;
    }

    /**
     * The cast assumes the row is hosted in ChatActivity, otherwise it throws ClassCastException.
     * Updates are dropped once the activity is no longer live, the row is detached or it was
     * rebound to another message.
     */
    private void onPlaybackProgress(Message message, int progress, boolean playing) {
        ChatActivity context = (ChatActivity) itemView.getContext();
        if (context != null && LiveChatUtil.isActivityLive(context) && getBindingAdapterPosition() != RecyclerView.NO_POSITION
                && message.getId().equals(currentMessage.getId())) {
            seekBar.setProgress(progress);
            if (progress != 0) {
                durationText.setText(formatDuration("" + progress));
            } else {
                durationText.setText(message.getExtras().getMediaDurationText());
            }
            // The icon follows the playing flag passed by the callback, rather than asking
            // VoicePlayer.
            if (playing) {
                actionIcon.setImageDrawable(createPauseDrawable(isOutgoing(), message.getHasComment()));
            } else {
                actionIcon.setImageDrawable(createPlayDrawable(isOutgoing(), message.getHasComment()));
            }
        }
    }

    /**
     * The download, play and pause builders share resolveTintColor, so all three get the same tint
     * for a given direction and comment state.
     */
    private Drawable createActionDrawable(boolean isOutgoing, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.downloadIcon, ColorUtils.getAttributeColor(getContext(), resolveTintColor(isOutgoing, hasComment)));
    }

    private Drawable createPlayDrawable(boolean isOutgoing, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.playIcon, ColorUtils.getAttributeColor(getContext(), resolveTintColor(isOutgoing, hasComment)));
    }

    private Drawable createPauseDrawable(boolean isOutgoing, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.pauseIcon, ColorUtils.getAttributeColor(getContext(), resolveTintColor(isOutgoing, hasComment)));
    }

    /**
     * Builds the download address from the screen name, visitor id, attachment URL, size and file
     * name. Only the file name is URL-encoded, as UTF-8. If a step throws, the exception is logged
     * and the address built so far is returned, which is the empty string when the first step
     * fails.
     */
    private String buildDownloadUrl(SalesIQChat chat, Message.Attachment attachment) {
        String url = "";
        try {
            url = ApiConfig.getBaseUrl() + String.format("/visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid());
            url = url + "?url=" + attachment.getUrl()+ "&file_size="+attachment.getSize();
            url = url + "&file_name=" + URLEncoder.encode(attachment.getFileName(), "UTF-8");
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return url;
    }

    /**
     * When VoicePlayer.getCurrentUrl() returns a different url, that url's progress listener is
     * given its stored position and the position is saved back before this url is handled.
     */
    private void onPlayFileClick(String url, Message message, File localFile, View v) {
        String wasPlaying = VoicePlayer.getCurrentUrl();
        if (wasPlaying != null && !wasPlaying.equals(url)) {
            AudioPlaybackState.ProgressListener player = AudioPlaybackState.getListener(wasPlaying);
            if (player != null) {
                player.onProgress(AudioPlaybackState.getPosition(wasPlaying), true);
                AudioPlaybackState.setPosition(wasPlaying, AudioPlaybackState.getPosition(wasPlaying));
            }
        }

        // If this URL is not playing, the pause icon is shown and playOrPause gets -1 in place of
        // a position. Otherwise the play icon is shown and the bar's current progress is passed
        // in.
        if (VoicePlayer.isNotPlaying(url)) {
            actionIcon.setImageDrawable(createPauseDrawable(isOutgoing(), message.getHasComment()));
            VoicePlayer.playOrPause(message.getId(), url, Uri.fromFile(localFile), -1);
        } else {
            actionIcon.setImageDrawable(createPlayDrawable(isOutgoing(), message.getHasComment()));
            VoicePlayer.playOrPause(message.getId(), url, Uri.fromFile(localFile), seekBar.getProgress());
        }
    }

    /**
     * Starts the download under the message's chat id and id. The file name comes from FileHelper,
     * using the attachment name and the message id parsed as a long. It then shows the download
     * display with a white cancel icon and calls bind, which redraws the whole row. If the manager
     * already reports the id as downloading, bind's tinted cancel icon replaces the white one.
     */
    private void onDownloadClick(Message message, String url, SalesIQChat chat, View v) {
        FileDownloadManager.getInstance().download(message.getChatId(), message.getId(), url, FileHelper.INSTANCE.getFileName(message.getAttachment().getFileName(), LiveChatUtil.getLong(message.getId())), message.getAttachment().getSize());

        downloadContainer.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);

        statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), ChatResourceIds.cancelIcon, Color.WHITE));

        progressView.setVisibility(View.VISIBLE);
        bind(chat, message);
    }

    /**
     * Invokes the touch callback with false when a finger goes down on the bar, and with true when
     * it lifts or the gesture is cancelled; other actions change nothing. Returning false leaves
     * the event to the SeekBar, so dragging still works.
     */
    private boolean onSeekTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            getTouchCallback().invoke(false);
        } else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
            getTouchCallback().invoke(true);
        }
        return false;
    }

    // Swallows every touch so the seek bar cannot be dragged.
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Used for failed uploads: shows the download display with the retry icon and no spinner, and
     * hides the info icon and footer. Tapping retry reaches onPlayClicked through the download
     * area's listener set in bind.
     */
    private void showErrorState() {
        infoIcon.setVisibility(View.GONE);
        getFooterView().setVisibility(View.GONE);

        downloadContainer.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);

        progressView.setVisibility(View.GONE);

        statusIcon.setImageResource(ChatResourceIds.retryIcon);
    }

    /**
     * Each call replaces the bar's touch listener, so only the most recent call has effect.
     * Enabled routes touches through onSeekTouch; disabled routes them to consumeTouch.
     */
    private void setSeekTouchEnabled(boolean enabled) {
        if (enabled) {
            seekBar.setOnTouchListener((v, event) -> onSeekTouch(v, event));
        } else {
            seekBar.setOnTouchListener((v, event) -> consumeTouch(v, event));
        }
    }

}
