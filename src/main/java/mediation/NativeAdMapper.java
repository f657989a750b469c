/*
 * Mutable holder for a native ad's assets and flags, filled through setters and read through
 * getters. View tracking, release, current time and duration are empty or zero defaults that
 * subclasses can override, and a few setters are non-final as well. Fields that are never set stay
 * null, false or 0, except extras, which starts as an empty Bundle.
 */
package mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import ads.AdContext;
import nativeads.NativeAdImage;

public abstract class NativeAdMapper {
    private String headline;
    /**
     * Raw List: getImages returns it unchecked as List<NativeAdImage>, and setImages keeps the
     * caller's own list, so later edits to that list show through.
     */
    private List images;
    private String body;
    private NativeAdImage icon;
    private String callToAction;
    private String advertiser;
    private Double starRating;
    private String store;
    private String price;
    private View mediaView;
    private View adChoicesContent;
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;
    private boolean videoControllerOverridden;
    private Bundle extras;
    private AdContext responseInfo;
    private Object mediatedAd;
    /**
     * Never assigned in this class, so getMediaAspectRatio returns 0 unless a subclass overrides
     * it.
     */
    private float mediaAspectRatio;

    /**
     * Extras start non-null, so getExtras needs no null check until setExtras replaces the bundle,
     * possibly with null.
     */
    public NativeAdMapper() {
        this.extras = new Bundle();
    }

    /**
     * Empty hook; subclasses override it, together with untrackViews and trackView, to act on the
     * given views.
     */
    public void trackViews(View containerView, Map<String, View> clickableViews, Map<String, View> nonClickableViews) {
    }

    public void untrackViews(View view) {
    }

    public final View getAdChoicesContent() {
        return this.adChoicesContent;
    }

    public final AdContext getResponseInfo() {
        return this.responseInfo;
    }

    public final Object getMediatedAd() {
        return this.mediatedAd;
    }

    public final void setMediatedAd(Object mediatedAd) {
        this.mediatedAd = mediatedAd;
    }

    public final void setResponseInfo(AdContext responseInfo) {
        this.responseInfo = responseInfo;
    }

    public View getMediaView() {
        return this.mediaView;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final String getBody() {
        return this.body;
    }

    /**
     * Both time values default to 0; a subclass overrides them to report real values.
     */
    public float getCurrentTime() {
        return 0.0F;
    }

    public float getDuration() {
        return 0.0F;
    }

    /**
     * Returns the stored bundle itself, so changes a caller makes to it are kept in the mapper.
     */
    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final NativeAdImage getIcon() {
        return this.icon;
    }

    public final List<NativeAdImage> getImages() {
        return this.images;
    }

    public float getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    public final boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    public final boolean isVideoControllerOverridden() {
        return this.videoControllerOverridden;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    /**
     * Boxed Double, so an unset rating stays null rather than 0.
     */
    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public void trackView(View view) {
    }

    public boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    /**
     * Empty by default; nothing in this class calls it.
     */
    public void release() {
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public final void setIcon(NativeAdImage icon) {
        this.icon = icon;
    }

    public final void setImages(List<NativeAdImage> images) {
        this.images = images;
    }

    public void setAdChoicesContent(View adChoicesContent) {
        this.adChoicesContent = adChoicesContent;
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final void setVideoControllerOverridden(boolean videoControllerOverridden) {
        this.videoControllerOverridden = videoControllerOverridden;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }
}
