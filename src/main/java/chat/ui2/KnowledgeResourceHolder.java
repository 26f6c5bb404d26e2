/*
 * Shows one knowledge base resource as a list row: an icon picked by the current theme mode, an
 * HTML-unescaped title and a line with its view count. The constructor finds the views and sets
 * the background and bold typefaces once. bindResource fills the row for each position and calls
 * bindStats for the count line.
 */
package chat.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import settings.ChatSettings;

import com.zoho.livechat.android.ChatColors;
import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ChatStrings;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import listeners.ResourceClickListener;
import helpers.ViewUtils;

/**
 * One knowledge base resource row. A click hands the resource to the given ResourceClickListener.
 */
public class KnowledgeResourceHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout itemContainer;

    private ImageView resourceIcon;

    private MobilistenTextView titleText;

    private MobilistenTextView statsText;

    private ResourceClickListener clickListener;

    /**
     * The listener may be null; onItemClicked checks it before use.
     */
    public KnowledgeResourceHolder(View itemView, ResourceClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemContainer = itemView.findViewById(ResourceIds.knowledgeItemRoot);
        ViewUtils.setSolidBackground(itemContainer, ColorUtils.getColor(itemContainer.getContext(), ChatColors.itemBackground));
        resourceIcon = itemView.findViewById(ResourceIds.knowledgeIcon);
        titleText = itemView.findViewById(ResourceIds.knowledgeTitle);
        titleText.setTypeface(ChatSettings.getBoldTypeface());
        statsText = itemView.findViewById(ResourceIds.knowledgeStats);
        statsText.setTypeface(ChatSettings.getBoldTypeface());
    }

    public void bindResource(final SalesIQResource.Data resource, int position) {
        // The theme mode is compared case-insensitively with "DARK"; any other value, including
        // null, gets the light icon.
        if ("DARK".equalsIgnoreCase(ColorUtils.getThemeMode(resourceIcon.getContext())))
            resourceIcon.setImageDrawable(ResourcesCompat.getDrawable(resourceIcon.getContext().getResources(), ChatResourceIds.darkStatsIcon, resourceIcon.getContext().getTheme()));
        else
            resourceIcon.setImageDrawable(ResourcesCompat.getDrawable(resourceIcon.getContext().getResources(), ChatResourceIds.lightStatsIcon, resourceIcon.getContext().getTheme()));
        // The first row gets 16 dp of top padding and every later row 12 dp; the left, right and
        // bottom padding are kept.
        int paddingTop = position == 0 ? ChatSettings.dpToPx(16) : ChatSettings.dpToPx(12);
        itemView.setPadding(itemView.getPaddingLeft(), paddingTop, itemView.getPaddingRight(), itemView.getPaddingBottom());
        titleText.setText(LiveChatUtil.unescapeHtml(resource.getTitle()));
        // A resource without stats shows none, not the previous resource's.
        statsText.setText(null);
        bindStats(resource);
        itemView.setOnClickListener((view) -> onItemClicked(resource, view));
    }

    /**
     * A count above 1 formats the plural string and exactly 1 the singular one, so 5 views formats
     * viewsPlural with 5. Zero or less uses the no-views string. Null stats leave the text as
     * bindResource cleared it.
     */
    public void bindStats(SalesIQResource.Data salesIQResource) {
        if (salesIQResource.getStats() != null) {
            String statsString = "";
            if (salesIQResource.getStats().getViewed() > 1) {
                statsString = statsText.getContext().getString(ChatStrings.viewsPlural);
                statsString = String.format(statsString, salesIQResource.getStats().getViewed());
            } else if (salesIQResource.getStats().getViewed() == 1) {
                statsString = statsText.getContext().getString(ChatStrings.viewsSingular);
                statsString = String.format(statsString, salesIQResource.getStats().getViewed());
            } else
                statsString = statsText.getContext().getString(ChatStrings.noViews);
            statsText.setText(statsString);
        }
    }

    private void onItemClicked(SalesIQResource.Data salesIQResource, View view) {
        // With no listener, a click does nothing.
        if (clickListener != null)
            clickListener.invoke(salesIQResource);
    }
}
