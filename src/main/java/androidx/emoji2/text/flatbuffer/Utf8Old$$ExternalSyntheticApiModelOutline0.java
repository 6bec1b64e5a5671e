/*
 * Static helpers that each wrap one Android platform call: most create a new builder or request
 * for the ad selection and custom audience APIs, one sets an EditorInfo field, one builds
 * accessibility touch delegate data, and one does nothing. They share no state, so any call order
 * works.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    /**
     * Each call returns a separate new builder, so callers never share one.
     */
    public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }

    /**
     * Both arguments go straight to the platform constructor with no checks here.
     */
    public static ReportImpressionRequest newReportImpressionRequest(long adSelectionId, AdSelectionConfig parameters) {
        return new ReportImpressionRequest(adSelectionId, parameters);
    }

    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder newLeaveCustomAudienceRequestBuilder() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    /**
     * The array reference itself is stored, so later changes to the caller's array show through
     * receiver.
     */
    public static void setContentMimeTypes(EditorInfo receiver, String[] contentMimeTypes) {
        receiver.contentMimeTypes = contentMimeTypes;
    }

    /**
     * The raw Map is passed unchanged, so its key and value types go unchecked at compile time.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void noOp() {
    }
}
