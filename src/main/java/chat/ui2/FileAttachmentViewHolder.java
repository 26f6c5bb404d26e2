/*
 * Shows a file-attachment message in one of two layouts. With a comment, the attachment card is
 * hidden and the comment text is shown on a rounded background. Without one, the card is shown,
 * and outgoing rows get a status icon. bind then colors the views for the message direction and
 * chooses an action state. A sent message opens a complete local copy if there is one, and
 * otherwise offers or tracks a download through FileDownloadManager, keyed by message id. An
 * unsent message shows a retry or progress state. updateProgress and updateStatusImage are called
 * from outside to refresh the row in place. onResult stores the message handed back by
 * handleAttachmentAction and can rebind the row.
 */
package chat.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import settings.ChatSettings;

import listeners.MessageActionListener;

import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.StringResources;
import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.FileDownloadManager;
import com.zoho.livechat.android.utils.FileHelper;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ColorUtils;

import helpers.FileSizeUtil;
import helpers.ViewUtils;

import kotlin.Unit;

import api.ApiConfig;

import java.io.File;
import java.net.URLEncoder;

public class FileAttachmentViewHolder extends ChatMessageViewHolder {

    private MobilistenTextView titleView;
    private MobilistenTextView subtitleView;
    private ImageView fileIcon;
    private TextView fileNameView;
    private TextView fileSizeView;
    private RelativeLayout downloadButton;
    private RelativeLayout openButton;
    private ImageView actionIcon;
    private CircularProgressView progressView;
    private View clickTarget;
    public AppCompatImageView statusIcon;
    private TextView fileExtensionView;
    private View borderView;

    private MessageActionListener actionListener;

    private ConstraintLayout contentLayout;
    private ConstraintLayout attachmentLayout;
    /**
     * The chat from the last bind. startDownload and the rebind in onResult read it, so both rely
     * on bind having run first.
     */
    private SalesIQChat currentChat;

    public FileAttachmentViewHolder(View itemView, final ConstraintLayout container, MessageActionListener actionListener) {
        super(itemView, actionListener);
        super.setParentLayout(container);
        // The container's minimum width is set once here, not on each bind.
        container.setMinWidth(getMessageMinWidth());
        
        this.actionListener = actionListener;

        contentLayout = itemView.findViewById(ResourceIds.messageContentLayout);
        attachmentLayout = itemView.findViewById(ResourceIds.attachmentLayout);

        titleView = itemView.findViewById(ResourceIds.attachmentTitle);
        subtitleView = itemView.findViewById(ResourceIds.attachmentSubtitle);

        fileIcon = itemView.findViewById(ResourceIds.attachmentFileIcon);
        fileNameView = itemView.findViewById(ResourceIds.attachmentFileName);
        fileNameView.setTypeface(ChatSettings.getMediumTypeface());
        fileSizeView = itemView.findViewById(ResourceIds.attachmentFileSize);
        fileSizeView.setTypeface(ChatSettings.getRegularTypeface());

        downloadButton = itemView.findViewById(ResourceIds.attachmentDownloadButton);
        openButton = itemView.findViewById(ResourceIds.attachmentOpenButton);
        actionIcon = itemView.findViewById(ResourceIds.attachmentActionIcon);
        progressView = itemView.findViewById(ResourceIds.attachmentProgress);
        clickTarget = itemView.findViewById(ResourceIds.messageClickArea);
        clickTarget.setOnLongClickListener(getLongClickListener());
        fileExtensionView = itemView.findViewById(ResourceIds.attachmentFileExtension);
        fileExtensionView.setTypeface(ChatSettings.getRegularTypeface());
        borderView = itemView.findViewById(ResourceIds.attachmentBorder);
        statusIcon = itemView.findViewById(ResourceIds.attachmentStatusIcon);

        // Direction is checked once, at construction, to pick the background. Incoming rows never
        // show the status view.
        if (isIncoming()) {
            setBackgroundColorAttr(contentLayout, ThemeAttributes.receivedAttachmentBackground);
            getStatusView().setVisibility(View.GONE);
        } else {
            setBackgroundColorAttr(contentLayout, ThemeAttributes.sentAttachmentBackground);
        }

        // startDownload reads currentChat and getMessage() at tap time, so the tap acts on the
        // message bound then, not at construction.
        downloadButton.setOnClickListener(v -> startDownload(actionListener ,v));
    }

    /**
     * Returns the text after the last dot, or the fallback string when there is none. "report.pdf"
     * gives "pdf". "README" and ".profile" have no dot, or a dot only at index 0, so they fall
     * back. "archive." yields an empty tag, which also falls back. A null name throws inside the
     * try, is logged, and falls back.
     */
    private String getFileExtension(Context context, String fileName) {
        String fileTag = null;
        try {
            if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                fileTag = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }

        if (TextUtils.isEmpty(fileTag)) {
            fileTag = context.getString(StringResources.fileExtensionFallback);
        }

        return fileTag;
    }

    /**
     * Builds the base URL, then a path with the screen name and the visitor id, then the url,
     * file_size and file_name query parameters. Only the file name is percent-encoded as UTF-8, so
     * "my report.pdf" becomes "my+report.pdf". If any step throws, the exception is logged and the
     * string built so far is returned. It is empty if the first step failed.
     */
    private String buildDownloadUrl(SalesIQChat chat, Message.Attachment attachment) {
        String url = "";
        try {
            url = ApiConfig.getBaseUrl() +
                    String.format("/visitor/v2/%1$s/conversations/%2$s/download",
                            LiveChatUtil.getScreenName(), chat.getVisitorid());
            url += "?url=" + attachment.getUrl() + "&file_size=" + attachment.getSize();
            url += "&file_name=" + URLEncoder.encode(attachment.getFileName(), "UTF-8");
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return url;
    }

    @Override
    public MobilistenTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public MobilistenTextView getTitleView() {
        return titleView;
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);

        // Kept for callbacks that fire after bind returns: startDownload, and the rebind in
        // onResult.
        currentChat = chat;

        Message.Attachment attachment = message.getAttachment();
        setupMessage(message);

        // With a null attachment this whole block is skipped, and the file views keep what the
        // previous bind put in them.
        if (attachment != null) {
            fileNameView.setText(attachment.getFileName());
            fileSizeView.setText(FileSizeUtil.getReadableSize(attachment.getSize()));
            fileExtensionView.setText(getFileExtension(fileExtensionView.getContext(), attachment.getFileName()));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) attachmentLayout.getLayoutParams();
            // Comment layout: the attachment card is hidden and the comment text, with the status
            // view, stands in for it.
            if (message.getHasComment()) {
                attachmentLayout.setVisibility(View.GONE);
                params.topMargin = getCommentTopMargin();
                
                if (isIncoming()) {
                    getMessageTextView().setTextColor(ColorUtils.getAttributeColor(getContext(), android.R.attr.textColorPrimary));
                } else {
                    getMessageTextView().setTextColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentMessageTextColor));
                    getStatusView().setVisibility(View.VISIBLE);
                    updateStatusView(message);
                }
                // Hidden because in this layout the status view shows the delivery state.
                statusIcon.setVisibility(View.GONE);
                
                getMessageTextLayout().setVisibility(View.VISIBLE);
                
                if (isIncoming()) {
                    getStatusView().setVisibility(View.GONE);
                } else {
                    getStatusView().setVisibility(View.VISIBLE);
                    updateStatusView(message);
                }
                // Corner radii from the base class are used only when the message is not a reply.
                // For replies, null is passed.
                float[] radii = null;
                if (message.getReplyTo() == null) {
                    radii = getBubbleCornerRadii();
                }
                ViewUtils.applyRoundedBackground(clickTarget, radii, null, ColorUtils.getAttributeColor(contentLayout.getContext(), ThemeAttributes.attachmentCommentBackground));
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
                if (isIncoming()) {
                    attachmentLayout.setBackgroundColor(ColorUtils.getAttributeColor(attachmentLayout.getContext(), ThemeAttributes.receivedAttachmentBackground));
                    clickTarget.setBackgroundColor(ColorUtils.getAttributeColor(clickTarget.getContext(), ThemeAttributes.receivedAttachmentBackground));
                } else {
                    attachmentLayout.setBackgroundColor(ColorUtils.getAttributeColor(attachmentLayout.getContext(), ThemeAttributes.sentAttachmentBackground));
                    clickTarget.setBackgroundColor(ColorUtils.getAttributeColor(clickTarget.getContext(), ThemeAttributes.sentAttachmentBackground));
                }
                // Reset explicitly because holders are reused. Otherwise a margin set by an
                // earlier comment row would stay.
                params.topMargin = 0;
                getStatusView().setVisibility(View.GONE);
                getMessageTextLayout().setVisibility(View.GONE);
                if(isIncoming()){
                    statusIcon.setVisibility(View.GONE);
                }else {
                    statusIcon.setVisibility(View.VISIBLE);
                    updateStatusImage(message, false, statusIcon);
                }
            }
            
            // The params were changed in place. Setting them again makes the view request a new
            // layout.
            attachmentLayout.setLayoutParams(params);
            
            // Every themed color is set on every bind, for both directions, so a reused holder
            // never keeps the other direction's colors.
            if (isIncoming()) {
                titleView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.receivedAttachmentTitleColor));
                actionIcon.setColorFilter(ColorUtils.getAttributeColor(actionIcon.getContext(), ThemeAttributes.receivedAttachmentIconColor));
                fileNameView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.receivedFileNameColor));
                fileSizeView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.receivedFileSizeColor));

                borderView.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.receivedFileBorderColor)));

                fileExtensionView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.receivedFileExtensionColor));
                openButton.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(openButton.getContext(), ThemeAttributes.receivedActionButtonBackground)));

                downloadButton.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(downloadButton.getContext(), ThemeAttributes.receivedActionButtonBackground)));

                progressView.setColor(ColorUtils.getAttributeColor(progressView.getContext(), ThemeAttributes.receivedAttachmentIconColor));

                fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(),
                        ChatResourceIds.fileIcon,
                        ColorUtils.getAttributeColor(fileIcon.getContext(), ThemeAttributes.receivedAttachmentIconColor)));
            } else {
                titleView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.sentAttachmentTitleColor));
                actionIcon.setColorFilter(ColorUtils.getAttributeColor(actionIcon.getContext(), ThemeAttributes.sentAttachmentIconColor));
                fileNameView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.sentFileNameColor));
                fileSizeView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.sentFileSizeColor));

                borderView.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.sentFileBorderColor)));

                fileExtensionView.setTextColor(ColorUtils.getAttributeColor(fileNameView.getContext(), ThemeAttributes.sentFileExtensionColor));
                openButton.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(openButton.getContext(), ThemeAttributes.sentActionButtonBackground)));

                downloadButton.setBackground(ColorUtils.createShapeDrawable(1,
                        ColorUtils.getAttributeColor(downloadButton.getContext(), ThemeAttributes.sentActionButtonBackground)));

                progressView.setColor(ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAttachmentIconColor));

                fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(),
                        ChatResourceIds.fileIcon,
                        ColorUtils.getAttributeColor(getContext(), ThemeAttributes.sentAttachmentIconColor)));
            }

            // Only a sent message has a server copy to open or download. Any other status falls to
            // the progress or retry state below.
            if (message.getStatus() == Message.MessageStatus.Sent) {
                File existingFile = null;
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    existingFile = new File(message.getExtras().getLocalFilePath());
                }
                
                // The local file is used only if it exists and is at least as large as the
                // attachment. With an attachment of 2048 bytes and a local size of 1024, the row
                // takes the download branch instead.
                if (existingFile != null && existingFile.exists()
                        && message.getExtras().getLocalFileSize() >= attachment.getSize()) {
                    downloadButton.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);
                    // The lambda needs an effectively final copy of existingFile.
                    File finalExistingFile = existingFile;
                    clickTarget.setOnClickListener(v -> openFile(finalExistingFile, v));
                } else {
                    String downloadUrl = buildDownloadUrl(chat, attachment);
                    downloadButton.setVisibility(View.VISIBLE);
                    openButton.setVisibility(View.GONE);
                    // Download in progress: a cancel icon and an indeterminate spinner until
                    // updateProgress reports a percentage. Taps on the file area do nothing.
                    if (FileDownloadManager.getInstance().isDownloading(message.getId())) {
                        actionIcon.setImageResource(ChatResourceIds.cancelIcon);
                        progressView.setVisibility(View.VISIBLE);
                        if (!progressView.isIndeterminate()) {
                            progressView.setIndeterminate(true);
                        }
                        clickTarget.setOnClickListener(null);
                    } else {
                        actionIcon.setImageResource(ChatResourceIds.downloadIcon);
                        progressView.setVisibility(View.GONE);
                        // The lambda captures this bind's message, URL, attachment and chat.
                        clickTarget.setOnClickListener(v -> downloadAttachment(message, downloadUrl, attachment, chat, v));
                    }
                }
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.GONE);
                // Nothing to open or download yet: a recycled row's tap on the file is dropped.
                clickTarget.setOnClickListener(null);
                // Failed messages get the retry icon. Every other non-sent status gets the cancel
                // icon and a spinner.
                if (Message.MessageStatus.isFailed(message.getStatus())) {
                    showFailedState();
                } else {
                    showProgressState();
                }
            }
        }
    }

    /**
     * The message is always stored. The views are rebound only when refresh is true.
     */
    private Unit onResult(Boolean refresh, Message message) {
        setMessage(message);
        if(refresh){
            bind(currentChat,message);
        }
        // Returning Unit lets this method reference serve as the callback that
        // handleAttachmentAction expects.
        return Unit.INSTANCE;
    }

    /**
     * The view argument is unused. actionIcon is passed instead, so the action can change the
     * icon.
     */
    private void startDownload(MessageActionListener actionListener, View view) {
        handleAttachmentAction(currentChat, getMessage()
                , actionIcon, actionListener, this::onResult);
    }

    private void openFile(File existingFile, View view) {
        if (actionListener != null) {
            actionListener.onOpenFile(existingFile);
        }
    }

    /**
     * The download is keyed by chat and message id. The local name comes from FileHelper, using
     * the attachment name and the message id read as a long. The rebind then redraws the row from
     * the download manager's state.
     */
    private void downloadAttachment( Message message, String downloadUrl, Message.Attachment attachment, SalesIQChat chat, View view) {
        FileDownloadManager.getInstance().download(message.getChatId(), message.getId(), downloadUrl,
                FileHelper.INSTANCE.getFileName(attachment.getFileName(), LiveChatUtil.getLong(message.getId())), attachment.getSize());
        actionIcon.setImageResource(ChatResourceIds.cancelIcon);
        bind(chat, message);
    }

    /**
     * Leaves the download button's retry icon as the only action and hides the progress spinner.
     */
    private void showFailedState() {
        statusIcon.setVisibility(View.GONE);
        actionIcon.setImageResource(ChatResourceIds.retryIcon);
        progressView.setVisibility(View.GONE);
    }

    /**
     * setIndeterminate is called only when the spinner is determinate, so a spinner that is
     * already running is not restarted. openButton is hidden so it never shows next to the
     * progress.
     */
    private void showProgressState() {
        actionIcon.setImageResource(ChatResourceIds.cancelIcon);
        progressView.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        if (!progressView.isIndeterminate()) {
            progressView.setIndeterminate(true);
        }
    }

    @Override
    public void updateCommentVisibility(Message message) {
        super.updateCommentVisibility(message);
        
        if (message.getHasComment()) {
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applied only while the bound message is uploading or downloading, its id matches messageId,
     * and the holder still has an adapter position. Values below 0 are ignored. The first real
     * value stops the spinner animation and switches it to determinate, so perc 40 then draws 40.
     */
    public void updateProgress(String messageId, int perc) {
        if ((getMessage().getStatus() == Message.MessageStatus.Uploading || FileDownloadManager.getInstance().isDownloading(messageId))
                && getMessage().getId().equals(messageId) && getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (perc > -1) {
                if (progressView.isIndeterminate()) {
                    progressView.stopAnimation();
                    progressView.setIndeterminate(false);
                }
                progressView.setProgress(perc);
            }
        }
    }

    @Override
    public void updateStatusImage(Message message, boolean animate, ImageView statusIcon) {
        // Incoming rows are left unchanged. The statusIcon parameter is replaced: the holder's own
        // icon is passed only when the bound message has no comment, otherwise null. Failed and
        // uploading statuses then also reset the action icon and the spinner.
        if (isOutgoing()) {
            super.updateStatusImage(message, animate, getMessage().getComment() == null ? this.statusIcon : null);
            if (Message.MessageStatus.isFailed(message.getStatus())) {
                showFailedState();
            } else if (message.getStatus() == Message.MessageStatus.Uploading) {
                showProgressState();
            }
        }
    }
}
