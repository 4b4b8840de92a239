/*
 * Represents one resolved content entry for a payload: title, subtitle, thumbnail, content URL,
 * action token and the payload it came from. Instances are built either from explicit values or
 * from a JSON object. Each constructor ends by deriving the category from the stored title, so the
 * category is fixed at construction. A title equal to the SmartLabel marker sets
 * Category.SmartLabel and makes getTitle return a localized resource string. In the JSON path it
 * also swaps the payload for its obscured form.
 */
package com.talbemex.dms.resolver;

import com.talbemex.dms.R;
import com.talbemex.dms.imported.CpmBase;
import com.talbemex.dms.internal.SdkInitProvider;
import com.talbemex.dms.internal.StringUtils;
import com.talbemex.dms.payload.Payload;

import org.json.JSONObject;

public class ContentItem {

    /**
     * Category of returned content
     */
    public enum Category {
        Default,
        SmartLabel
    }

    /**
     * These are the JSON field names read by the package-private JSON constructor.
     */
    private static final String Json_Field_ActionToken = "ActionToken";
    private static final String Json_Field_Description = "Description";

    private static final String Json_Field_Title = "Title";
    private static final String Json_Field_Subtitle = "Subtitle";
    private static final String Json_Field_Image = "Image";
    private static final String Json_Field_Content = "Content";

    private static final String SMART_LABEL_TITLE = "SmartLabel";

    /**
     * Content URL marking an inactive watermark payload.
     */
    private static final String INACTIVE_PAYLOAD_URL = "http://www.talbemex.com/m/inactive-watermark";

    private String mTitle;
    private String mSubTitle;
    private String mThumbnailUrl;

    /**
     * The URL content.
     */
    private String mContent;
    private String mActionToken;
    private boolean mSynthesizedContent;
    private Category mCategory;
    private Payload mPayload;

    /**
     * Constructs a ContentItem without using JSON
     */
    public ContentItem(String title, String subTitle, String thumbnailUrl, String content,
                       String actionToken, Payload pld) {
        mTitle = title;
        mSubTitle = subTitle;
        mThumbnailUrl = thumbnailUrl;
        mContent = content;
        mActionToken = actionToken;
        // This form always marks the item as not synthesized; the seven-argument constructor takes
        // the flag explicitly.
        mSynthesizedContent = false;
        mPayload = pld;

        mCategory = determineCategory();
    }

    public ContentItem(String title, String subTitle, String thumbnailUrl, String content,
                       String actionToken, boolean synthesized, Payload pld) {
        mTitle = title;
        mSubTitle = subTitle;
        mThumbnailUrl = thumbnailUrl;
        mContent = content;
        mActionToken = actionToken;
        mSynthesizedContent = synthesized;
        mPayload = pld;

        mCategory = determineCategory();
    }

    /**
     * Creates new instance of content item from a JSON object.
     * @param jsonObject object containing the content
     * @param pld  payload
     */
    ContentItem(JSONObject jsonObject, Payload pld) {
        // Description is read with a null fallback and replaces the title when Title is missing or
        // empty per StringUtils.isFieldEmpty. optString without a fallback yields "" for a missing
        // key, so mTitle can end up null only when the description is also absent.
        String description = jsonObject.optString(Json_Field_Description, null);
        String title = jsonObject.optString(Json_Field_Title);
        if (StringUtils.isFieldEmpty(title)) {
            title = description;
        }
        String subtitle = jsonObject.optString(Json_Field_Subtitle);
        String thumbnail = jsonObject.optString(Json_Field_Image);

        mTitle = title;
        // Content and action token stay null when absent, whereas subtitle and thumbnail are
        // normalized to "".
        mContent = jsonObject.optString(Json_Field_Content, null);
        mActionToken = jsonObject.optString(Json_Field_ActionToken, null);
        mSubTitle = StringUtils.isFieldEmpty(subtitle) ? "" : subtitle;
        mThumbnailUrl = StringUtils.isFieldEmpty(thumbnail) ? "" : thumbnail;
        mSynthesizedContent = false;
        mPayload = pld;

        // SmartLabel items use the obscured form of the payload
        CpmBase cpmBase = new CpmBase(pld.getPayloadString());
        // pld must be non-null because its payload string is parsed. Only a SmartLabel item whose
        // payload is not yet obscured gets a new Payload built from getObscuredCpmPath(true). An
        // already obscured payload is kept.
        if (SMART_LABEL_TITLE.equals(mTitle) && !cpmBase.isObscured()) {
            mPayload = new Payload(cpmBase.getObscuredCpmPath(true));
        }
        // The category is computed only after mTitle is final, because it depends solely on the
        // title.
        mCategory = determineCategory();
    }

    private Category determineCategory() {
        Category categoryToReturn = Category.Default;

        // if title denotes a SmartLabel item, return Category.SmartLabel
        if (mTitle != null && mTitle.equals(SMART_LABEL_TITLE)) {
            categoryToReturn = Category.SmartLabel;
        }
        return categoryToReturn;
    }

    public String getTitle() {
        // if title denotes a SmartLabel item return our own title
        if (mTitle != null && mTitle.equals(SMART_LABEL_TITLE)) {
            // The title is resolved through the application context held by SdkInitProvider, so
            // that context must be available before getTitle is called on a SmartLabel item.
            return SdkInitProvider.getAppContext().getResources().getString(R.string.title_smart_label);
        }

        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getActionToken() {
        return mActionToken;
    }

    public String getPayload() {
        // Returns null rather than throwing when no payload was given to the explicit-value
        // constructors.
        return (mPayload != null) ? mPayload.getPayloadString() : null;
    }

    public boolean isSynthesizedContent() {
        return mSynthesizedContent;
    }

    public boolean isInactiveContent() {
        // This is an exact, case-sensitive comparison with INACTIVE_PAYLOAD_URL, and a null
        // content counts as active.
        return (mContent != null) && (mContent.compareTo(ContentItem.INACTIVE_PAYLOAD_URL) == 0);
    }

    public Category getCategory() {
        return mCategory;
    }

}
