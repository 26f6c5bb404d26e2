package com.zoho.livechat.android;

/** Ids of the chat rows' views. */
public final class ResourceIds {
    public static final int bubbleView = R.id.bubbleView;
    public static final int leftGradientView = R.id.leftGradientView;
    public static final int progressBar = R.id.progressBar;
    public static final int retryButton = R.id.retryButton;
    public static final int rightGradientView = R.id.rightGradientView;

    private ResourceIds() {
    }
}
